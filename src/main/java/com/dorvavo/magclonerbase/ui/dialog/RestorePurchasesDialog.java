/*
 * Builds the list of ways to restore purchases. Native store restore always comes first, with an
 * Amazon title on Amazon devices. PM is added only for a logged-in user, print subscription only
 * when newInstance was asked for it, and gift restore only when appConfig enables it. Contact us
 * is always last. Because rows are conditional, the choice is identified by its TYPE_ id with
 * result code 10000, not by position. For example, a logged-out user with both flags off sees two
 * rows: native (0) and contact us (4).
 */
package com.dorvavo.magclonerbase.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorvavo.magclonerbase.application.BaseApplication;
import com.dorvavo.magclonerreader.account.UserSession;
import com.dorvavo.magclonerreader.utils.AppInfo;
import com.dorvavo.vanadvisor.R;

import java.util.ArrayList;

public class RestorePurchasesDialog extends OptionsDialogFragment {

  /**
   * Ids reported to the listener; the row order in buildOptions does not follow these numbers.
   */
  public static final int TYPE_NATIVE = 0;
  public static final int TYPE_PM = 1;
  public static final int TYPE_GIFT = 2;
  public static final int TYPE_PRINT_SUB = 3;
  public static final int TYPE_CONTACT_US = 4;

  private static final String ARG_SHOW_PRINT_SUBS = "keyshowprintsubs";
  private static final String ARG_PRINT_SUB_TEXT = "printsubstext";

  /**
   * Both values go into arguments so the options can be rebuilt after the fragment is re-created.
   */
  public static RestorePurchasesDialog newInstance(boolean showPrintSubscription, @Nullable String printSubText){
    RestorePurchasesDialog dialog = new RestorePurchasesDialog();
    Bundle args = new Bundle();
    args.putBoolean(ARG_SHOW_PRINT_SUBS, showPrintSubscription);
    args.putString(ARG_PRINT_SUB_TEXT, printSubText);
    dialog.setArguments(args);
    return dialog;
  }
  
  @Override
  void inject() {
    // Get the appropriate Di Component for the activity and inject the needed components as described in Di module
    ((BaseApplication) getActivity().getApplication()).getAppComponent().inject(this);
  }

  @Override
  int getTitle() {
    return R.string.restore_restore_exisiting_purchases;
  }

  @Override
  int getResultCode() {
    return 10000;
  }

  @Override
  ArrayList<OptionItem> buildOptions() {

    // If the argument is missing, getBoolean returns false and the print row is omitted.
    boolean showPrintSubscriptions = getArguments().getBoolean(ARG_SHOW_PRINT_SUBS);

    ArrayList<OptionItem> dialogItems = new ArrayList<>();
    if (AppInfo.isAmazonDevice(getActivity())) {
      dialogItems.add(new OptionItem(getString(R.string.restore_native_title_amazon), getString(R.string.restore_native_subtitle), TYPE_NATIVE));

    } else {
      dialogItems.add(new OptionItem(getString(R.string.restore_native_title), getString(R.string.restore_native_subtitle), TYPE_NATIVE));
    }

    if (UserSession.isLoggedIn(getActivity())) {
      dialogItems.add(new OptionItem(getString(R.string.restore_pm_title), getString(R.string.restore_pm_subtitle), TYPE_PM));
    }

    if(showPrintSubscriptions){
      // No default subtitle is substituted here, unlike ClientLoginDialog, so a null text from
      // newInstance reaches the row as is.
      dialogItems.add(new OptionItem(getString(R.string.restore_print_sub_title), getArguments().getString(ARG_PRINT_SUB_TEXT), TYPE_PRINT_SUB));
    }

    // appConfig is non-null here only because inject ran earlier in onCreateDialog.
    if (appConfig.isGiftRestoreEnabled()) {
      dialogItems.add(new OptionItem(getString(R.string.restore_pm_gift_title), getString(R.string.restore_pm_gift_subtitle), TYPE_GIFT));
    }

    // Contact US
    dialogItems.add(new OptionItem(getString(R.string.restore_contact_us_title), getString(R.string.restore_contact_us_subtitle), TYPE_CONTACT_US));


    return dialogItems;

  }
}

/*
 * Lists three login routes in a fixed order: print subscription, PM, then native store. The native
 * entry uses the Amazon title on Amazon devices. OptionsDialogFragment reports a choice as result
 * code 20000 plus the item's TYPE_ id, not its list position. For example, tapping the third row
 * yields TYPE_NATIVE (1).
 */
package com.dorvavo.magclonerbase.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorvavo.magclonerbase.application.BaseApplication;
import com.dorvavo.magclonerreader.utils.AppInfo;
import com.dorvavo.vanadvisor.R;

import java.util.ArrayList;

public class ClientLoginDialog extends OptionsDialogFragment {

  /**
   * These ids are returned to the listener, so they must stay distinct; they do not match row
   * positions.
   */
  public static final int TYPE_PRINT_SUB = 0;
  public static final int TYPE_NATIVE = 1;
  public static final int TYPE_PM = 2;

  private static final String ARG_PRINT_SUB_TEXT = "printsubstext";

  /**
   * printSubText may be null; buildOptions then substitutes the default print-subscription
   * subtitle.
   */
  public static ClientLoginDialog newInstance(@Nullable String printSubText){
    // This always shows the print subs option
    ClientLoginDialog dialog = new ClientLoginDialog();
    Bundle args = new Bundle();
    args.putString(ARG_PRINT_SUB_TEXT, printSubText);
    dialog.setArguments(args);
    return dialog;
  }

  /**
   * Must run before buildOptions because the parent reads the injected appConfig; onCreateDialog
   * calls it first.
   */
  @Override
  void inject() {
    // Get the appropriate Di Component for the activity and inject the needed components as described in Di module
    ((BaseApplication) getActivity().getApplication()).getAppComponent().inject(this);
  }

  @Override
  int getTitle() {
    return R.string.client_login_dialog_title;
  }

  @Override
  ArrayList<OptionItem> buildOptions() {

    ArrayList<OptionItem> dialogItems = new ArrayList<>();
    
    // Add print subs
    String substext = getArguments().getString(ARG_PRINT_SUB_TEXT);
    // Falls back to the default subtitle text when no custom text was passed to newInstance.
    if(substext == null){
      substext = getString(R.string.restore_print_sub_subtitle);
    }
    dialogItems.add(new OptionItem(getString(R.string.restore_print_sub_title), substext, TYPE_PRINT_SUB));

    // Add PM
    dialogItems.add(new OptionItem(getString(R.string.restore_pm_title), getString(R.string.restore_pm_subtitle), TYPE_PM));

    // Add native
    if (AppInfo.isAmazonDevice(getActivity())) {
      dialogItems.add(new OptionItem(getString(R.string.restore_native_title_amazon), getString(R.string.restore_native_subtitle), TYPE_NATIVE));
    } else {
      dialogItems.add(new OptionItem(getString(R.string.restore_native_title), getString(R.string.restore_native_subtitle), TYPE_NATIVE));
    }

    return dialogItems;

  }

  @Override
  int getResultCode() {
    // Lets the host tell this dialog's selections apart from RestorePurchasesDialog, which reports
    // 10000.
    return 20000;
  }
  
}

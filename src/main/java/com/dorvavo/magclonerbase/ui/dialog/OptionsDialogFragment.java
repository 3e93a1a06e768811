package com.dorvavo.magclonerbase.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvavo.magclonerreader.utils.AppConfig;
import com.dorvavo.vanadvisor.R;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Base for list dialogs whose choices are reported to an OptionSelectedListener together with a
 * result code from the subclass.
 */
public abstract class OptionsDialogFragment extends DialogFragment {

  private ArrayList<OptionItem> options;
  private OptionSelectedListener listener;

  @Inject
  AppConfig appConfig;


  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {

    // Injection happens before buildOptions, because subclasses may read injected fields such as
    // appConfig.
    inject();

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

    // Set the dialog title
    builder.setTitle(getTitle());


    // Build the list of options to show the user
    options = buildOptions();
    // The options list is kept in a field so the click listener can map a position to its option
    // id.
    builder.setAdapter(new OptionsAdapter(getActivity(), options), clickListener);

    // Return the completed dialog
    return builder.create();
  }

  private DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int which) {
      if (listener != null) {
        // The option id is reported, not the position, so options can be reordered or hidden
        // without changing what callers receive.
        listener.onOptionSelected(getResultCode(), options.get(which).id);
      }
      dialog.dismiss();
    }
  };

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Verify that the host activity implements the callback interface
    try {
      // A listener set through setListener before attachment takes priority over the host
      // activity.
      if (listener == null) {
        // Use the host activity as the listener so we can send events to it
        listener = (OptionSelectedListener) activity;
      }
    } catch (ClassCastException e) {
      // The activity doesn't implement the interface, throw exception
      throw new ClassCastException(activity.toString()
          + " must implement NoticeDialogListener");
    }
  }

  public void setListener(OptionSelectedListener listener) {
    this.listener = listener;
  }


  // Allows for us to use the extending classes for result codes applicable to their own context
  abstract int getResultCode();

  // Allows for the extending classes to provide their own implementation of getting the correct Di and Injecting it 
  abstract void inject();

  // Allows the extending class to provide it's own title for the dialog
  abstract int getTitle();


  // Calls out to build the dialog options needed for this instance of the dialog
  abstract ArrayList<OptionItem> buildOptions();



  private class OptionsAdapter extends BaseAdapter {

    private ArrayList<OptionItem> items;
    private LayoutInflater inflater;


    @Override
    public Object getItem(int position) {
      return getOption(position);
    }

    public OptionsAdapter(Context context, ArrayList<OptionItem> items){
      this.items = items;
      inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
      return items.size();
    }

    public OptionItem getOption(int position){
      return items.get(position);
    }

    @Override
    public long getItemId(int i) {
      // Item ids are not used, because clicks are resolved through the option list.
      return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

      // Views are always inflated fresh and the recycled view is ignored, which suits short option
      // lists.
      View v = inflater.inflate(R.layout.item_dialog_list, viewGroup,false);

      TextView title = (TextView) v.findViewById(R.id.textViewSubscriptionOptionsTitle);
      TextView subTitle = (TextView) v.findViewById(R.id.textViewSubscriptionOptionsFooter);

      title.setText(items.get(i).title);
      subTitle.setText(items.get(i).subTitle);

      return v;
    }
  }


  protected class OptionItem {
    public String title, subTitle;
    public int id;

    public OptionItem(String title, String subTitle, int id) {
      this.title = title;
      this.subTitle = subTitle;
      this.id = id;
    }
  }


  /**
   * Container Activity must implement this interface - this is how the result will be returned
   */
  public interface OptionSelectedListener {
    public void onOptionSelected(int resultCode, int type);
  }


}

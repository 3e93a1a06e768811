/*
 * Shows a dialog for choosing text size and font style, starting from the values passed to
 * newInstance. onCreateDialog reads those arguments into textSize and fontStyleIndex, binds the
 * inflated option views to this fragment, and highlights the current choices. Each tap updates
 * that local state, redraws the highlights and reports the tapped view id to the host activity's
 * listener, so changes are sent as they are made. Cancel sends the opening theme and size back
 * through onStyleChanged, while OK only closes the dialog.
 */
package com.dorvavo.magclonerreader.textReaderUi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.dorvavo.magclonerreader.R;

public class TextSizeDialog extends DialogFragment implements View.OnClickListener {

    TextView textSizeLargestView, textSizeLargerView, textSizeNormalView, textSizeSmallerView, textSizeSmallestView;
    TextView fontStyleDefaultView, fontStyleAltView;

    /**
     * Current size selection. It starts from the "prefsize" argument and is replaced on each size
     * tap.
     */
    WebSettings.TextSize textSize;
    private int fontStyleIndex;
    /**
     * Host activity cast in onAttach. It stays null if the cast fails, so both places that use it
     * check for null first.
     */
    private ReaderSettingsListener listener;



    public static TextSizeDialog newInstance(WebSettings.TextSize tSize, int theme, int fontStyle, int margin) {
        TextSizeDialog f = new TextSizeDialog();
        Bundle args = new Bundle();
        // Stored as the enum constant's name so that readArguments can turn it back with valueOf.
        // A size stored any other way would make valueOf throw.
        args.putString("prefsize", tSize.toString());
        args.putInt("preftheme", theme);
        args.putInt("preffont", fontStyle);
        args.putInt("prefmargin", margin);
        f.setArguments(args);
        return f;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Any failure here, such as a host that does not implement ReaderSettingsListener, is
            // only printed, and listener is left null.
            listener = (ReaderSettingsListener) getActivity();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.text_settings_title)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Cancel passes the values from the arguments rather than the current
                        // selection, so the listener gets the theme and size the dialog was opened
                        // with, even after onSettingSelected calls.
                        applyPreferences();
                        dialog.dismiss();
                    }
                });

        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_text_settings, null);

        // State must be read and views bound before updateHighlights, because it uses both
        // textSize and the bound views.
        readArguments();
        bindViews(v);
        updateHighlights();

        builder.setView(v);

        return builder.create();
    }


    private void bindViews(View v) {

        textSizeSmallestView = (TextView) v.findViewById(R.id.text_size_smallest);
        textSizeSmallerView = (TextView) v.findViewById(R.id.text_size_smaller);
        textSizeNormalView = (TextView) v.findViewById(R.id.text_size_normal);
        textSizeLargerView = (TextView) v.findViewById(R.id.text_size_larger);
        textSizeLargestView = (TextView) v.findViewById(R.id.text_size_largest);

        textSizeSmallestView.setOnClickListener(this);
        textSizeSmallerView.setOnClickListener(this);
        textSizeNormalView.setOnClickListener(this);
        textSizeLargerView.setOnClickListener(this);
        textSizeLargestView.setOnClickListener(this);

        // Theme views are kept only as locals. They get no highlight, and their clicks reach
        // onClick only to be reported to the listener.
        TextView textThemeWhite = (TextView) v.findViewById(R.id.text_theme_white);
        TextView textThemeBlack = (TextView) v.findViewById(R.id.text_theme_black);
        TextView textThemeSepia = (TextView) v.findViewById(R.id.text_theme_sepia);
        textThemeBlack.setOnClickListener(this);
        textThemeWhite.setOnClickListener(this);
        textThemeSepia.setOnClickListener(this);

        fontStyleDefaultView = (TextView) v.findViewById(R.id.font_style_default);
        fontStyleAltView = (TextView) v.findViewById(R.id.font_style_alt);
        fontStyleDefaultView.setOnClickListener(this);
        fontStyleAltView.setOnClickListener(this);

    }


    private void readArguments() {

        Bundle bundle = getArguments();
        this.textSize = WebSettings.TextSize.valueOf(bundle.getString("prefsize"));
        this.fontStyleIndex = bundle.getInt("preffont");

    }


    private void updateHighlights() {

        //reset
        textSizeSmallestView.setBackgroundResource(R.drawable.option_background);
        textSizeSmallerView.setBackgroundResource(R.drawable.option_background);
        textSizeNormalView.setBackgroundResource(R.drawable.option_background);
        textSizeLargerView.setBackgroundResource(R.drawable.option_background);
        textSizeLargestView.setBackgroundResource(R.drawable.option_background);

        this.fontStyleDefaultView.setBackgroundResource(R.drawable.option_background);
        this.fontStyleAltView.setBackgroundResource(R.drawable.option_background);

        //active item
        switch (textSize) {
            case SMALLEST:
                textSizeSmallestView.setBackgroundResource(R.drawable.option_background_selected);
                break;
            case SMALLER:
                textSizeSmallerView.setBackgroundResource(R.drawable.option_background_selected);
                break;
            case NORMAL:
                textSizeNormalView.setBackgroundResource(R.drawable.option_background_selected);
                break;
            case LARGER:
                textSizeLargerView.setBackgroundResource(R.drawable.option_background_selected);
                break;
            case LARGEST:
                textSizeLargestView.setBackgroundResource(R.drawable.option_background_selected);
                break;
        }

        // Only the sans-serif index highlights the default view. Any other index, including
        // unknown values, highlights the alternate view.
        if(fontStyleIndex == ArticleReaderFragment.FONT_SANS_SERIF_INDEX) {
            this.fontStyleDefaultView.setBackgroundResource(R.drawable.option_background_selected);
        }
        else {
            this.fontStyleAltView.setBackgroundResource(R.drawable.option_background_selected);
        }

    }


    // Hands the theme and size the dialog was opened with back to the listener
    private void applyPreferences() {

        if(listener != null) {
            Bundle b = getArguments();
            // Falls back to THEME_LIGHT when no theme was stored. prefSize has no default and is
            // null if the key is missing.
            int prefTheme = b.getInt("preftheme", ArticleReaderFragment.THEME_LIGHT);
            String prefSize = b.getString("prefsize");

            listener.onStyleChanged(prefTheme, prefSize);
        }
    }


    @Override
    public void onClick(View v) {

        // The size chain and the font chain are independent, so a tap sets at most one of them,
        // and theme ids match neither. For example, tapping text_size_larger sets LARGER, redraws
        // so only that view is selected, then reports its id.
        if(v.getId() == R.id.text_size_smallest) {
            textSize = WebSettings.TextSize.SMALLEST;
        }
        else if (v.getId() == R.id.text_size_smaller) {
            textSize = WebSettings.TextSize.SMALLER;
        }
        else if (v.getId() == R.id.text_size_normal) {
            textSize = WebSettings.TextSize.NORMAL;
        }
        else if (v.getId() == R.id.text_size_larger) {
            textSize = WebSettings.TextSize.LARGER;
        }
        else if (v.getId() == R.id.text_size_largest) {
            textSize = WebSettings.TextSize.LARGEST;
        }

        if(v.getId() == R.id.font_style_default) {
            fontStyleIndex = ArticleReaderFragment.FONT_SANS_SERIF_INDEX;
        }
        else if (v.getId() == R.id.font_style_alt) {
            fontStyleIndex = ArticleReaderFragment.FONT_SERIF_INDEX;
        }

        updateHighlights();
        
        if(listener != null) {
            // Every click, theme taps included, is forwarded by view id, and the listener maps the
            // id to a setting.
            listener.onSettingSelected(v.getId());
        }

    }



}

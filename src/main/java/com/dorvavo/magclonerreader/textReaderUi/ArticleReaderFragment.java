/*
 * Renders a list of articles as one styled HTML page in a WebView and applies the user's reading
 * settings to it. On view creation it loads theme, font, margin and text size from the default
 * shared preferences, takes the articles from its arguments and builds the page. wrapHtml turns
 * the theme, font and margin indices into an inline CSS rule around the joined article bodies.
 * Hosts forward chosen settings to applySetting, which updates the fields and reloads or resizes
 * the page. It also arms a one-shot scroll restore and saves the settings back. The options menu
 * opens a TextSizeDialog seeded with the current values.
 */
package com.dorvavo.magclonerreader.textReaderUi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Picture;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dorvavo.magclonerreader.R;
import com.dorvavo.magclonerreader.datamodel.v5.Article;
import com.dorvavo.magclonerreader.ui.BaseFragment;

import java.util.ArrayList;

public class ArticleReaderFragment extends BaseFragment implements View.OnTouchListener {
    private static final String FONT_SERIF = "serif";
    private static final String FONT_SANS_SERIF = "sans-serif";
    /**
     * Margin indices are saved in preferences and mapped to CSS widths in wrapHtml; an index
     * outside 0 to 2 leaves the margin empty.
     */
    private static final int MARGIN_SMALL_INDEX = 0;
    private static final int MARGIN_MEDIUM_INDEX = 1;
    private static final int MARGIN_LARGE_INDEX = 2;
    private static final String MARGIN_SMALL = "5px";
    private static final String MARGIN_MEDIUM = "20px";
    private static final String MARGIN_LARGE = "40px";
    public static final String EXTRA_RESULT_PAGE = "resultpage";
    public static final int RESULT_CODE = 2;
    public static final String EXTRA_ARTICLE = "article";
    public static final String PREF_THEME = "preftheme";
    public static final String PREF_FONT = "preffont";
    public static final String PREF_MARGIN = "prefmargin";
    public static final String PREF_SIZE = "prefsize";
    /**
     * Theme values are saved under PREF_THEME and matched in wrapHtml to a text and background
     * color pair.
     */
    public static final int THEME_LIGHT = 0;
    public static final int THEME_DARK = 1;
    public static final int THEME_SEPIA = 2;
    public static final int FONT_SANS_SERIF_INDEX = 0;
    public static final int FONT_SERIF_INDEX = 1;
    private static final String WHITE = "#fff";
    private static final String BLACK = "#000";
    private static final String SEPIA_BACKGROUND = "#fbf0da";
    private static final String BLACK_TEXT = "#000";
    private static final String WHITE_TEXT = "#fff";
    private static final String SEPIA_TEXT = "#5d4e37";
    private ScaleGestureDetector scaleDetector;
    private ShareActionProvider shareProvider;
    private ArrayList<Article> articles;
    private WebView webView;
    private Context context;
    /**
     * Saved under PREF_SIZE by enum name and restored with valueOf.
     */
    private WebSettings.TextSize textSize = WebSettings.TextSize.NORMAL; // The default text size when the app is started
    /**
     * Vertical scroll position captured before a reload; the picture listener applies it once when
     * pendingScroll is set, then resets it to 0.
     */
    private int scrollOffset = 0;
    private Boolean pendingScroll = false;

    private int theme = THEME_LIGHT;
    private int fontIndex = FONT_SANS_SERIF_INDEX;
    private int marginIndex = MARGIN_SMALL_INDEX;

    public static ArticleReaderFragment newInstance() {
        return new ArticleReaderFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_reader, container, false);
        context = getActivity();
        bindViews(view);

        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        setHasOptionsMenu(true);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        theme = prefs.getInt(PREF_THEME, THEME_LIGHT);
        fontIndex = prefs.getInt(PREF_FONT, FONT_SANS_SERIF_INDEX);
        marginIndex = prefs.getInt(PREF_MARGIN, MARGIN_SMALL_INDEX);
        // valueOf throws if the stored string is not a TextSize name; the default is NORMAL's own
        // name, so a fresh install restores NORMAL.
        textSize = WebSettings.TextSize.valueOf(prefs.getString(PREF_SIZE, WebSettings.TextSize.NORMAL.toString()));

        Bundle args = getArguments();
        // Without arguments, articles stays null and the WebView stays empty.
        if (args != null) {
            articles = args.getParcelableArrayList(EXTRA_ARTICLE);
            displayArticles();
            updateShareIntent();
            // Text size is a WebView setting, not part of the HTML, so it can be applied after the
            // page load starts.
            applyTextSize();
        }

        return view;
    }

    private void bindViews(View view) {
        webView = (WebView) view.findViewById(R.id.article_web_view);

        // Each time the WebView draws a new picture, a pending scroll is applied once. After a
        // reload from applySetting, this brings the reader back near its earlier position;
        // scrollBy moves relative to the current position.
        webView.setPictureListener(new WebView.PictureListener() {

            @Override
            public void onNewPicture(WebView view, Picture picture) {
                if (pendingScroll) {
                    webView.scrollBy(0, scrollOffset);
                    pendingScroll = false;
                    scrollOffset = 0;
                }
            }
        });
    }

    private void savePreferences() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PREF_THEME, theme);
        editor.putInt(PREF_FONT, fontIndex);
        editor.putInt(PREF_MARGIN, marginIndex);
        editor.putString(PREF_SIZE, textSize.toString());
        // commit writes synchronously, so the values are stored before this returns.
        editor.commit();
    }

    private void displayArticles() {

        getActivity().setTitle(R.string.text_reader_title);

        String rawHtml = "";
        // Each article becomes one paragraph followed by a line break, so several articles appear
        // on one page in list order; content goes in as HTML without escaping.
        for (Article article : articles) {

            rawHtml += "<p>" + article.Content + "</p><br/>";

        }

        String finalHtml = wrapHtml(rawHtml);
        // With a null base URL and the given MIME type and encoding, the string itself is loaded
        // as the page.
        webView.loadDataWithBaseURL(null, finalHtml, "text/html", "utf-8", null);

    }

    private String stripImages(String rawHtml, Boolean removeImages) {
        return rawHtml;
    }

    /**
     * Steps one level up the scale SMALLEST, SMALLER, NORMAL, LARGER, LARGEST; at LARGEST no
     * branch matches and the size is only reapplied.
     */
    private void increaseTextSize() {
        if (textSize == WebSettings.TextSize.LARGER) {
            textSize = WebSettings.TextSize.LARGEST;
        } else if (textSize == WebSettings.TextSize.NORMAL) {
            textSize = WebSettings.TextSize.LARGER;
        } else if (textSize == WebSettings.TextSize.SMALLER) {
            textSize = WebSettings.TextSize.NORMAL;
        } else if (textSize == WebSettings.TextSize.SMALLEST) {
            textSize = WebSettings.TextSize.SMALLER;
        }
        applyTextSize();
    }

    /**
     * Steps one level down the same scale; at SMALLEST no branch matches and the size is only
     * reapplied.
     */
    private void decreaseTextSize() {
        if (textSize == WebSettings.TextSize.LARGEST) {
            textSize = WebSettings.TextSize.LARGER;
        } else if (textSize == WebSettings.TextSize.LARGER) {
            textSize = WebSettings.TextSize.NORMAL;
        } else if (textSize == WebSettings.TextSize.NORMAL) {
            textSize = WebSettings.TextSize.SMALLER;
        } else if (textSize == WebSettings.TextSize.SMALLER) {
            textSize = WebSettings.TextSize.SMALLEST;
        }
        applyTextSize();
    }

    private void applyTextSize() {
        // Applied through WebView settings, so the change takes effect without rebuilding the
        // HTML.
        webView.getSettings().setTextSize(textSize);
        return;
    }

    /**
     * For example, theme THEME_SEPIA, fontIndex 1 and marginIndex 2 yield body{color: #5d4e37;
     * background-color: #fbf0da; font-family: serif; margin: 40px;}. An index that matches no case
     * leaves that property empty in the rule.
     */
    private String wrapHtml(String html) {

        String color = "";
        String backgroundColor = "";
        String margin = "";
        String font = "";

        // set the background and text colors
        switch (theme) {
            case THEME_LIGHT:
                color = BLACK_TEXT;
                backgroundColor = WHITE;
                break;
            case THEME_DARK:
                color = WHITE_TEXT;
                backgroundColor = BLACK;
                break;
            case THEME_SEPIA:
                color = SEPIA_TEXT;
                backgroundColor = SEPIA_BACKGROUND;
                break;
        }

        // set the font family
        switch (fontIndex) {
            case FONT_SANS_SERIF_INDEX:
                font = FONT_SANS_SERIF;
                break;
            case FONT_SERIF_INDEX:
                font = FONT_SERIF;
                break;
        }

        // set the margins
        switch (marginIndex) {
            case MARGIN_SMALL_INDEX:
                margin = MARGIN_SMALL;
                break;
            case MARGIN_MEDIUM_INDEX:
                margin = MARGIN_MEDIUM;
                break;
            case MARGIN_LARGE_INDEX:
                margin = MARGIN_LARGE;
                break;
        }

        String text = "<html><head>"
                + "<style type=\"text/css\">"
                + "body{color: " + color + "; background-color: " + backgroundColor + "; font-family: " + font + "; margin: " + margin + ";}"
                + "</style></head>"
                + "<body>"
                + html
                + "</body></html>";
        return text;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The inflated menu holds menu_text_settings, the item onOptionsItemSelected handles, and
        // the share action, whose provider takes the article's share intent.
        inflater.inflate(R.menu.menu_text_reader, menu);
        shareProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(menu.findItem(R.id.menu_text_share));
        if (articles != null) {
            updateShareIntent();
        }
    }

    private void updateShareIntent() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // Shares the first article's text followed by the store page for this app's package name,
        // so at least one article must be present.
        shareIntent.putExtra(Intent.EXTRA_TEXT, articles.get(0).Content + "\n\n" + "https://play.google.com/store/apps/details?id=" + context.getPackageName());

        // The intent is handed over only when a share provider is present.
        if (shareProvider != null) {
            shareProvider.setShareIntent(shareIntent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The settings item opens the dialog, and every item still goes to the superclass, which
        // supplies the return value.
        if (item.getItemId() == R.id.menu_text_settings) {
            this.showSettingsDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    private void showSettingsDialog() {
        // The dialog gets the current values so it opens with them selected.
        TextSizeDialog dialog = TextSizeDialog.newInstance(textSize, theme, fontIndex, marginIndex);
        dialog.show(getActivity().getSupportFragmentManager(), "dialog");
    }

    /**
     * Each menu id changes at most one setting. Text size ids only resize through WebView
     * settings. Theme and font ids rebuild the HTML, first saving the current scroll position if
     * it is above 0. pendingScroll is armed and preferences are saved for every id, even an
     * unrecognized one.
     */
    public void applySetting(int menuId) {

        // update text size
        if (menuId == R.id.text_size_smallest) {
            textSize = WebSettings.TextSize.SMALLEST;
            applyTextSize();
        } else if (menuId == R.id.text_size_smaller) {
            textSize = WebSettings.TextSize.SMALLER;
            applyTextSize();
        } else if (menuId == R.id.text_size_normal) {
            textSize = WebSettings.TextSize.NORMAL;
            applyTextSize();
        } else if (menuId == R.id.text_size_larger) {
            textSize = WebSettings.TextSize.LARGER;
            applyTextSize();
        } else if (menuId == R.id.text_size_largest) {
            textSize = WebSettings.TextSize.LARGEST;
            applyTextSize();
        }

        // update theme
        if (menuId == R.id.text_theme_black) {
            theme = THEME_DARK;
            // Read before displayArticles reloads the page, so the position still belongs to the
            // old page.
            if (webView.getScrollY() > 0) {
                scrollOffset = webView.getScrollY();
            }
            displayArticles();

        } else if (menuId == R.id.text_theme_white) {
            theme = THEME_LIGHT;
            if (webView.getScrollY() > 0) {
                scrollOffset = webView.getScrollY();
            }
            displayArticles();
        } else if (menuId == R.id.text_theme_sepia) {
            theme = THEME_SEPIA;
            if (webView.getScrollY() > 0) {
                scrollOffset = webView.getScrollY();
            }
            displayArticles();
        }

        // update font
        if (menuId == R.id.font_style_default) {
            fontIndex = FONT_SANS_SERIF_INDEX;
            if (webView.getScrollY() > 0) {
                scrollOffset = webView.getScrollY();
            }
            displayArticles();
        } else if (menuId == R.id.font_style_alt) {
            fontIndex = FONT_SERIF_INDEX;
            if (webView.getScrollY() > 0) {
                scrollOffset = webView.getScrollY();
            }
            displayArticles();
        }

        // Armed after the reload call; the picture listener applies scrollOffset on the next new
        // picture, and an offset of 0 scrolls nowhere.
        pendingScroll = true;
        this.savePreferences();
    }

    /** Puts back a theme and text size, as the settings dialog's Cancel asks, and saves them. */
    public void restoreStyle(int theme, String size) {
        this.theme = theme;
        textSize = WebSettings.TextSize.valueOf(size);
        applyTextSize();
        displayArticles();
        savePreferences();
    }

    private void showFindDialog() {
        // Runs only on API level 11 or higher, and any exception from the find dialog is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                webView.showFindDialog(null, true);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Gestures are fed to the scale detector, but false is returned so the touch still reaches
        // the view's own handling.
        scaleDetector.onTouchEvent(event);
        return false;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Accepting the gesture start lets the detector go on to report it to onScale.
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            return true;
        }
    }
}

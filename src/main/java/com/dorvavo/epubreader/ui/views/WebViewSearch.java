package com.dorvavo.epubreader.ui.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorvavo.magclonerreader.R;

/**
 * Custom FrameLayout widget that encapsulates   find text on webview logic
 */


public class WebViewSearch extends FrameLayout {

    private WebView webView;
    private EditText searchInput;
    private TextView matchCount;
    private Context context;

    // toggle buttons
    private ImageButton nextButton;
    private ImageButton previousButton;
    private ImageButton closeButton;

    public WebViewSearch(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public WebViewSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public WebViewSearch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }


    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.web_view_search, this, true);

        searchInput = findViewById(R.id.search_input);

        // Every edit, including setText from setSearchQuery or hide, triggers a fresh search
        // through afterTextChanged.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the text in hide() also lands here, which starts a search for the empty
                // string.
                performSearch();
            }
        });

        matchCount = findViewById(R.id.search_match_count);

        nextButton = findViewById(R.id.search_next);
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.findNext(true);
            }
        });


        previousButton = findViewById(R.id.search_previous);
        previousButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.findNext(false);
            }
        });

        closeButton = findViewById(R.id.search_close);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });

    }

    /**
     * Must be called before the next or previous buttons are used, since their click handlers call
     * webView without a null check.
     */
    public void setWebView(WebView webView) {

        this.webView = webView;

        this.webView.setFindListener(new WebView.FindListener() {
            @Override
            public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {

                // Don't display untill user starts typing
                if (searchInput.getText().toString().equals("")) {
                    matchCount.setVisibility(GONE);
                } else {
                    matchCount.setVisibility(VISIBLE);
                }

                // Webview provides current match as an Ordinal value at 0 zero Index
                // this forces the current match index to be a 1 index for readability
                int currentMatchOrd = numberOfMatches > 0 ? activeMatchOrdinal + 1 : activeMatchOrdinal;
                String matchSummary = String.valueOf(currentMatchOrd) + "/" + String.valueOf(numberOfMatches);
                matchCount.setText(matchSummary);

                // different text color when there are no matches
                if (numberOfMatches == 0) {
                    matchCount.setTextColor(ContextCompat.getColor(context, R.color.search_no_matches));
                } else {
                    matchCount.setTextColor(ContextCompat.getColor(context, R.color.search_matches));
                }

                // cant perform next or previous on a single match
                nextButton.setEnabled(numberOfMatches > 1);
                previousButton.setEnabled(numberOfMatches > 1);
            }
        });

    }

    /**
     * Toggles search bar on
     * Focuses keyboard and positions cursor ready for input
     */
    public void show() {
        searchInput.setVisibility(VISIBLE);
        searchInput.requestFocus();
        // The soft keyboard is requested after requestFocus so it attaches to the search input.
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchInput, 0);

        nextButton.setEnabled(false);
        previousButton.setEnabled(false);
        matchCount.setVisibility(View.GONE);

        setVisibility(VISIBLE);
    }

    /**
     * Toggles search bar off
     * Removes matches from web page
     * Hides keyboard
     */
    public void hide() {

        // Clearing the text first also clears the query through the TextWatcher before the matches
        // are removed.
        searchInput.setText("");
        searchInput.clearFocus();

        // clear highlighted matches
        if (webView != null)
            webView.clearMatches();

        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token is read before setVisibility(GONE) so the keyboard can still be
        // dismissed from this input.
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        setVisibility(GONE);
    }

    public void toggle() {
        if (getVisibility() == VISIBLE) {
            hide();
        } else {
            show();
        }
    }

    public boolean isSearchVisible() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Sets search query text
     *
     * This provides any parent viewGroup the ability to auto populate the search text
     * Should only be used to restore the state
     * Any additional user input should be handled by the TextWatcher set in initViews()
     *
     * @param searchQuery text  that was set previously stored in a parent viewGroups instance state
     */
    public void setSearchQuery(String searchQuery) {
        searchInput.setText(searchQuery);
    }

    /**
     * Search text is passed to webview to find all matches asynchronously
     */
    public void performSearch() {
        // A search before setWebView is silently skipped; TextWatcher calls can come early, for
        // example while state is restored.
        if (webView != null && searchInput != null)
            webView.findAllAsync(searchInput.getText().toString());
    }


}

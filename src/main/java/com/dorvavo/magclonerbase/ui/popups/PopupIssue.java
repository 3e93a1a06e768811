/*
 * Shows one issue over the home and hands the user's choice back to the caller. start() opens it
 * for REQUEST_ISSUE with the issue in EXTRA_ISSUE. onCreate reads the issue, initViews shows the
 * price or the Free or Owned label and only the buttons that state allows, and setupListeners
 * wires them. Buy, subscribe and get close the popup with their result code and the issue; a buy
 * or subscribe result from the preview closes it the same way. Share acts in place and leaves the
 * popup open.
 */
package com.dorvavo.magclonerbase.ui.popups;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvavo.magclonerbase.application.BaseApplication;
import com.dorvavo.magclonerbase.ui.activities.ActivityPreview;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.ui.PopupBase;
import com.dorvavo.magclonerreader.utils.AppInfo;
import com.dorvavo.magclonerreader.utils.Share;
import com.dorvavo.vanadvisor.R;

/**
 * One issue over the home: its cover, name, synopsis, price or Free/Owned, and the actions the
 * issue allows. Buy, subscribe and get/read come back to the caller as results with the issue;
 * the preview's own buy and subscribe results are passed on the same way.
 */
public class PopupIssue extends PopupBase {

    public static final String EXTRA_ISSUE = "issue";
    /**
     * The caller receives every result of this popup under this request code.
     */
    public static final int REQUEST_ISSUE = 1002;
    /** Results, as the preview's end page gives them. */
    public static final int RESULT_BUY = 3001;
    public static final int RESULT_SUBSCRIBE = 3004;
    /** Get a free issue, download an owned one or read it. */
    public static final int RESULT_GET = 3006;

    /**
     * Set when onCreate injects through the app component; it must be filled before the share
     * button is tapped.
     */
    Share share;

    private Issue issue;

    public static void start(Fragment fragment, Issue issue) {
        Intent intent = new Intent(fragment.getContext(), PopupIssue.class).putExtra(EXTRA_ISSUE, issue);
        fragment.startActivityForResult(intent, REQUEST_ISSUE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseApplication) getApplication()).getAppComponent().inject(this);
        setContentView(R.layout.activity_popup_issue);
        // The issue is required: each view and listener below reads it.
        issue = getIntent().getParcelableExtra(EXTRA_ISSUE);
        setupToolbar();
        setTitle(issue.getName());
        initViews();
        setupListeners();
    }

    @Override
    protected void initViews() {
        imageLoader.load(issue.getMidCoverUrl(), (ImageView) findViewById(R.id.popup_issue_cover), true);
        ((TextView) findViewById(R.id.popup_issue_name)).setText(issue.getName());
        ((TextView) findViewById(R.id.popup_issue_synopsis)).setText(issue.getIssueSynopsis());
        TextView price = (TextView) findViewById(R.id.popup_issue_price);
        // Paid means neither owned nor free; an issue that is both owned and free shows Owned and
        // Read.
        boolean paid = !issue.isOwned() && !issue.isFree();
        if (issue.isOwned()) {
            price.setText(R.string.store_owned);
        } else if (issue.isFree()) {
            price.setText(R.string.store_free);
        } else {
            price.setText(issue.getHumanPrice());
        }
        // Example: a paid issue shows buy and subscribe and hides get; a free one that is not
        // owned hides both and shows Get free; an owned one shows Read.
        findViewById(R.id.popup_issue_buy).setVisibility(paid ? View.VISIBLE : View.GONE);
        findViewById(R.id.popup_issue_subscribe).setVisibility(paid ? View.VISIBLE : View.GONE);
        // Shown only when there are preview pages, which makes the first page available to the
        // preview click.
        findViewById(R.id.popup_issue_preview).setVisibility(
                issue.getPreviewPages() != null && !issue.getPreviewPages().isEmpty() ? View.VISIBLE : View.GONE);
        Button get = (Button) findViewById(R.id.popup_issue_get);
        get.setVisibility(paid ? View.GONE : View.VISIBLE);
        get.setText(issue.isOwned() ? R.string.popup_issue_read : R.string.popup_issue_get_free);
    }

    @Override
    protected void setupListeners() {
        findViewById(R.id.popup_issue_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(RESULT_BUY);
            }
        });
        findViewById(R.id.popup_issue_subscribe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(RESULT_SUBSCRIBE);
            }
        });
        findViewById(R.id.popup_issue_get).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(RESULT_GET);
            }
        });
        findViewById(R.id.popup_issue_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the preview at its first page; the preview's buy or subscribe comes back
                // through onActivityResult.
                ActivityPreview.start(PopupIssue.this, issue, AppInfo.getDefaultMagazine(PopupIssue.this), true,
                        issue.getPreviewPages().get(0), findViewById(R.id.popup_issue_cover));
            }
        });
        findViewById(R.id.popup_issue_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share.shareIssue(PopupIssue.this, issue);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only buy and subscribe from the preview close the popup; any other result leaves it
        // open.
        if (resultCode == RESULT_BUY || resultCode == RESULT_SUBSCRIBE) {
            finishWith(resultCode);
        }
    }

    private void finishWith(int resultCode) {
        // The issue goes back with each result, so the caller acts on the issue shown here.
        setResult(resultCode, new Intent().putExtra(EXTRA_ISSUE, issue));
        finish();
    }
}

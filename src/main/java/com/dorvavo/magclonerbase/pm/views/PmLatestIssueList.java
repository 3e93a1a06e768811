/*
 * A latest-issues section of the home page, built on the scrolling list but with its own adapter,
 * a fixed height and issue actions. It passes itself to LatestIssuesAdapter as the card action
 * listener, and a tapped action button opens the issue action menu. onIssueListChanged rebuilds
 * the adapter and onIssueChanged refreshes it. refreshIssueProgress finds an issue by id and
 * updates the progress pin on its card if that card is on screen. Every entry in the item's list
 * is cast to Issue, so the list must hold only issues.
 */
package com.dorvavo.magclonerbase.pm.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.dorvavo.magclonerbase.adapters.callbacks.CardActionListener;
import com.dorvavo.magclonerbase.adapters.LatestIssuesAdapter;
import com.dorvavo.magclonerbase.application.BaseApplication;
import com.dorvavo.magclonerbase.archive.ArchivedItems;
import com.dorvavo.magclonerbase.di.modules.ContextModule;
import com.dorvavo.magclonerbase.ui.menus.IssueActionMenu;
import com.dorvavo.magclonerbase.views.IssuePinProgress;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.Magazine;
import com.dorvavo.magclonerreader.downloaders.IssueDownloadService2;
import com.dorvavo.magclonerreader.utils.AppLog;
import com.dorvavo.vanadvisor.R;

import javax.inject.Inject;

public class PmLatestIssueList extends PmFeaturedScrollingList implements CardActionListener,
        IssueActionMenu.IssueActionCallback {

    @Inject
    IssueActionMenu issueActionMenu;
    @Inject
    ArchivedItems archivedItems;

    private LatestIssuesAdapter latestIssueAdapter;

    public PmLatestIssueList(Context context) {
        super(context);
        init(context);
    }

    public PmLatestIssueList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PmLatestIssueList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * This is a second injection, after the superclass's own; it goes through a subcomponent built
     * with this view's context and fills the menu and archive fields.
     */
    private void init(Context context) {
        ((BaseApplication) context.getApplicationContext()).getAppComponent()
                .plus(new ContextModule(context)).inject(this);
    }

    @Override
    public int getCardHeight() {
        // Overrides the stored height, so setCardHeight has no effect here; the height always
        // comes from this resource.
        return getResources().getDimensionPixelSize(R.dimen.pm_home_latest_issue_height);
    }

    @Override
    protected void populateAdapter() {
        latestIssueAdapter = new LatestIssuesAdapter(getContext(),item.getItems(), this, itemClickListener);
        // The RecyclerView's size does not depend on the adapter's contents, since getCardHeight
        // fixes the height.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(latestIssueAdapter);
    }

    public void refreshIssueProgress(int issueId) {
        int issuePositionInArray = -1;

        // The first match wins; an id not in the list leaves -1, and nothing is updated.
        for (int i = 0; i < item.getItems().size(); i++) {
            Issue iss = (Issue) item.getItems().get(i);

            if (iss.getId() == issueId) {
                issuePositionInArray = i;
                break;
            }
        }

        if (issuePositionInArray != -1) {
            // The card that shows that position, if it is on screen; one off screen gets its
            // progress when it is bound.
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(issuePositionInArray);

            AppLog.debug("PmHomePageLatestIssue", "fixedPosition = " + issuePositionInArray);

            if (holder != null) {
                IssuePinProgress pin = (IssuePinProgress) holder.itemView.findViewById(R.id.card_issue_progress);
                // The list index serves as the adapter position, which matches because the adapter
                // is built from this same list.
                latestIssueAdapter.updatePinProgress(issuePositionInArray, pin);
            }
        }

    }

    @Override
    public void onActionClick(View v, int position) {
        Issue issue = (Issue) item.getItems().get(position);
        issueActionMenu.create(issue, v, this).show();
    }

    public void onIssueClick(View v, Issue issue) {

    }

    public void onMagazineClick(View v, Magazine magazine) {

    }

    @Override
    public void onIssueListChanged() {
        // The archive is updated from the current list before a fresh adapter is built from it.
        archivedItems.update(item.getItems());
        populateAdapter();
    }

    @Override
    public void onIssueChanged(Issue mIssue) {
        // Rebinds every card, not just the changed issue.
        latestIssueAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMenuClosed() {
    }

    public interface DownloadServiceProvider {
        IssueDownloadService2 getDownloadService();
    }
}

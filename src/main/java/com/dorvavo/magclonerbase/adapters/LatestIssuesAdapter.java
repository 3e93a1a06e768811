/*
 * Shows a row of latest issues as cards with cover, name, pin-style download progress, overflow
 * button and badge. The constructor prepares the issue list, fixes the cover size limits and
 * starts a background task. That task looks up custom-build data for each owned custom issue. When
 * the task finishes, its list, aligned by index with the issues, replaces customIssues and every
 * card is rebound; until then, the pin progress is given a null custom issue. Cover taps go to the
 * feature click listener and overflow taps go to the card action listener, with the card's
 * position.
 */
package com.dorvavo.magclonerbase.adapters;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.dorvavo.magclonerbase.adapters.base.BaseCardAdapter;
import com.dorvavo.magclonerbase.adapters.callbacks.CardActionListener;
import com.dorvavo.magclonerbase.adapters.holders.CardViewHolder;
import com.dorvavo.magclonerbase.pm.listeners.ItemClickListener;
import com.dorvavo.magclonerbase.views.IssuePinProgress;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.custombuild.CustomIssue;
import com.dorvavo.vanadvisor.R;

import java.util.ArrayList;

public class LatestIssuesAdapter extends BaseCardAdapter {

    private final ItemClickListener featureClickListener;

    protected ArrayList<Issue> issues;
    /**
     * Null until the background loader finishes. After that it holds one entry per issue at the
     * same index, null where there is no custom data.
     */
    private ArrayList<CustomIssue> customIssues;

    /**
     * May be null, in which case overflow buttons get no click handler.
     */
    protected CardActionListener popupMenuListener;
    private Context context;


    public LatestIssuesAdapter(Context context, ArrayList<Issue> issues, CardActionListener menuListener, ItemClickListener onFeatureClick) {
        super(context, 0);
        this.context = context;
        this.issues = issues;
        popupMenuListener = menuListener;
        featureClickListener = onFeatureClick;

        BaseIssueAdapter.prepareIssues(this.issues);
        // Cover size limits come from the latest-issues dimensions, so every cover is bounded by
        // the same width and height.
        setMaxWidth(this.context.getResources().getDimensionPixelSize(R.dimen.pm_home_latest_issues_width));
        setMaxHeight(this.context.getResources().getDimensionPixelSize(R.dimen.pm_home_latest_issues_image_height));

        // The thread-pool executor runs the lookup in parallel rather than queueing it behind
        // other AsyncTasks on the default serial executor.
        new CustomIssueLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);



    }



    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.card_pm_latestissue_item, viewGroup, false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        final Issue issue = issues.get(position);
        holder.imageContainer = loadImage(issue.getLowCoverUrl(), holder.imageContainer, holder.coverImage);
        holder.primaryText.setText(issue.getName());
        // Button visibility is set from the issue before bindPinProgress updates the progress for
        // the same position.
        holder.progress.updateButtonVisibility(issue);
        bindPinProgress(position, holder.progress);
        bindPopupButton(holder.overflowButton, position);
        bindCoverClick(holder, position);

        // The badge is set last, from the issue's ePub and custom flags.
        bindBadge(holder, issue.getHasEPub(), issue.isCustom());

    }

    @Override
    public int getItemCount() {
        return issues == null ? 0 : issues.size();
    }

    public void bindPopupButton(ImageButton popupMenuBtn, final int position) {
        if(popupMenuListener != null) {
            popupMenuBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position passed on is the one bound to this card, not looked up again at
                    // click time.
                    popupMenuListener.onActionClick(v, position);
                }
            });
        }
    }

    private void bindCoverClick(final CardViewHolder holder, final int position) {
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The issue is read from the list at click time using the position captured when
                // the card was bound.
                featureClickListener.onIssueClick(issues.get(position), holder.coverImage);
            }
        });
    }


    /**
     * The size checks let this run before the loader has finished, or past the end of either list.
     * A missing entry is passed on as null rather than read; e.g. position 3 with customIssues
     * still null gives (issue 3, null).
     */
    private void bindPinProgress(int position, IssuePinProgress progress) {
        Issue issue = null;
        CustomIssue customIssue = null;

        if(issues != null && issues.size() > position) {
            issue = issues.get(position);
        }

        if(customIssues != null && customIssues.size() > position) {
            customIssue = customIssues.get(position);
        }
        progress.updateProgress(issue, customIssue);
    }

    /**
     * Lets a caller refresh one card's pin progress, e.g. during a download, without rebinding the
     * whole card.
     */
    public void updatePinProgress(int position, IssuePinProgress progressPin) {
        bindPinProgress(position, progressPin);
    }

    private class CustomIssueLoader extends AsyncTask<Void,Void,ArrayList<CustomIssue>> {
        protected ArrayList<CustomIssue> doInBackground(Void... params) {
            // Slightly below the default priority, so this loading yields to the UI thread.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LESS_FAVORABLE);
            // Filled here and handed to the binds on the main thread once it is whole.
            ArrayList<CustomIssue> customIssues = new ArrayList<CustomIssue>();
            // The issues list is read from the background thread while the adapter may be binding
            // on the main thread.
            for(int i = 0; i < issues.size(); i++) {
                CustomIssue customIssue = null;
                try {
                    if(issues.get(i).isCustom() && issues.get(i).isOwned()) {
                        // Only owned custom issues are looked up; every other issue leaves
                        // customIssue null.
                        customIssue = serverDataCustomBuild.getCustomIssue(issues.get(i), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Null is added for issues that are not owned custom ones, and for one whose
                // lookup failed, to keep indexes aligned.
                customIssues.add(customIssue);

            }
            return customIssues;
        }

        /**
         * Runs on the main thread, so swapping the list and redrawing all cards cannot interleave
         * with a bind.
         */
        protected void onPostExecute(ArrayList<CustomIssue> result) {
            customIssues = result;
            notifyDataSetChanged();
        }
    }
}

/*
 * A registration prompt card that fills a row with covers of randomly ordered issues. The
 * constructor injects AppRequests and inflates the layout. The caller then calls loadIssues with
 * the available width, which works out how many covers fit, requests the issue list and starts one
 * cover download per issue. Every download result, success or failure, goes through synchronized
 * onCoverLoaded; once all have reported, the progress bar is hidden and up to maxCards covers are
 * added. Each button and cover tap first reports onDismiss through the base class. The loading and
 * populated flags limit the load and the cover fill to one run each.
 */
package com.dorvavo.magclonerbase.pm.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvavo.magclonerbase.application.BaseApplication;
import com.dorvavo.magclonerbase.requests.AppRequests;
import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.pocketmags.GetIssueMagazine;
import com.dorvavo.magclonerreader.downloaders.images.ImageLoader;
import com.dorvavo.magclonerreader.settings.AppSettings;
import com.dorvavo.magclonerreader.utils.AppLog;
import com.dorvavo.vanadvisor.R;

import java.util.ArrayList;
import java.util.Collections;

import javax.inject.Inject;

public class PmRegisterCardView extends PmCardBase implements View.OnClickListener {

    private static final String TAG = "PMRegisterCard";

    @Inject
    AppRequests appRequests;

    /**
     * A pixel value, passed straight to setMargins and used in the width calculation, applied on
     * each side of a cover.
     */
    private static final int CARD_MARGIN = 10;

    protected ArrayList<Issue> issues;
    private ArrayList<Bitmap> bitmaps;
    private int maxCards;
    private LinearLayout issuesRoot;
    private ProgressBar progressBar;
    private TextView subtextView;
    private boolean loading, populated;
    /**
     * The next child to reuse once the row is full, cycling from 0 to maxCards - 1.
     */
    private int recycleIndex = 0;
    private int loadedCount = 0;

    public PmRegisterCardView(final Context context) {
        super(context);
        ((BaseApplication) context.getApplicationContext()).getAppComponent().inject(this);
        // Injection comes first, so appRequests is set before any caller can reach loadIssues.
        initView(context);
    }

    private void initView(final Context context) {
        // In the layout editor preview nothing is inflated, and the view fields stay null.
        if (!isInEditMode()) {
            LayoutInflater.from(context).inflate(R.layout.pm_card_register, this, true);

            issuesRoot = (LinearLayout) this.findViewById(R.id.pm_card_register_issues_root);
            subtextView = (TextView) this.findViewById(R.id.pm_card_register_subtext);
            progressBar = (ProgressBar) this.findViewById(R.id.pm_card_register_progress_bar);

            setupButtons(context);

            this.setLayoutParams(new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    private void setupButtons(final Context context) {
        Button register = (Button) this.findViewById(R.id.pm_card_register_btn_register);
        register.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyCardAction();
                // The listener therefore receives onDismiss and then onRegister.
                if (listener != null) {
                    listener.onRegister();
                }
            }
        });

        Button remindMe = (Button) this.findViewById(R.id.pm_card_register_btn_remind);
        remindMe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyCardAction();
                AppSettings.setRemindLater(context);
            }
        });

        Button dismiss = (Button) this.findViewById(R.id.pm_card_register_dismiss);
        dismiss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyCardAction();
                AppSettings.setRegisterCardDismissed(context);
            }
        });
    }

    public void loadIssues(final Context context, int parentWidth) {
        if (!loading) {
            // Never reset, so this view loads at most once, even after a failed request.
            loading = true;

            int coverWidth = this.getResources().getDimensionPixelSize(R.dimen.pm_register_notification_issue_width);
            coverWidth = coverWidth + CARD_MARGIN + CARD_MARGIN;

            // Integer division: a 100-pixel cover becomes 120 with margins, so a 1080-pixel parent
            // fits 1080 / 120 = 9 covers; a parent narrower than one cover gives 0, and no covers
            // are added.
            maxCards = parentWidth / coverWidth;

            appRequests.getIssues(new Response.Listener<GetIssueMagazine>() {
                @Override
                public void onResponse(GetIssueMagazine response) {
                    try {
                        issues = response.value;
                        // A null list throws here and is only printed, leaving the card with its
                        // progress bar showing.
                        if (issues.size() == 0) {
                            // no issues to show, so dismiss this card
                            if (listener != null) {
                                listener.onDismiss();
                            }
                        } else {
                            subtextView.setText(context.getResources().getString(R.string.pm_register_notification_no_free_issues, response.value.size()));
                            // randomise
                            Collections.shuffle(issues);
                            loadCovers();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // the request failed, so dismiss this card
                    if (listener != null) {
                        listener.onDismiss();
                    }
                }
            });
        }
    }

    private void loadCovers() {
        // Reset before any download starts, because the callbacks count against issues.size().
        loadedCount = 0;
        bitmaps = new ArrayList<>();
        ImageLoader loader = ImageLoader.getInstance(getContext());
        // One download per issue; the callbacks may arrive in any order.
        for (final Issue issue : issues) {
            AppLog.debug(TAG, "Downloading bitmap for issue: " + issue.getTitleName() + "|" + issue.getName());
            loader.loadImage(issue.getLowCoverUrl(),
                    new ImageLoader.CoverImageCallback() {
                        @Override
                        public void onImageLoaded(Bitmap bitmap) {
                            onCoverLoaded(bitmap, issue);
                        }

                        @Override
                        public void onImageFailed() {
                            // A failed download passes null, so it adds no bitmap but still counts
                            // as finished.
                            onCoverLoaded(null, null);
                        }
                    }
            );
        }
    }

    /**
     * synchronized on this view, so counting and adding are serialized if callbacks arrive on
     * different threads.
     */
    private synchronized void onCoverLoaded(Bitmap bitmap, Issue issue) {

        if (issue != null) {
            AppLog.debug(TAG, "Adding bitmap for issue: " + issue.getTitleName() + "|" + issue.getName());
        }
        // The same Bitmap object reported twice is kept only once.
        if (bitmap != null && !bitmaps.contains(bitmap)) {
            bitmaps.add(bitmap);
        }
        // Example: with 5 issues, of which 2 fail, the fifth callback brings the count to 5, and 3
        // covers are placed if maxCards allows.
        loadedCount++;

        // Covers are shown once every issue's cover has loaded or failed. Later calls find
        // populated already set and add nothing.
        if (loadedCount >= issues.size()) {
            progressBar.setVisibility(GONE);
            addCoverViews();
        }
    }

    private synchronized void addCoverViews() {
        if (!populated) {
            populated = true;
            for (int i = 0; i < bitmaps.size(); i++) {
                // The limit is checked before each call, so bitmaps beyond maxCards are left
                // unshown.
                if (issuesRoot.getChildCount() < maxCards) {
                    addCoverView(bitmaps.get(i));
                }
            }
        }
    }

    private synchronized void addCoverView(Bitmap bitmap) {
        ImageView image;
        // Below the limit, a new fixed-size cover view is added; at the limit, existing children
        // are reused in turn, which for maxCards = 3 gives the indexes 0, 1, 2, 0.
        if (issuesRoot.getChildCount() < maxCards) {
            image = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    getResources().getDimensionPixelSize(R.dimen.pm_register_notification_issue_width),
                    getResources().getDimensionPixelSize(R.dimen.pm_register_notification_issue_height));
            lp.setMargins(CARD_MARGIN, 0, CARD_MARGIN, 0);
            image.setLayoutParams(lp);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(this);
            issuesRoot.addView(image);
        } else {
            // recycle!
            image = (ImageView) issuesRoot.getChildAt(recycleIndex);
            recycleIndex++;
            if (recycleIndex == maxCards) {
                recycleIndex = 0;
            }
        }
        // getChildAt returns null for an index out of range, as when maxCards is 0, so nothing is
        // set.
        if (image != null) {
            image.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onClick(View v) {
        // A tapped cover acts like the register button: onDismiss, then onRegister.
        notifyCardAction();
        if (listener != null) {
            listener.onRegister();
        }
    }

}

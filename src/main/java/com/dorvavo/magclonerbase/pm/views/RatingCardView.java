/*
 * Shows a card that asks the user to rate the app and records the answer through AppSettings. The
 * state field holds which prompt is on screen. The rating listener moves it once from STATE_ASK to
 * STATE_HAPPY or STATE_FEEDBACK and rewrites the texts to suit. onClick then reads the same state
 * to decide what the tapped button means. In every state, each tap ends with notifyCardAction.
 * Views are inflated and wired only outside edit mode, so in a layout preview the view fields stay
 * null.
 */
package com.dorvavo.magclonerbase.pm.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dorvavo.magclonerbase.support.ContactSupportLauncher;
import com.dorvavo.magclonerreader.settings.AppSettings;
import com.dorvavo.magclonerreader.utils.AppInfo;
import com.dorvavo.vanadvisor.R;

public class RatingCardView extends PmCardBase implements View.OnClickListener {

    /**
     * The card can only move forward: ASK, then HAPPY or FEEDBACK, chosen by the first rating.
     */
    private static final int STATE_ASK = 0;
    private static final int STATE_HAPPY = 1;
    private static final int STATE_FEEDBACK = 2;
    /**
     * Compared with a float rating: 4.0 or 5.0 goes to the happy prompt, while 3.5 or lower goes
     * to the feedback prompt.
     */
    private static final int HAPPY_THRESHOLD = 4;

    /**
     * Only showHappyPrompt and showFeedbackPrompt change this, and each is reached once, from the
     * rating listener.
     */
    private int state = STATE_ASK;

    private TextView titleView, subtitleView;
    private RatingBar ratingBar;
    private Button negativeButton, positiveButton;

    public RatingCardView(Context mContext) {
        super(mContext);
        initViews(mContext);
    }

    private void initViews(Context context) {
        // Layout editors run with edit mode on, so inflation and findViewById are skipped there.
        if (!isInEditMode()) {
            LayoutInflater.from(getContext()).inflate(R.layout.pm_card_rating, this, true);

            titleView = (TextView) findViewById(R.id.pm_card_rating_title);
            subtitleView = (TextView) findViewById(R.id.pm_card_rating_subtitle);
            ratingBar = (RatingBar) findViewById(R.id.pm_card_rating_rating_bar);
            negativeButton = (Button) findViewById(R.id.pm_card_rating_btn_negative);
            positiveButton = (Button) findViewById(R.id.pm_card_rating_btn_positive);

            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // The listener does not check fromUser, so a rating set from code also picks
                    // the follow-up prompt.
                    if (rating >= HAPPY_THRESHOLD) {
                        showHappyPrompt();
                    } else {
                        showFeedbackPrompt(rating);
                    }
                    // Disabling the bar after the first rating keeps the state from being changed
                    // again by a second rating.
                    ratingBar.setEnabled(false);
                }
            });

            negativeButton.setOnClickListener(this);
            positiveButton.setOnClickListener(this);

            // The card fills its parent's width and takes the height its content needs.
            setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons register this listener, so any view that is not positiveButton is
        // treated as the negative button.
        switch (state) {
            case STATE_ASK:
                if (v == positiveButton) {
                    // In the ask state the positive button only postpones the prompt, and the
                    // negative button disables it.
                    AppSettings.postponeRatingPrompt(getContext());
                } else {
                    AppSettings.disableRatingPrompt(getContext());
                }
                notifyCardAction();
                break;
            case STATE_HAPPY:
                if (v == positiveButton) {
                    openRatingPage();
                }
                // The prompt is disabled after either button in this state, whether or not the
                // store page was opened.
                AppSettings.disableRatingPrompt(getContext());
                notifyCardAction();
                break;
            case STATE_FEEDBACK:
                if (v == positiveButton) {
                    sendFeedbackEmail();
                }
                // As with the happy state, the prompt is disabled whether or not feedback was
                // sent.
                AppSettings.disableRatingPrompt(getContext());
                notifyCardAction();
                break;
        }
    }

    private void showFeedbackPrompt(float rating) {
        state = STATE_FEEDBACK;
        // Only ratings below 4 get here, so exactly 3.0 gets the improvement wording, and 2.5 or
        // 1.0 get the sorry wording.
        if (rating == 3.0f) {
            titleView.setText(R.string.rating_can_we_improve);
            subtitleView.setText(R.string.rating_send_improvements_subtitle);
        } else {
            titleView.setText(R.string.rating_sorry_to_hear);
            subtitleView.setText(R.string.rating_feeback_subtitle);
        }
        // Only the positive button is relabelled; the negative button keeps the text from the
        // layout.
        positiveButton.setText(R.string.rating_continue);
    }

    private void showHappyPrompt() {
        state = STATE_HAPPY;
        titleView.setText(R.string.rating_happy_title);
        subtitleView.setText(R.string.rating_happy_subtitle);
        positiveButton.setText(R.string.rating_continue);
    }

    private void openRatingPage() {
        // Passes the app's own package name, so the store page opened is this app's listing.
        AppInfo.openAppStore(getContext(), getContext().getPackageName());
    }

    private void sendFeedbackEmail() {
        ContactSupportLauncher.launch(getContext(), "Android App Feedback");
    }

    private void noop() {
    }
}

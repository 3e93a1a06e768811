/*
 * A points card that shows a number set by setPoints and hides its login prompt for signed-in
 * users. Tapping it sends anonymous users to sign-in and everyone else to a web page, and the info
 * button opens the points popup. Whether the user is anonymous is read once, in the constructor,
 * and the tap handler uses that stored value.
 */
package com.dorvavo.magclonerbase.pm.views;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorvavo.magclonerbase.login.SignInLauncher;
import com.dorvavo.magclonerbase.pm.ui.popups.PopupPmPoints;
import com.dorvavo.magclonerreader.account.UserSession;
import com.dorvavo.magclonerreader.datamodel.UserDetails;
import com.dorvavo.magclonerreader.ui.ActivityWebView;
import com.dorvavo.vanadvisor.R;

public class PmPointsView extends FrameLayout {

    private TextView pointsView;
    private boolean anonymous;
    private TextView loginView;

    public PmPointsView(Context context, FragmentActivity activity) {
        super(context);
        // Must come before the session check, since loginView is assigned inside initViews.
        initViews(activity);

        UserDetails userDetails = UserSession.getUserDetails(context);
        anonymous = userDetails.isAnonymous();

        if (!anonymous) {
            loginView.setVisibility(GONE);
        }
    }

    /**
     * The activity is kept for the click handlers, which use it to start sign-in, the web view and
     * the popup.
     */
    private void initViews(final Activity activity) {
        LayoutInflater.from(getContext()).inflate(R.layout.pm_featured_points,
                this, true);

        pointsView = (TextView) findViewById(R.id.pm_point_value);
        loginView = (TextView) findViewById(R.id.pm_points_login);

        View cardRoot = findViewById(R.id.pmFeatureItemCardRoot);
        cardRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anonymous) {
                    SignInLauncher.start(activity);
                } else {
                    ActivityWebView.start(activity, "https://www.digital-newsstand.example");
                }
            }
        });

        ImageButton infoButton = (ImageButton) findViewById(R.id.pm_point_info_button);
        infoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupPmPoints.launch(getContext(), activity);
            }
        });

    }

    public void setPoints(int points) {
        // Shown as a plain decimal with no grouping; a negative number keeps its minus sign.
        pointsView.setText(String.valueOf(points));
    }
}

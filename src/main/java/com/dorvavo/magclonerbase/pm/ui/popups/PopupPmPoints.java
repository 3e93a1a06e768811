/*
 * Shows a popup with the user's points. onCreate injects dependencies, reads from the session
 * whether the account is anonymous, builds the views, then asks AppRequests for the points data.
 * When a response arrives, showPoints adds up the amounts into the total and, only when there is
 * more than one entry, adds a currency and amount row for each entry. The button starts sign-in or
 * opens a web page, depending on the anonymous flag, and any result that comes back to this popup
 * becomes its own result before it closes.
 */
package com.dorvavo.magclonerbase.pm.ui.popups;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvavo.magclonerbase.login.SignInLauncher;
import com.dorvavo.magclonerbase.analytics.AnalyticsTracker;
import com.dorvavo.magclonerbase.application.BaseApplication;
import com.dorvavo.magclonerbase.requests.AppRequests;
import com.dorvavo.magclonerreader.account.UserSession;
import com.dorvavo.magclonerreader.datamodel.pocketmags.GetPMPointsData;
import com.dorvavo.magclonerreader.datamodel.pocketmags.PMPointsData;
import com.dorvavo.magclonerreader.ui.ActivityWebView;
import com.dorvavo.magclonerreader.ui.PopupBase;
import com.dorvavo.vanadvisor.R;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Popup to show the user's points balance, and allow them to spend them
 */
public class PopupPmPoints extends PopupBase {

    private TextView totalView;
    private LinearLayout balanceLeftView;
    private LinearLayout balanceRightView;
    private Context context;
    @Inject AppRequests appRequests;
    @Inject UserSession accountData;
    private boolean isAnonymous;

    /**
     * Starts the popup from the given activity with request code 1001, so that activity receives
     * the popup's result; context is used only to build the intent.
     */
    public static void launch(Context context, Activity activity) {
        Intent intent = new Intent(context, PopupPmPoints.class);
        activity.startActivityForResult(intent, 1001);
    }

    /**
     * Fills appRequests and accountData through the application's component; the cast throws
     * ClassCastException if the Application object is not a BaseApplication.
     */
    @Override
    public void injectDependencies() {
        ((BaseApplication) getApplication()).getAppComponent().inject(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes first because accountData is dereferenced a few lines below.
        injectDependencies();
        preparePopup();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pm_points_activity);

        context = this;

        // isAnonymous must be set before initViews, which reads it to pick the button label; the
        // click listener reads it again at click time.
        isAnonymous = accountData.getAccount().isAnonymous();

        initViews();
        // loadPoints runs after initViews because showPoints writes into totalView and the two
        // balance columns looked up there.
        loadPoints();

        AnalyticsTracker.getInstance(context).trackScreenView("My Magstand Points");
    }

    @Override
    protected void initViews() {
        super.initViews();
        totalView = (TextView) findViewById(R.id.pm_points_detail_total);
        balanceLeftView = (LinearLayout) findViewById(R.id.pm_point_detail_balance_left);
        balanceRightView = (LinearLayout) findViewById(R.id.pm_point_detail_balance_right);

        Button spendButton = (Button) findViewById(R.id.pm_point_button_spend);

        if (isAnonymous && spendButton != null) {
            //Text change for signing into your account
            spendButton.setText(R.string.account_signin_btn);
        }

        // The button may be absent from the layout, so both the label change and the listener sit
        // behind a null check.
        if (spendButton != null) {
            final PopupPmPoints points = this;
            spendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Anonymous users are sent to sign-in, the others to a web page in the in-app
                    // web view.
                    if (isAnonymous) {
                        SignInLauncher.start(points);
                    } else {
                        ActivityWebView.start(points, "https://www.magstand.example");
                    }
                }
            });
        }
    }

    private void loadPoints() {

        appRequests.requestPmPoints(new Response.Listener<GetPMPointsData>() {
            @Override
            public void onResponse(GetPMPointsData response) {
                // A null response or null value leaves the layout's initial total as it is, as
                // does an error, which is dropped.
                if (response != null && response.value != null) {
                    showPoints(response.value);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are ignored
            }
        }, false);

        // Same request with the flag set; its result is ignored
        appRequests.requestPmPoints(new Response.Listener<GetPMPointsData>() {
            @Override
            public void onResponse(GetPMPointsData response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, true);
    }

    /**
     * Adds every amount to the total; rows are added only when the list has more than one entry.
     * Amounts 30 and 20 give a total of 50 and two rows in each column, a single entry of 40 shows
     * only 40, and an empty list shows 0.
     */
    private void showPoints(ArrayList<PMPointsData> data) {
        int total = 0;
        if (data != null) {
            for (PMPointsData point : data) {
                total += point.getAmount();
                if (data.size() > 1) {
                    // The left column holds the currency code aligned to the end and the right
                    // column the amount aligned to the start, so each pair meets in the middle.
                    balanceLeftView.addView(createPointView(point.getCurrencyCode(), Gravity.END));
                    balanceRightView.addView(createPointView(String.valueOf(point.getAmount()), Gravity.START));
                }
            }
        }
        totalView.setText(String.valueOf(total));
    }

    private TextView createPointView(String text, int gravity) {
        TextView tv = new TextView(context);
        tv.setTextColor(getResources().getColor(R.color.text_54_black));
        tv.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        // getDimension already returns pixels for this screen density, so the size is applied as
        // raw pixels to avoid scaling it twice.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_medium));
        tv.setGravity(gravity);
        tv.setText(text);
        return tv;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever activity returns here, with any request code, the popup passes on its result
        // code and closes; the result Intent is not forwarded.
        setResult(resultCode);
        finish();
    }

}

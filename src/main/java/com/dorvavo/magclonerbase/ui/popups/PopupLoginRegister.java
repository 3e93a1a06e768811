/*
 * Runs the login form in a popup: onCreate injects, sets the layout, and hands its views to a
 * GiftLoginForm with this activity as the listener. The form then drives it through the listener
 * methods. Step texts go to the step label, progress shows and hides through LoginLauncher, and a
 * login result closes it. A success returns 3008; a failure returns RESULT_CANCELED; a missing
 * user closes it without setting a result.
 */
package com.dorvavo.magclonerbase.ui.popups;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorvavo.magclonerbase.application.BaseApplication;
import com.dorvavo.magclonerbase.login.GiftLoginForm;
import com.dorvavo.magclonerbase.requests.AppRequests;
import com.dorvavo.magclonerreader.cache.LocalIssueCache;
import com.dorvavo.magclonerreader.ui.PopupBase;
import com.dorvavo.magclonerreader.utils.LoginLauncher;
import com.dorvavo.vanadvisor.R;

/**
 * Logging in or registering, on the login form: the e-mail first, then the password of an existing
 * account or a new one twice. A successful login closes it with RESULT_OK.
 */
public class PopupLoginRegister extends PopupBase implements GiftLoginForm.FormListener {

    LocalIssueCache localIssueCache;
    AppRequests appRequests;

    /**
     * Shows the form's current step text.
     */
    private TextView step;

    public static void start(Activity activity) {
        // The caller matches the result under request code 5001.
        activity.startActivityForResult(new Intent(activity, PopupLoginRegister.class), 5001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseApplication) getApplication()).getAppComponent().inject(this);
        setContentView(R.layout.activity_popup_login_register);
        setupToolbar();
        setTitle(R.string.login);
        step = (TextView) findViewById(R.id.login_step);
        // Called after setContentView, because bindForm looks every view up in the activity's
        // current layout; true marks this as the home page login.
        bindForm(this, this, true);
    }

    /** Hands the layout's views to the form. */
    public static GiftLoginForm bindForm(Activity activity, GiftLoginForm.FormListener listener, boolean homePageLogin) {
        return new GiftLoginForm(activity, listener,
                (AutoCompleteTextView) activity.findViewById(R.id.login_email),
                (TextView) activity.findViewById(R.id.login_password_label),
                (EditText) activity.findViewById(R.id.login_password),
                (EditText) activity.findViewById(R.id.login_password_confirm),
                (Button) activity.findViewById(R.id.login_next),
                (LinearLayout) activity.findViewById(R.id.login_password_layout),
                homePageLogin,
                (RadioButton) activity.findViewById(R.id.login_radio_new),
                (RadioButton) activity.findViewById(R.id.login_radio_existing),
                (TextView) activity.findViewById(R.id.login_radio_title),
                (TextView) activity.findViewById(R.id.login_password_description),
                (Button) activity.findViewById(R.id.login_forgot));
    }

    @Override
    public void showStepMessage(int message) {
        // message is a string resource id supplied by the form.
        step.setText(message);
    }

    @Override
    public void onLoginStateChanged(boolean logInSuccess) {
        // 3008: the account changed, which the settings pass on to the home
        setResult(logInSuccess ? 3008 : RESULT_CANCELED);
        // Any failed login ends with RESULT_CANCELED, so the caller sees 3008 only on success.
        finish();
    }

    /** No session at all: the form cannot start. */
    @Override
    public void onUserMissing() {
        // No result is set, so the caller receives Android's default RESULT_CANCELED.
        finish();
    }

    @Override
    public void hideProgress() {
        LoginLauncher.hideProgress();
    }

    @Override
    public void showProgress() {
        // The progress indicator is shown against this activity and removed again by hideProgress.
        LoginLauncher.showProgress(this);
    }
}

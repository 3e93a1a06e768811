package com.dorvavo.magclonerbase.ui.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.dorvavo.magclonerbase.application.BaseApplication;
import com.dorvavo.magclonerbase.login.GiftLoginForm;
import com.dorvavo.magclonerbase.ui.popups.PopupLoginRegister;
import com.dorvavo.magclonerbase.requests.AppRequests;
import com.dorvavo.magclonerreader.ui.BaseActivity;
import com.dorvavo.magclonerreader.utils.LoginLauncher;
import com.dorvavo.vanadvisor.R;

/**
 * Taking a gift: the receiver logs in or registers on the login form, and the gift is then in
 * the account's library.
 */
public class ActivityGiftActivation extends BaseActivity implements GiftLoginForm.FormListener {

    AppRequests appRequests;

    private TextView step;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseApplication) getApplication()).getAppComponent().inject(this);
        setContentView(R.layout.activity_popup_login_register);
        step = (TextView) findViewById(R.id.login_step);
        PopupLoginRegister.bindForm(this, this, false);
    }

    @Override
    public void showStepMessage(int message) {
        step.setText(message);
    }

    @Override
    public void onLoginStateChanged(boolean logInSuccess) {
        setResult(logInSuccess ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    @Override
    public void onUserMissing() {
        finish();
    }

    @Override
    public void hideProgress() {
        LoginLauncher.hideProgress();
    }

    @Override
    public void showProgress() {
        LoginLauncher.showProgress(this);
    }
}

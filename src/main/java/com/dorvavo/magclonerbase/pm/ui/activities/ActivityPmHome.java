package com.dorvavo.magclonerbase.pm.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorvavo.magclonerbase.application.BaseApplication;
import com.dorvavo.magclonerbase.login.LoginController;
import com.dorvavo.magclonerbase.pm.ui.fragments.PmHomeFragment;
import com.dorvavo.magclonerbase.push.PushNotificationHandler;
import com.dorvavo.magclonerbase.requests.AppRequests;
import com.dorvavo.magclonerbase.ui.activities.ActivityHome;
import com.dorvavo.magclonerreader.utils.reading.StartReadMagazineUtil;
import com.dorvavo.vanadvisor.R;

/**
 * The home of the multi-title store app, started by intent; the branded app has its own. It shows
 * the store home (PmHomeFragment) in its own frame inside the home's content.
 */
public class ActivityPmHome extends ActivityHome {

    AppRequests appRequests;
    StartReadMagazineUtil startReadMagazineUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((BaseApplication) getApplication()).getAppComponent().inject(this);
        // the session's login at the home's start may end after the store first loaded: load it again for that session
        ((BaseApplication) getApplication()).getAppComponent().loginController.setLoginCallback(new LoginController.LoginCallback() {
            public void onSuccess(boolean refreshIssues, boolean refreshHomepage) {
                if (store() != null && store().getView() != null) store().load();
            }

            public void onSuccess(boolean refreshIssues) {
            }

            public void onError(LoginController.LoginError error) {
            }

            public void onFinished() {
            }
        });
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setupViews() {
        titleView.setText(appInfo.getAppName());
        FrameLayout frame = new FrameLayout(this);
        frame.setId(R.id.pm_home_content);
        ((ViewGroup) findViewById(R.id.home_content)).addView(frame);
        if (store() == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.pm_home_content, new PmHomeFragment()).commit();
        }
    }

    private PmHomeFragment store() {
        return (PmHomeFragment) getSupportFragmentManager().findFragmentById(R.id.pm_home_content);
    }

    /** Settings (3003) and the points popup (1001) close after the account changed: the store is loaded again. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((resultCode == 3003 || requestCode == 1001) && store() != null) store().load();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra(PushNotificationHandler.FORCE_REFRESH_KEY, false) && store() != null) store().load();
    }

    @Override
    public void onBackPressed() {
        if (store() == null || !store().closeList()) super.onBackPressed();
    }
}

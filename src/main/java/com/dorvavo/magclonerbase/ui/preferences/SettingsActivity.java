/*
 * Hosts the settings screen and chooses between the Google and Amazon preference fragments from an
 * int extra that start sets from AppInfo.isAmazon. Callers open it for a result with request code
 * 4001. It closes with result 3003 when an activity it started returns 3008, passing that outcome
 * back to its own caller.
 */
package com.dorvavo.magclonerbase.ui.preferences;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.dorvavo.magclonerreader.ui.BaseActivity;
import com.dorvavo.magclonerreader.utils.AppInfo;
import com.dorvavo.vanadvisor.R;

public class SettingsActivity extends BaseActivity {

    private static final String EXTRA_TYPE = "type";

    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_AMAZON = 1;

    private BaseSettingsFragment fragment;

    public static void start(Activity activity) {
        // The store check is made at launch time, and the activity only reads the resulting type
        // from the extra.
        if (AppInfo.isAmazon(activity)) {
            startWithType(activity, TYPE_AMAZON);
        } else {
            startWithType(activity, TYPE_DEFAULT);
        }
    }

    private static void startWithType(Activity activity, int type) {
        Intent intent = new Intent(activity, SettingsActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        // Started for a result, so the 3003 set below reaches this caller's onActivityResult.
        activity.startActivityForResult(intent, 4001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        setupToolbar();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A missing extra reads as TYPE_DEFAULT, so a plain launch shows the Google fragment.
        int type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_DEFAULT);

        if (type == TYPE_DEFAULT) {
            fragment = new GoogleSettingsFragment();
        } else if (type == TYPE_AMAZON) {
            fragment = new AmazonSettingsFragment();
        }

        // On recreation the fragment manager restores the fragment already shown, so one is only
        // added on a fresh start.
        if (savedInstanceState == null)
            showFragment();
    }

    private void showFragment() {
        if (fragment == null) {
            finish();
        }
        // replace drops anything already in content_frame before adding the new fragment.
        getFragmentManager().beginTransaction()
            .replace(R.id.content_frame, fragment)
            .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The toolbar's up arrow closes the screen, the same as pressing back.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Checked for any request code. A 3008 from a started activity becomes 3003 for this
        // activity's caller, and the screen closes.
        if (resultCode == 3008) {
            setResult(3003);
            finish();
        }
    }
}

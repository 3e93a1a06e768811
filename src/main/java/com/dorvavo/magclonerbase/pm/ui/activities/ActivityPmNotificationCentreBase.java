package com.dorvavo.magclonerbase.pm.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Switch;
import android.widget.Toast;

import com.dorvavo.magclonerbase.adapters.EmailSettingsAdapter;
import com.dorvavo.magclonerbase.application.BaseApplication;
import com.dorvavo.magclonerbase.model.EmailSettings;
import com.dorvavo.magclonerbase.requests.AppRequests;
import com.dorvavo.magclonerreader.ui.BaseActivity;
import com.dorvavo.vanadvisor.R;

import java.util.ArrayList;

/**
 * The e-mail notification centre: one switch per title for one kind of mail, read from the server
 * and saved to it on each toggle.
 */
public abstract class ActivityPmNotificationCentreBase extends BaseActivity {

    /** The kind of mail a screen switches. */
    public enum NotificationSection {
        NEW_ISSUE,
        OPTIN,
        PARTNER_OPTIN
    }

    AppRequests appRequests;

    private RecyclerView list;
    private ArrayList<EmailSettings> settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseApplication) getApplication()).getAppComponent().inject(this);
        list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        setContentView(list);
        loadSettings();
    }

    /** Shows the titles' switches under the screen's header. */
    protected void showSettings(final ArrayList<EmailSettings> settings) {
        this.settings = settings;
        list.setAdapter(new EmailSettingsAdapter(settings, true, new EmailSettingsAdapter.OnSettingToggleListener() {
            @Override
            public void onSettingToggled(int position, boolean active) {
                applySetting(active, settings.get(position));
            }
        }, getHeaderText(), getNotificationType()));
    }

    protected abstract void applySetting(boolean value, EmailSettings item);

    /** The server did not save a toggle: its switch shows the value before, and the user is told. */
    protected void showNotSaved(boolean value, EmailSettings item) {
        // the header takes the list's first row
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(settings.indexOf(item) + 1);
        if (row != null) {
            ((Switch) row.itemView.findViewById(R.id.item_pm_email_notifications_switch)).setChecked(!value);
        }
        Toast.makeText(this, R.string.settings_not_saved, Toast.LENGTH_SHORT).show();
    }

    protected abstract NotificationSection getNotificationType();

    protected abstract String getHeaderText();

    protected abstract void loadSettings();
}

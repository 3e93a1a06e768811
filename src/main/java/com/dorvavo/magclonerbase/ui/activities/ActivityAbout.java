package com.dorvavo.magclonerbase.ui.activities;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorvavo.magclonerreader.ui.BaseActivity;
import com.dorvavo.vanadvisor.R;

/**
 * The open-source libraries the app is built with, and their licences.
 */
public class ActivityAbout extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView licences = new TextView(this);
        licences.setPadding(32, 32, 32, 32);
        licences.setText(R.string.about_licences);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(licences);
        setContentView(scroll);
        setTitle(R.string.about_title);
    }
}

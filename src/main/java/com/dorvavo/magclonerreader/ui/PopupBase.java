package com.dorvavo.magclonerreader.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.dorvavo.magclonerreader.account.UserSession;

/**
 * The base of the popup screens shown over the home (an issue, the subscriptions, login). The
 * caller may give the toolbar and accent colours as the extras "toolbar_colour" and
 * "button_colour"; 0 keeps the theme's.
 */
public class PopupBase extends BaseActivity {

    protected int toolbarColour;
    /** 0 means none was given. */
    protected int accentColour;
    protected UserSession session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = userAccount;
        toolbarColour = getIntent().getIntExtra("toolbar_colour", 0);
        accentColour = getIntent().getIntExtra("button_colour", 0);
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (toolbarColour != 0) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(toolbarColour));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /** Called before the popup's window is made: a tap outside the popup closes it. */
    public void preparePopup() {
        setFinishOnTouchOutside(true);
    }

    /** Hooks the screen's buttons up. */
    protected void setupListeners() {
    }

    /** The colour, darkened where it is too light to read on the popup's white. */
    protected int adjustColour(int colour) {
        if (colour == 0) return Color.BLACK;
        float[] hsv = new float[3];
        Color.colorToHSV(colour, hsv);
        if (hsv[2] > 0.7f && hsv[1] < 0.5f) hsv[2] = 0.45f;
        return Color.HSVToColor(hsv);
    }
}

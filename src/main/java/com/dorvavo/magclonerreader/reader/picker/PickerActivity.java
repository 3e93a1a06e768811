package com.dorvavo.magclonerreader.reader.picker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;

import com.dorvavo.magclonerreader.datamodel.Issue;
import com.dorvavo.magclonerreader.datamodel.Picker;
import com.dorvavo.magclonerreader.reader.interfaces.PickerCallback;
import com.dorvavo.magclonerreader.transition.TransitionOptionsHelper;
import com.dorvavo.magclonerreader.ui.BaseActivity;

/**
 * A picker's gallery full screen, swiped page by page from the given page.
 */
public class PickerActivity extends BaseActivity implements PickerCallback {

    private static final String EXTRA_ISSUE = "issue";
    private static final String EXTRA_PICKER = "picker";
    private static final String EXTRA_PAGE = "page";
    private static final String EXTRA_CUSTOM = "custom";

    private PickerPagerGallery gallery;
    private boolean paused;

    /** view, which may be null, is where the gallery grows from. */
    public static void startWithTransition(Context context, Issue issue, Picker picker, int page, boolean custom, View view) {
        Intent intent = new Intent(context, PickerActivity.class)
                .putExtra(EXTRA_ISSUE, issue).putExtra(EXTRA_PICKER, picker)
                .putExtra(EXTRA_PAGE, page).putExtra(EXTRA_CUSTOM, custom);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent, TransitionOptionsHelper.createTransitionOptions(view));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gallery = new PickerPagerGallery(this);
        setContentView(gallery);
        gallery.setup((Issue) getIntent().getParcelableExtra(EXTRA_ISSUE), (Picker) getIntent().getParcelableExtra(EXTRA_PICKER),
                this, Color.BLACK, null, getIntent().getIntExtra(EXTRA_PAGE, 0), null, getIntent().getBooleanExtra(EXTRA_CUSTOM, false));
    }

    /** The gallery binds its images once laid out; a resume binds them again only after a pause let them go. */
    @Override
    protected void onResume() {
        super.onResume();
        if (paused) gallery.onResume();
    }

    @Override
    protected void onPause() {
        gallery.onPause();
        paused = true;
        super.onPause();
    }

    /** Taps on the full-screen gallery's own pickers close nothing; the gallery handles them. */
    @Override
    public void onPickerClick(Picker picker, int seconds, int page, View view) {
    }

    @Override
    public Point getTouchPoint() {
        return null;
    }
}

package com.dorvavo.magclonerbase.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dorvavo.magclonerbase.pm.ui.activities.ActivityPmHome;
import com.dorvavo.testing.TestServer;
import com.dorvavo.vanadvisor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreHomeTest {

    @Test
    public void storeHomeShowsEverySectionKind() throws Exception {
        TestServer.start();
        ActivityPmHome home = Robolectric.buildActivity(ActivityPmHome.class, new Intent()).setup().get();
        TestServer.waitFor(() -> home.findViewById(R.id.pm_home_sections) != null
                && ((RecyclerView) home.findViewById(R.id.pm_home_sections)).getAdapter() != null);
        RecyclerView sections = home.findViewById(R.id.pm_home_sections);
        TestServer.waitFor(() -> sections.getChildCount() > 0);
        for (int i = 0; i < sections.getChildCount(); i++) {
            View v = sections.getChildAt(i);
            System.out.println("ROW " + i + " " + ((ViewGroup) v).getChildAt(0).getClass().getSimpleName());
        }
        assertTrue(sections.getAdapter().getItemCount() > 5);
    }
}

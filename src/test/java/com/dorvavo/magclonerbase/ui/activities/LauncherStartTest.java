package com.dorvavo.magclonerbase.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dorvavo.magclonerbase.application.BaseApplication;
import com.dorvavo.vanadvisor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {

    @Test
    public void launcherStartsInjectedAndShowsTitleName() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        ActivityBrandedHome home = Robolectric.buildActivity(ActivityBrandedHome.class).setup().get();
        assertNotNull(home.imageLoader);
        assertNotNull(home.tracker);
        assertNotNull(home.storageLocation);
        assertNotNull(home.loginController);
        assertNotNull(home.accountData);
        assertNotNull(home.userPreferences);
        TextView title = home.findViewById(R.id.home_title);
        assertEquals("Van Advisor", title.getText().toString());
    }
}

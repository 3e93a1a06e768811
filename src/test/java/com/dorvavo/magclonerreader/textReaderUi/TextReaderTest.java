/*
 * Walks the text edition of issue 106. TestServer downloads it, TextReaderRoot lists its articles
 * by EXTRA_ID, and a clicked row starts TextReaderActivity with the chosen article as a parcelable
 * list. The activity's menu then shares the article's text to a registered text/plain ACTION_SEND
 * handler and opens the settings dialog. The settings are checked in both the WebView and the
 * default SharedPreferences, first after choices are made and again after Cancel.
 */
package com.dorvavo.magclonerreader.textReaderUi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.Menu;
import android.view.SubMenu;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvavo.magclonerreader.R;
import com.dorvavo.magclonerreader.datamodel.v5.Article;
import com.dorvavo.testing.TestServer;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

/** The text edition of a downloaded issue: its article list, an article, and the text settings. */
@RunWith(RobolectricTestRunner.class)
public class TextReaderTest {

    @Test
    public void theArticleListOpensAnArticleWhoseSettingsApplyAndCancelRestores() throws Exception {
        TestServer.start();
        TestServer.claimAndDownload(RuntimeEnvironment.getApplication(), 106);
        TextReaderRoot root = Robolectric.buildActivity(TextReaderRoot.class,
                new Intent(RuntimeEnvironment.getApplication(), TextReaderRoot.class).putExtra(TextReaderRoot.EXTRA_ID, 106)).setup().get();
        ListView list = root.findViewById(R.id.article_list);
        // Issue 106 has two articles; row 1 is built through the adapter and checked by its title
        // view.
        assertEquals(2, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(1, null, list);
        assertEquals("Towing", ((TextView) row.findViewById(R.id.article_item_title)).getText().toString());

        // The click starts the reader with the chosen article in the article extra.
        list.performItemClick(row, 1, 0);
        Intent open = shadowOf(root).getNextStartedActivity();
        ArrayList<Article> chosen = open.getParcelableArrayListExtra("article");
        assertEquals("Towing", chosen.get(0).Title);
        // the share action offers the apps that take text, and the one picked gets the article's text
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Compose";
        mail.activityInfo.applicationInfo = new ApplicationInfo();
        mail.activityInfo.applicationInfo.packageName = "com.example.mail";
        // Registers one app that resolves a text/plain ACTION_SEND, so it is the first entry of
        // the share submenu.
        shadowOf(root.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
        TextReaderActivity reader = Robolectric.buildActivity(TextReaderActivity.class, open).setup().visible().get();
        // Idling lets the menu and the article fragment finish setting up before the options menu
        // is read.
        ShadowLooper.idleMainLooper();
        Menu menu = shadowOf(reader).getOptionsMenu();
        // The share item is performed before its submenu is read, and the submenu's first item is
        // then chosen.
        menu.performIdentifierAction(R.id.menu_text_share, 0);
        SubMenu apps = menu.findItem(R.id.menu_text_share).getSubMenu();
        apps.performIdentifierAction(apps.getItem(0).getItemId(), 0);
        Intent shared = shadowOf(reader).getNextStartedActivity();
        assertEquals("com.example.mail.Compose", shared.getComponent().getClassName());
        // The shared text must start with the article's content; whatever follows it is not
        // checked.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith(chosen.get(0).Content));
        WebView web = reader.findViewById(R.id.article_web_view);
        // NORMAL is the starting text size, before any setting is chosen.
        assertEquals(WebSettings.TextSize.NORMAL, web.getSettings().getTextSize());

        // The settings item goes to the fragment tagged article, not to the activity, and the
        // dialog it opens is found under the tag dialog once the looper has run the fragment
        // transaction.
        reader.getSupportFragmentManager().findFragmentByTag("article").onOptionsItemSelected(new RoboMenuItem(R.id.menu_text_settings));
        ShadowLooper.idleMainLooper();
        DialogFragment settings = (DialogFragment) reader.getSupportFragmentManager().findFragmentByTag("dialog");
        AlertDialog dialog = (AlertDialog) settings.getDialog();
        // Each click takes effect at once, without a confirm button: the black theme is stored as
        // 1, the size as the enum name LARGEST, and the WebView's size changes.
        dialog.findViewById(R.id.text_theme_black).performClick();
        dialog.findViewById(R.id.text_size_largest).performClick();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(reader);
        assertEquals(1, prefs.getInt("preftheme", -1));
        assertEquals("LARGEST", prefs.getString("prefsize", null));
        assertEquals(WebSettings.TextSize.LARGEST, web.getSettings().getTextSize());

        // The negative button puts back the values from before the dialog opened, theme 0 and size
        // NORMAL, in both the preferences and the WebView.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, prefs.getInt("preftheme", -1));
        assertEquals("NORMAL", prefs.getString("prefsize", null));
        assertEquals(WebSettings.TextSize.NORMAL, web.getSettings().getTextSize());
    }
}

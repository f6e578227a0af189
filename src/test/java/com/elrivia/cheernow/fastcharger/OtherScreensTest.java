/*
 * Covers three screens through Robolectric. On the settings screen the notification checkbox stops
 * and restarts BatteryService and is stored under the pref_key_notification key. The cleaning
 * radio group is stored as an index under automatic_Memory_Cleaning and is read back when the
 * screen reopens. The about screen holds a developer card whose link opens in a browser, found in
 * the view tree by the find helper. The store page starts a market search and, when Robolectric
 * checks that activities resolve, opens the developer's web page instead.
 */
package com.elrivia.cheernow.fastcharger;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.elrivia.cheernow.fastcharger.TestHelp.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, the about card and the developer's store page. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Test
    public void settingsSwitchTheServiceAndStoreTheCleaningInterval() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app());
        AppSetting settings = Robolectric.setupActivity(AppSetting.class);
        CheckBox notification = (CheckBox) settings.findViewById(R.id.chknotification);
        RadioGroup interval = (RadioGroup) settings.findViewById(R.id.rgmemory_cleaning);
        // With nothing stored yet, the screen shows notifications on and the 24 h interval.
        assertTrue(notification.isChecked());
        assertEquals(R.id.rbclean_24h, interval.getCheckedRadioButtonId());

        notification.performClick();
        // The default of true passed to getBoolean makes the test fail if the key was never
        // written.
        assertEquals(false, preferences.getBoolean(settings.getString(R.string.pref_key_notification), true));
        // Unchecking stops the service and checking again starts it, each seen through the intent
        // Robolectric recorded.
        assertEquals(BatteryService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        notification.performClick();
        assertEquals(BatteryService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

        ((RadioButton) settings.findViewById(R.id.rbclean_168h)).performClick();
        // The interval is stored as a position, not hours: 168 h is 4 and 12 h is 0, the same
        // order as the hours table in ServicesTest.
        assertEquals(4, preferences.getInt("automatic_Memory_Cleaning", -1));
        ((RadioButton) settings.findViewById(R.id.rbclean_12h)).performClick();
        assertEquals(0, preferences.getInt("automatic_Memory_Cleaning", -1));
        // Reopened, the screen shows what was stored.
        settings = Robolectric.setupActivity(AppSetting.class);
        assertEquals(R.id.rbclean_12h, ((RadioGroup) settings.findViewById(R.id.rgmemory_cleaning)).getCheckedRadioButtonId());
    }

    @Test
    public void aboutShowsTheDeveloperCardWithWorkingLinks() {
        About_Us_BT about = Robolectric.setupActivity(About_Us_BT.class);
        FrameLayout holder = (FrameLayout) about.findViewById(R.id.about_layout);
        // The holder contains one child, the inflated card.
        assertEquals(1, holder.getChildCount());
        assertNotNull(find(holder, about.getString(R.string.d_name)));
        find(holder, "GitHub").performClick();
        Intent link = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The link is built from the d_github string appended to the GitHub base address.
        assertEquals("https://github.com/" + about.getString(R.string.d_github), link.getDataString());
    }

    /**
     * Depth-first search that checks a view before its children and returns the first TextView
     * whose text matches, or null. contentEquals compares the characters, so styled text matches
     * too.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void storePageOpensInTheStoreOrOnTheWeb() {
        MyAppsStore store = Robolectric.setupActivity(MyAppsStore.class);
        // With no extra setup, the page starts the market search and closes itself at once.
        assertEquals("market://search?q=pub:Sample%20Studio", shadowOf(store).getNextStartedActivity().getDataString());
        assertTrue(store.isFinishing());

        // Without a store app, the developer's web page opens.
        shadowOf(app()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample%20Studio"));
        // Only the web intent is made resolvable, which forces the page onto its fallback.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
        store = Robolectric.setupActivity(MyAppsStore.class);
        assertEquals(web.getDataString(), shadowOf(store).getNextStartedActivity().getDataString());
        // Exactly one start was recorded, the web one.
        assertNull(shadowOf(store).getNextStartedActivity());
    }
}

/*
 * Robolectric tests for the mode list and the screens it opens for a result. Each mode screen is
 * started with its name in the Mode extra. On finishing it returns RESULT_OK with the same extra
 * and puts the outcome in the intent flags, 1 for applied and 0 for cancelled; the two pickers
 * also return their answer in the flags. setUp puts brightness and timeout at values no mode
 * writes and turns the ringer and Bluetooth on, so each change a screen makes shows up.
 */
package com.elrivia.cheernow.fastcharger;

import android.app.Activity;
import android.app.AppOpsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;

import com.elrivia.cheernow.fastcharger.data.Advance_Mode_data;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.elrivia.cheernow.fastcharger.TestHelp.app;
import static com.elrivia.cheernow.fastcharger.TestHelp.background;
import static com.elrivia.cheernow.fastcharger.TestHelp.idle;
import static com.elrivia.cheernow.fastcharger.TestHelp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mode list and the mode screens and pickers it opens for a result. */
@RunWith(RobolectricTestRunner.class)
public class ModeScreensTest {

    private SharedPreferences preferences;
    private AudioManager audio;

    @Before
    public void setUp() {
        preferences = PreferenceManager.getDefaultSharedPreferences(app());
        audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
        Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 600000);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
    }

    private int system(String name) {
        return Settings.System.getInt(app().getContentResolver(), name, -1);
    }

    private static <T extends Activity> T start(Class<T> screen, String mode) {
        // Building from an explicit intent lets each test pass the Mode extra. The pickers are
        // given null for it.
        T activity = Robolectric.buildActivity(screen, new Intent(app(), screen).putExtra("Mode", mode)).setup().get();
        idle();
        return activity;
    }

    /**
     * Shared check of how a mode screen finishes: it is finishing, with RESULT_OK, the expected
     * flags and the Mode extra echoed back, for OK and Cancel alike.
     */
    private static void assertResult(Activity activity, int flags, String mode) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(flags, shadowOf(activity).getResultIntent().getFlags());
        assertEquals(mode, shadowOf(activity).getResultIntent().getStringExtra("Mode"));
    }

    @Test
    public void modeListStoresTheModeEachScreenConfirms() {
        // Mode 2 is stored before launch, so the list opens with only the sleep row ticked.
        preferences.edit().putInt("mode", 2).commit();
        BT_ModeSettingList list = Robolectric.setupActivity(BT_ModeSettingList.class);
        assertEquals(R.mipmap.tick_on, background(list.getWindow().getDecorView(), R.id.imgsleepmode));
        assertEquals(R.mipmap.tick_off, background(list.getWindow().getDecorView(), R.id.imgpowersave));

        int[] rows = {R.id.llSuper_Power_Saving_Mode, R.id.llSleep_Mode, R.id.llAdvanced_Customized_Mode};
        int[] ticks = {R.id.imgpowersave, R.id.imgsleepmode, R.id.imgadvance};
        Class<?>[] screens = {Power_Saving_Mode.class, Sleep_Mode.class, Customized_Mode.class};
        for (int i = 0; i < 3; i++) {
            list.findViewById(rows[i]).performClick();
            ShadowActivity.IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
            assertEquals(screens[i].getName(), opened.intent.getComponent().getClassName());
            // The result copies the opened intent with flags 1, the value an OK tap returns.
            shadowOf(list).receiveResult(opened.intent, Activity.RESULT_OK, new Intent(opened.intent).setFlags(1));
            // Rows map to modes 1, 2 and 3 in list order, and each accepted result also sets
            // modeflag.
            assertEquals(i + 1, preferences.getInt("mode", 0));
            assertTrue(preferences.getBoolean("modeflag", false));
            // After each result exactly one tick is on: the row just confirmed.
            for (int j = 0; j < 3; j++) {
                assertEquals(i == j ? R.mipmap.tick_on : R.mipmap.tick_off, background(list.getWindow().getDecorView(), ticks[j]));
            }
        }

        // A screen left with Cancel returns flags 0: nothing changes.
        list.findViewById(R.id.llSleep_Mode).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
        shadowOf(list).receiveResult(opened.intent, Activity.RESULT_OK, new Intent(opened.intent).setFlags(0));
        // The mode is still 3, the value the customized row stored in the last loop pass.
        assertEquals(3, preferences.getInt("mode", 0));
        assertEquals(R.mipmap.tick_off, background(list.getWindow().getDecorView(), R.id.imgsleepmode));
    }

    @Test
    public void powerSavingAppliesItsSettings() {
        Power_Saving_Mode screen = start(Power_Saving_Mode.class, "Super_Power_Saving_Mode");
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is turned on after start, so it is the OK tap that has to switch it off.
        wifi.setWifiEnabled(true);
        screen.findViewById(R.id.btnsavingmodeok).performClick();
        assertEquals(63, system(Settings.System.SCREEN_BRIGHTNESS));
        // Brightness 63 goes with a window fraction of 0.25, as on the main screen.
        assertEquals(0.25f, screen.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(30000, system(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertFalse(wifi.isWifiEnabled());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertResult(screen, 1, "Super_Power_Saving_Mode");

        screen = start(Power_Saving_Mode.class, "Super_Power_Saving_Mode");
        screen.findViewById(R.id.btnsavingmodecancel).performClick();
        assertResult(screen, 0, "Super_Power_Saving_Mode");
    }

    @Test
    public void sleepAppliesItsSettingsOnlyWithWriteAccess() {
        Sleep_Mode screen = start(Sleep_Mode.class, "Sleep_Mode");
        // Write access is removed after the screen is up, so only the OK tap is affected.
        shadowOf((AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OP_WRITE_SETTINGS,
                android.os.Process.myUid(), app().getPackageName(), AppOpsManager.MODE_ERRORED);
        screen.findViewById(R.id.btnsleepmodeok).performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        // Without access the screen shows a dialog and stays open, leaving brightness at setUp's
        // 200.
        assertFalse(screen.isFinishing());
        assertEquals(200, system(Settings.System.SCREEN_BRIGHTNESS));

        shadowOf((AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OP_WRITE_SETTINGS,
                android.os.Process.myUid(), app().getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The same screen is tapped again once access is allowed; this time it applies the mode
        // and finishes.
        screen.findViewById(R.id.btnsleepmodeok).performClick();
        assertEquals(25, system(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(15000, system(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertResult(screen, 1, "Sleep_Mode");

        screen = start(Sleep_Mode.class, "Sleep_Mode");
        screen.findViewById(R.id.btnsleepmodecancel).performClick();
        assertResult(screen, 0, "Sleep_Mode");
    }

    @Test
    @Config(shadows = TestHelp.ShadowDoNotDisturb.class)
    public void sleepWithoutDoNotDisturbAccessAppliesTheOtherSettings() {
        // Under this shadow the ringer stays at setUp's normal, while brightness and timeout are
        // still written and the result still reports applied.
        Sleep_Mode screen = start(Sleep_Mode.class, "Sleep_Mode");
        screen.findViewById(R.id.btnsleepmodeok).performClick();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(25, system(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(15000, system(Settings.System.SCREEN_OFF_TIMEOUT));
        assertResult(screen, 1, "Sleep_Mode");
    }

    @Test
    public void customizedModeEditsSavesAndApplies() {
        Customized_Mode screen = start(Customized_Mode.class, "Advance_Customized_Mode");
        // With no customized mode saved yet, the brightness row starts at 25 %.
        assertEquals("25 %", text(screen.getWindow().getDecorView(), R.id.txtcustom_brightness));

        screen.findViewById(R.id.llcustom_brightness).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Brightness_Progress.class.getName(), picker.intent.getComponent().getClassName());
        // The picker's answer travels in the flags; here 60 is the percent.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setFlags(60));
        assertEquals("60 %", text(screen.getWindow().getDecorView(), R.id.txtcustom_brightness));

        screen.findViewById(R.id.llcustom_timeout).performClick();
        picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Stand_By_Time.class.getName(), picker.intent.getComponent().getClassName());
        // Leaving the picker with back changes nothing.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals("15 seconds", text(screen.getWindow().getDecorView(), R.id.txtcustom_timeout));
        // 3 is the row index, the fourth timeout, which is 2 minutes.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setFlags(3));
        assertEquals("2 minutes", text(screen.getWindow().getDecorView(), R.id.txtcustom_timeout));

        ((CheckBox) screen.findViewById(R.id.chkcustom_mute)).setChecked(true);
        screen.findViewById(R.id.btncustomizedok).performClick();
        Advance_Mode_data saved = new Gson().fromJson(preferences.getString("adMode_data", ""), Advance_Mode_data.class);
        assertEquals(60, saved.getBrightness());
        assertEquals(3, saved.getStandbytime());
        assertTrue(saved.isMute());
        // 60 % of 255 is 153. The 2 minutes row is written as 120000 ms, and mute gives the silent
        // ringer.
        assertEquals(153, system(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(120000, system(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertResult(screen, 1, "Advance_Customized_Mode");

        // Reopened, it shows the saved mode; Cancel keeps it.
        screen = start(Customized_Mode.class, "Advance_Customized_Mode");
        // These values come back from adMode_data, the JSON just saved.
        assertEquals("2 minutes", text(screen.getWindow().getDecorView(), R.id.txtcustom_timeout));
        assertTrue(((CheckBox) screen.findViewById(R.id.chkcustom_mute)).isChecked());
        ((CheckBox) screen.findViewById(R.id.chkcustom_mute)).setChecked(false);
        screen.findViewById(R.id.btncustomizedcancel).performClick();
        assertResult(screen, 0, "Advance_Customized_Mode");
        // Unchecking mute and then cancelling leaves the stored JSON with mute still true.
        assertTrue(new Gson().fromJson(preferences.getString("adMode_data", ""), Advance_Mode_data.class).isMute());
    }

    @Test
    public void brightnessPickerReturnsThePercent() {
        // Back without a move keeps the shown 25 %.
        Brightness_Progress picker = start(Brightness_Progress.class, null);
        // The 25 is read back from the brightness preference, where a back press stores the value
        // shown.
        picker.onBackPressed();
        assertEquals(25, preferences.getInt("brightness", -1));

        picker = start(Brightness_Progress.class, null);
        SeekBar bar = (SeekBar) picker.findViewById(R.id.brighnesscontroll);
        // The bar runs from 0 to 255. 128 shows as 128 × 100 / 255 = 50.2, truncated to 50 %.
        assertEquals(255, bar.getMax());
        // setProgress does not call the touch callbacks, so the test calls start and stop on the
        // registered listener around it.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(128);
        listener.onStopTrackingTouch(bar);
        assertEquals("50 %", text(picker.getWindow().getDecorView(), R.id.txtbrighnesscontroll));
        // A back press finishes with RESULT_OK and the percent, 50, as the flags.
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(50, shadowOf(picker).getResultIntent().getFlags());

        // Released at 10 or below, the bar snaps to 10: 3 %.
        picker = start(Brightness_Progress.class, null);
        bar = (SeekBar) picker.findViewById(R.id.brighnesscontroll);
        listener = shadowOf(bar).getOnSeekBarChangeListener();
        bar.setProgress(2);
        // Only stop is called here. Released at 2, the bar snaps to 10, which is 10 × 100 / 255 =
        // 3.9, truncated to 3 %.
        listener.onStopTrackingTouch(bar);
        assertEquals(10, bar.getProgress());
        // The result is already set when the bar is released, before any back press.
        assertEquals(3, shadowOf(picker).getResultIntent().getFlags());
    }

    @Test
    public void timeoutPickerReturnsTheTappedRow() {
        Stand_By_Time picker = start(Stand_By_Time.class, null);
        ListView list = (ListView) picker.findViewById(R.id.lstdata);
        // Six rows, matching the six timeout steps; the row index itself is what the picker
        // returns.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("10 minutes", list.getAdapter().getItem(4));
        // Tapping row 4, 10 minutes, finishes the picker with 4 in the flags.
        shadowOf(list).performItemClick(4);
        assertTrue(picker.isFinishing());
        assertEquals(4, shadowOf(picker).getResultIntent().getFlags());
    }
}

/*
 * Robolectric tests for the settings screen. Each test starts from a stored user named Ada with
 * one saved level and reaches settings by tapping the home screen's settings button. The tests
 * check how the background-sound switch and its row write the sound preference, and how a stored
 * preference sets the switch when the screen opens. They also check that the clear-data dialog
 * either wipes the name and levels and moves to registration, or keeps everything. askToClear
 * serves both dialog tests and needs the settings field that setUp fills.
 */
package com.soltatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;

import com.soltatec.activities.HomeScreenActivity;
import com.soltatec.activities.RegisterUserActivity;
import com.soltatec.activities.SettingsActivity;
import com.soltatec.utils.Consts;
import com.soltatec.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private SettingsActivity settings;

    @Before
    public void setUp() {
        Host.freshInstall(true);
        SharedPreferenceUtils.putString("USERNAME", "Ada");
        // The saved level carries 3 stars, which clearDataNoKeepsEverything later reads back
        // through Consts.getTotalStar.
        Host.saveLevels("BEGINNERS", 300, 3);
        HomeScreenActivity home = Host.open(HomeScreenActivity.class);
        home.findViewById(R.id.ivsettingbtn).performClick();
        // Settings is taken from the activity the home click started rather than built directly,
        // so every test covers that navigation too.
        settings = Host.openNext(home);
    }

    private AlertDialog askToClear() {
        settings.findViewById(R.id.llcleardata).performClick();
        // The dialog is read only after the scheduler has been idled, so any posted work from the
        // click has run.
        Host.idle(1000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void soundSwitchAndRowStoreTheSettingAndBackArrowLeaves() {
        Switch sound = settings.findViewById(R.id.switchbackgroundsound);
        assertTrue(sound.isChecked());
        // With no APPBACKGROUNDSOUND key stored, the switch is still on, so a missing preference
        // counts as sound on.
        assertFalse(SharedPreferenceUtils.prefExists("APPBACKGROUNDSOUND"));
        sound.performClick();
        // The default of true means a false result proves the click stored false, not that the key
        // is absent.
        assertFalse(SharedPreferenceUtils.getBoolean("APPBACKGROUNDSOUND", true));
        // Clicking the row rather than the switch toggles it back on; the default of false at the
        // next check proves true was stored.
        settings.findViewById(R.id.llbackgroundsound).performClick();
        assertTrue(sound.isChecked());
        assertTrue(SharedPreferenceUtils.getBoolean("APPBACKGROUNDSOUND", false));
        settings.findViewById(R.id.ivsettingback).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void storedSoundOffShowsTheSwitchOff() {
        SharedPreferenceUtils.putBoolean("APPBACKGROUNDSOUND", false);
        // A new settings screen is opened after storing false, so the switch state must come from
        // the preference read at creation.
        settings = Host.open(SettingsActivity.class);
        assertFalse(((Switch) settings.findViewById(R.id.switchbackgroundsound)).isChecked());
    }

    @Test
    public void clearDataYesEmptiesPreferencesAndLevelsAndOpensRegister() {
        askToClear().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(1000);
        assertFalse(SharedPreferenceUtils.prefExists("USERNAME"));
        assertFalse(SharedPreferenceUtils.prefExists("KEY_ALL_LEVELLIST"));
        // Clearing must empty the in-memory Consts.allLevelList as well as the stored
        // KEY_ALL_LEVELLIST entry.
        assertTrue(Consts.allLevelList.isEmpty());
        assertTrue(Host.openNext(settings) instanceof RegisterUserActivity);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void clearDataNoKeepsEverything() {
        AlertDialog dialog = askToClear();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle(1000);
        assertFalse(dialog.isShowing());
        assertEquals("Ada", SharedPreferenceUtils.getString("USERNAME", ""));
        // 3 is the star count saved in setUp, so the level data survived the negative button.
        assertEquals(3, Consts.getTotalStar());
        // No next activity means the negative button leaves the user on settings.
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
    }
}

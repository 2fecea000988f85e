/*
 * Robolectric tests for a first launch and for the registration screen. The splash screen waits
 * about two seconds. It then opens registration when no USERNAME is stored, or restores the saved
 * levels and opens home when one is. Registration trims the typed name, stores it and opens home
 * showing it. A blank name gets an error instead. Opening the screen also requests two
 * permissions, and a denial shows a toast.
 */
package com.soltatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.TextView;

import com.soltatec.activities.HomeScreenActivity;
import com.soltatec.activities.RegisterUserActivity;
import com.soltatec.activities.SplashScreenActivity;
import com.soltatec.utils.Consts;
import com.soltatec.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartAndRegisterTest {

    @Before
    public void setUp() {
        Host.freshInstall(false);
    }

    @Test
    public void startWithoutStoredNameOpensRegisterAfterTwoSeconds() {
        Activity splash = Host.open(SplashScreenActivity.class);
        // Idling 1900 ms and then 200 more pins the splash delay between those points: nothing has
        // started at 1.9 s, and registration has started by 2.1 s.
        Host.idle(1900);
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        Host.idle(200);
        assertTrue(Host.openNext(splash) instanceof RegisterUserActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startWithStoredNameRestoresLevelsAndOpensHome() {
        SharedPreferenceUtils.putString("USERNAME", "Ada");
        Host.saveLevels("BEGINNERS", 300, 3);
        // The in-memory list is cleared after saving, so the level read below can only come from
        // stored data that the splash restores.
        Consts.allLevelList.clear();
        Activity splash = Host.open(SplashScreenActivity.class);
        Host.idle(2000);
        assertTrue(Host.openNext(splash) instanceof HomeScreenActivity);
        assertEquals("BEGINNERS", Consts.allLevelList.get(0).getLevelName());
        assertEquals(3, Consts.getTotalStar());
    }

    @Test
    public void registerWithNameStoresItAndOpensHome() {
        RegisterUserActivity register = Host.open(RegisterUserActivity.class);
        ((EditText) register.findViewById(R.id.etusername)).setText("  Ada ");
        register.findViewById(R.id.btnletsplay).performClick();
        // The name was typed as "  Ada " and comes back as "Ada", so registration trims
        // surrounding spaces before storing.
        assertEquals("Ada", SharedPreferenceUtils.getString("USERNAME", ""));
        HomeScreenActivity home = Host.openNext(register);
        // Home shows the stored name in its username view.
        assertEquals("Ada", ((TextView) home.findViewById(R.id.username)).getText().toString());
    }

    @Test
    public void registerWithBlankNameShowsErrorAndStays() {
        RegisterUserActivity register = Host.open(RegisterUserActivity.class);
        EditText name = register.findViewById(R.id.etusername);
        // Only spaces are typed; after trimming, the name is empty and counts as blank.
        name.setText("   ");
        register.findViewById(R.id.btnletsplay).performClick();
        assertEquals("it's require", name.getError().toString());
        assertFalse(SharedPreferenceUtils.prefExists("USERNAME"));
        // A register screen that is not finishing shows the blank name kept the user there.
        assertFalse(register.isFinishing());
    }

    @Test
    public void registerAsksForStorageOnOpenAndDenialShowsToast() {
        RegisterUserActivity register = Host.open(RegisterUserActivity.class);
        // The request is read without any click, so registration asks for permissions as soon as
        // it opens.
        ShadowActivity.PermissionsRequest request = shadowOf(register).getLastRequestedPermission();
        assertEquals(RegisterUserActivity.REQUEST_ID_MULTIPLE_PERMISSIONS, request.requestCode);
        assertEquals(2, request.requestedPermissions.length);
        register.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("grant all permission", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Robolectric tests for the background music service. setUp registers the theme resource with the
 * shadow media player so it can be loaded. Starting a game from home with sound on sends a start
 * for BackgroundSoundService. That service, built from the same intent, plays the theme in a loop
 * until it is destroyed. With the settings switch turned off, a game starts no service at all.
 */
package com.soltatec.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.soltatec.Host;
import com.soltatec.R;
import com.soltatec.activities.HomeScreenActivity;
import com.soltatec.activities.SettingsActivity;
import com.soltatec.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class BackgroundMusicTest {

    @Before
    public void setUp() {
        Host.freshInstall(true);
        SharedPreferenceUtils.putString("USERNAME", "Ada");
        // MediaInfo gives the theme a 2400 ms duration and a 0 ms preparation delay under its
        // android.resource URI.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.soltatec/" + R.raw.gamethememusic),
                new ShadowMediaPlayer.MediaInfo(2400, 0));
    }

    /** Taps Beginner on Home and opens the game; returns what the game asked to start. */
    private Intent startGameAndTakeStartedService() {
        HomeScreenActivity home = Host.open(HomeScreenActivity.class);
        home.findViewById(R.id.llbeginner).performClick();
        Host.openNext(home);
        // getNextStartedService returns null when nothing was started, which the switch-off test
        // relies on.
        return shadowOf(Host.app()).getNextStartedService();
    }

    @Test
    public void aGameWithSoundOnPlaysTheThemeInALoopUntilStopped() {
        Intent started = startGameAndTakeStartedService();
        assertEquals(BackgroundSoundService.class.getName(), started.getComponent().getClassName());
        assertEquals("Home stops the music when it opens", BackgroundSoundService.class.getName(),
                shadowOf(Host.app()).getNextStoppedService().getComponent().getClassName());

        ServiceController<BackgroundSoundService> service =
                Robolectric.buildService(BackgroundSoundService.class, started).create().startCommand(0, 1);
        assertTrue(service.get().player.isPlaying());
        assertTrue(service.get().player.isLooping());
        // A second start command, id 2, leaves the player playing, so repeated starts do not stop
        // the music.
        service.startCommand(0, 2);
        assertTrue(service.get().player.isPlaying());
        service.destroy();
        // Destroying the service moves the player to the END state, which a MediaPlayer reaches
        // once it is released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(service.get().player).getState());
    }

    @Test
    public void afterTheSwitchIsTurnedOffAGameStartsNoMusic() {
        SettingsActivity settings = Host.open(SettingsActivity.class);
        // The switch starts on when no preference is stored, so this single click turns the sound
        // off.
        settings.findViewById(R.id.switchbackgroundsound).performClick();
        assertNull(startGameAndTakeStartedService());
    }
}

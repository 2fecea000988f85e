/*
 * Plays a looping theme track as a started, unbound service. onCreate prepares the player, the
 * first start command begins playback, and onDestroy stops the player and releases it.
 */
package com.soltatec.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.soltatec.R;

public class BackgroundSoundService extends Service {

    MediaPlayer player;
    boolean mRunning;

    public void onCreate() {
        super.onCreate();

        mRunning = false;


        player = MediaPlayer.create(this, R.raw.gamethememusic);
        player.setLooping(true); // Set looping
        player.setVolume(50, 50);

    }

    public int onStartCommand(Intent intent, int flags, int startId) {

        // The flag turns repeated startService calls into no-ops, so playback does not restart.
        if (!mRunning) {
            mRunning = true;
            if (!player.isPlaying())
                player.start();
        }

        return super.onStartCommand(intent, flags, startId);

    }

    public IBinder onBind(Intent arg0) {

        // Returning null means clients cannot bind; the service runs only through start commands.
        return null;
    }

    public void onStart(Intent intent, int startId) {
    }

    public void onDestroy() {
        player.stop();
        player.release();
    }

    @Override
    public void onLowMemory() {

    }
}

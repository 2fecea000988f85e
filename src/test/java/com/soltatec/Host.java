package com.soltatec;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.soltatec.model.LevelPojo;
import com.soltatec.utils.Consts;
import com.soltatec.utils.SharedPreferenceUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** The Android host's part of the tests: starting screens, the clock, saved progress. */
public final class Host {

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A fresh install: empty preferences, no level in memory, storage permissions as given. Frames
     * are drawn only as the clock is moved, so the game's 25 s progress animation cannot run the
     * clock on by itself.
     */
    public static void freshInstall(boolean storageGranted) {
        ShadowChoreographer.setPaused(true);
        SharedPreferenceUtils.init(app());
        SharedPreferenceUtils.clear();
        Consts.allLevelList = new ArrayList<>();
        Consts.previousQualifiedList = new ArrayList<>();
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (storageGranted) {
            shadowOf(app()).grantPermissions(storage);
        } else {
            shadowOf(app()).denyPermissions(storage);
        }
    }

    /**
     * Creates, starts and resumes the activity that the intent names, and runs what it posted for
     * now, as Android would.
     */
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            @SuppressWarnings("unchecked")
            T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(new Intent(app(), type));
    }

    /** Opens the screen that the given one started last. */
    public static <T extends Activity> T openNext(Activity from) {
        return open(shadowOf(from).getNextStartedActivity());
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Saves progress as the game does: name, score, stars for each level played. */
    public static void saveLevels(Object... nameScoreStar) {
        List<LevelPojo> levels = new ArrayList<>();
        for (int i = 0; i < nameScoreStar.length; i += 3) {
            LevelPojo level = new LevelPojo();
            level.setLevelName((String) nameScoreStar[i]);
            level.setLevelScore(String.valueOf(nameScoreStar[i + 1]));
            level.setLevelStar(String.valueOf(nameScoreStar[i + 2]));
            levels.add(level);
        }
        SharedPreferenceUtils.putString(Consts.Pref.KEY_ALL_LEVELLIST, new Gson().toJson(levels));
        Consts.allLevelList = levels;
    }
}

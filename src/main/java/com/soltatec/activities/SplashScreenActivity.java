/*
 * Shows a full-screen splash, restores the saved level list into Consts.allLevelList, and after
 * two seconds routes to HomeScreenActivity if a user name is stored or to RegisterUserActivity if
 * not. Preferences are initialised first because both the level list and the name are read from
 * them.
 */
package com.soltatec.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.soltatec.R;
import com.soltatec.model.LevelPojo;
import com.soltatec.utils.Consts;
import com.soltatec.utils.SharedPreferenceUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class SplashScreenActivity extends AppCompatActivity {
    Boolean backgroundsound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        setContentView(R.layout.activity_splash_screen);
        SharedPreferenceUtils.init(SplashScreenActivity.this);
        // The level list is stored as a JSON string; an empty value means none was saved, and
        // Consts.allLevelList keeps whatever it already held.
        String list = SharedPreferenceUtils.getString(Consts.Pref.KEY_ALL_LEVELLIST, "");
        if (!list.equals("")) {
            Gson gson = new Gson();
            // TypeToken keeps the List<LevelPojo> element type, so Gson builds LevelPojo objects
            // rather than generic maps.
            Consts.allLevelList = gson.fromJson(list, new TypeToken<List<LevelPojo>>() {
            }.getType());
        }

        // A missing name reads as the default "", which sends the user to registration.
        if (!TextUtils.isEmpty(SharedPreferenceUtils.getString(Consts.Pref.USERNAME, ""))) {
            // The Handler is created on the main thread in onCreate, so it posts there. Both
            // branches wait 2000 ms and then clear the task, so the splash does not stay on the
            // back stack.
            new Handler().postDelayed(new Runnable() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void run() {
                    Intent intent = new Intent(SplashScreenActivity.this, HomeScreenActivity.class);
                    startActivity(intent);
                    finishAffinity();
                }
            }, 2000);
        } else {
            new Handler().postDelayed(new Runnable() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void run() {
                    Intent intent = new Intent(SplashScreenActivity.this, RegisterUserActivity.class);
                    startActivity(intent);
                    finishAffinity();
                }
            }, 2000);
        }


    }
}

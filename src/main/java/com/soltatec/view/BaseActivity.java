package com.soltatec.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.soltatec.service.BackgroundSoundService;
import com.soltatec.utils.Consts;
import com.soltatec.utils.SharedPreferenceUtils;

/**
 * Base of the game screen: starts the looping background theme while APPBACKGROUNDSOUND is on.
 * A key that was never written counts as on, as the Settings switch shows it.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SharedPreferenceUtils.getBoolean(Consts.Pref.APPBACKGROUNDSOUND, true)) {
            startService(new Intent(this, BackgroundSoundService.class));
        }
    }
}

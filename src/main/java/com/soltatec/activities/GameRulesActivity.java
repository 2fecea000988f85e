package com.soltatec.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.soltatec.R;

/**
 * Shows the game rules, opened from the help icon on the home screen; back returns there.
 */
public class GameRulesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_rules);
    }
}

/*
 * Shows settings for the background-sound flag and for wiping the player's saved data. onCreate
 * binds the views and loads the switch from APPBACKGROUNDSOUND, showing it on when the key was
 * never written. The switch listener is the only place that writes the flag, so tapping the
 * surrounding row just toggles the switch and lets that listener persist the change. Confirming
 * the clear dialog empties the in-memory level list and the preferences, then restarts at
 * RegisterUserActivity in a fresh task.
 */
package com.soltatec.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.soltatec.R;
import com.soltatec.utils.Consts;
import com.soltatec.utils.SharedPreferenceUtils;

public class SettingsActivity extends AppCompatActivity {
    ImageView ivsettingback;
    RelativeLayout llcleardata, llbackgroundsound;
    Switch switchbackgroundsound;
    /**
     * Boxed copy of the stored flag; it is set only when the key exists.
     */
    Boolean backgroundsound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.statusbar));
        }
        setContentView(R.layout.activity_settings);
        bindviews();

        // prefExists separates "never set" from "stored false"; without it a first launch would
        // show the switch off, because the getBoolean default here is false.
        if (SharedPreferenceUtils.prefExists(Consts.Pref.APPBACKGROUNDSOUND)) {
            backgroundsound = SharedPreferenceUtils.getBoolean(Consts.Pref.APPBACKGROUNDSOUND, false);
            switchbackgroundsound.setChecked(backgroundsound);
        } else {
            switchbackgroundsound.setChecked(true);
        }
        ivsettingback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        llcleardata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //clear gamer data
                openconfesstiondialog();
            }
        });

        // Attached after the initial setChecked calls, so restoring the state never triggers a
        // write; when the key is missing, nothing is stored until the user toggles.
        switchbackgroundsound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharedPreferenceUtils.putBoolean(Consts.Pref.APPBACKGROUNDSOUND, true);
                } else {
                    SharedPreferenceUtils.putBoolean(Consts.Pref.APPBACKGROUNDSOUND, false);
                }
            }
        });

        // Tapping the row flips the switch, which fires the change listener above and saves the
        // new value.
        llbackgroundsound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchbackgroundsound.isChecked()) {
                    switchbackgroundsound.setChecked(false);
                } else {
                    switchbackgroundsound.setChecked(true);
                }
            }
        });
    }

    private void openconfesstiondialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
        builder.setTitle("Are you sure?");
        // Cannot be cancelled by Back or an outside tap, so the user must pick Yes or No.
        builder.setMessage("userdata will be destroyed and user won't be able to recover it anyhow " +
                "click YES to clear it and NO cancel this attempt ")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    public void onClick(DialogInterface dialog, int id) {
                        // The in-memory list is cleared too, because it was loaded from
                        // preferences at splash and would otherwise stay populated for the rest of
                        // the process.
                        Consts.allLevelList.clear();
                        SharedPreferenceUtils.clear();
                        Intent intent = new Intent(SettingsActivity.this, RegisterUserActivity.class);
                        startActivity(intent);
                        // finishAffinity drops the back stack, so Back cannot reach screens that
                        // still show the wiped data.
                        finishAffinity();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();


    }


    private void bindviews() {
        ivsettingback = findViewById(R.id.ivsettingback);
        llcleardata = findViewById(R.id.llcleardata);
        llbackgroundsound = findViewById(R.id.llbackgroundsound);
        switchbackgroundsound = findViewById(R.id.switchbackgroundsound);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}

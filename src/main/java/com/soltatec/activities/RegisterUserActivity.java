/*
 * Collects a player name and an optional profile picture, stores them through
 * SharedPreferenceUtils, then moves on to HomeScreenActivity. onCreate styles the status bar,
 * initialises the preference helper, binds the views and, on API 21 and later, asks for storage
 * permissions. Tapping the avatar checks those permissions again and opens the gallery chooser
 * only once both are granted. The picked image comes back through onActivityResult, which stores
 * its resolved path. The play button trims the typed name and passes it to
 * validateandRegisteruser, which either saves it and clears the task or marks the field as
 * required.
 */
package com.soltatec.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.soltatec.R;
import com.soltatec.utils.Consts;
import com.soltatec.utils.FileUtil;
import com.soltatec.utils.SharedPreferenceUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class RegisterUserActivity extends AppCompatActivity {
    EditText etusername;
    Button btnletsplay;
    CircleImageView profilepicchooser;
    /**
     * Request code for the gallery chooser; onActivityResult only acts on results that carry it.
     */
    public static final int RESULT_LOAD_IMAGE = 1;
    /**
     * Request code for the storage permission prompt, matched in onRequestPermissionsResult; it
     * has the same value 1 as RESULT_LOAD_IMAGE, but the two arrive through separate callbacks.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.statusbar));
        }
        setContentView(R.layout.activity_register_user);
        // Initialised before any click handler or result callback can call putString.
        SharedPreferenceUtils.init(RegisterUserActivity.this);
        bindviews();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The boolean result is ignored here; if anything is denied,
            // onRequestPermissionsResult shows a toast.
            checkAndRequestPermissions();
        }
        btnletsplay.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                validateandRegisteruser(etusername.getText().toString().trim());
            }
        });
        profilepicchooser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // A false return means a permission prompt was just shown, so the user has to
                    // tap again after granting; below API 21 the tap does nothing.
                    if (checkAndRequestPermissions()) {
                        pickimagefromgallery();
                    }
                }
            }
        });

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void validateandRegisteruser(String name) {
        // The name arrives already trimmed, so input made only of spaces becomes "" and is
        // rejected.
        if (!TextUtils.equals(name, "")) {
            SharedPreferenceUtils.putString(Consts.Pref.USERNAME, name);
            startActivity(new Intent(RegisterUserActivity.this, HomeScreenActivity.class));
            // Finishes this activity and any below it in the task, so Back does not return to
            // registration.
            finishAffinity();
        } else {
            etusername.setError("it's require");
        }

    }

    private void pickimagefromgallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.setType("image/*");
        Intent chooser = Intent.createChooser(galleryIntent, "Select Image");
        // Also lists the gallery intent itself as an initial entry in the chooser.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{galleryIntent});
        startActivityForResult(chooser, RESULT_LOAD_IMAGE);
    }

    private void bindviews() {
        etusername = findViewById(R.id.etusername);
        btnletsplay = findViewById(R.id.btnletsplay);
        profilepicchooser = findViewById(R.id.profilepicchooser);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
                && data != null) {
            // Resolves the content URI returned by the picker to a file path; that path string,
            // not the original URI, is what gets persisted under GAMERPROFILEPIC and shown.
            String realpath = FileUtil.getRealPathFromURI_API19(RegisterUserActivity.this, data.getData());
            Uri picUri = Uri.parse(realpath);
            SharedPreferenceUtils.putString(Consts.Pref.GAMERPROFILEPIC, realpath);
            profilepicchooser.setImageURI(picUri);

        }

    }

    /**
     * Returns true only when both storage permissions are already granted. Otherwise it requests
     * just the missing ones and returns false, and the answer arrives later in
     * onRequestPermissionsResult. For example, if read is granted and write is not, the list holds
     * only WRITE_EXTERNAL_STORAGE.
     */
    private boolean checkAndRequestPermissions() {
        int permissionWriteStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionReadStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionWriteStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissionReadStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS:
                boolean allgranted = true;
                // Stops at the first denial; an empty grantResults array leaves allgranted true,
                // so no toast appears.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        allgranted = true;
                    } else {
                        allgranted = false;
                        break;
                    }
                }
                if (!allgranted) {
                    Toast.makeText(getApplicationContext(), "grant all permission", Toast.LENGTH_SHORT).show();
                }

        }
    }
}

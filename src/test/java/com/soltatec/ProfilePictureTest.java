/*
 * Checks that a profile picture picked from the gallery is stored under GAMERPROFILEPIC and shown,
 * both on Register and on Home. A provider registered under the media store authority answers
 * image queries with file paths for ids 7 and 8, whose PNGs are 7 and 8 pixels wide, so a shown
 * bitmap's width names the file it came from. Each test clicks the picture, takes the chooser that
 * the screen started for a result, and hands a Uri back as the player's pick.
 */
package com.soltatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.soltatec.activities.HomeScreenActivity;
import com.soltatec.activities.RegisterUserActivity;
import com.soltatec.utils.SharedPreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfilePictureTest {

    /** The host's stand-in gallery: the media store's image rows, _id 7 and 8, with their files. */
    public static class Gallery extends ContentProvider {
        /**
         * Indexed by image id; only 7 and 8 get a path, and setUp sets them.
         */
        static String[] paths = new String[9];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A media document pick is looked up with the selection _id=? and the id as its
            // argument; a plain media Uri carries the id as its last segment.
            String id = "_id=?".equals(selection) ? args[0] : uri.getLastPathSegment();
            // Returns one row holding the path under the single column asked for.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{paths[Integer.parseInt(id)]});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws IOException {
        Host.freshInstall(true);
        SharedPreferenceUtils.putString("USERNAME", "Ada");
        // Registering under the media store authority makes both plain media Uris and the image
        // table query reach this provider.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        for (int id = 7; id <= 8; id++) {
            File file = new File(Host.app().getFilesDir(), "picked" + id + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Image n is n by n pixels and is written as a real file that the screens can
                // decode.
                Bitmap.createBitmap(id, id, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Gallery.paths[id] = file.getPath();
        }
    }

    /** The player picks in the gallery chooser that the screen opened; the pick comes back. */
    private static void pick(Activity screen, String uri) {
        // The screen must have started a chooser for a result; the pick is delivered back with
        // RESULT_OK.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
    }

    /** Picture n is n pixels wide, so the width tells which one a view shows. */
    private static String shownPath(ImageView view) {
        return Gallery.paths[((BitmapDrawable) view.getDrawable()).getBitmap().getWidth()];
    }

    @Test
    public void aPickOnRegisterIsStoredAndShown() {
        RegisterUserActivity register = Host.open(RegisterUserActivity.class);
        register.findViewById(R.id.profilepicchooser).performClick();
        pick(register, "content://media/external/images/media/7");
        assertEquals(Gallery.paths[7], SharedPreferenceUtils.getString("GAMERPROFILEPIC", ""));
        assertEquals(Gallery.paths[7], shownPath(register.findViewById(R.id.profilepicchooser)));
    }

    /** A chooser may hand back a media document instead; its id is looked up in the media store. */
    @Test
    public void aPickOnHomeIsStoredAndShownAlsoFromAMediaDocument() {
        HomeScreenActivity home = Host.open(HomeScreenActivity.class);
        home.findViewById(R.id.gamerpic).performClick();
        // The document id image:8 (with its colon encoded as %3A) is split at the colon, and 8 is
        // then queried with _id=?.
        pick(home, "content://com.android.providers.media.documents/document/image%3A8");
        assertEquals(Gallery.paths[8], SharedPreferenceUtils.getString("GAMERPROFILEPIC", ""));
        assertEquals(Gallery.paths[8], shownPath(home.findViewById(R.id.gamerpic)));
    }

    @Test
    public void homeShowsTheStoredPictureWhileItsFileExistsElseTheAvatar() {
        SharedPreferenceUtils.putString("GAMERPROFILEPIC", Gallery.paths[7]);
        ImageView picture = Host.open(HomeScreenActivity.class).findViewById(R.id.gamerpic);
        assertEquals(Gallery.paths[7], shownPath(picture));
        // A shown picture leaves no background; once its file is deleted, Home shows the avatar
        // background instead.
        assertNull(picture.getBackground());

        new File(Gallery.paths[7]).delete();
        picture = Host.open(HomeScreenActivity.class).findViewById(R.id.gamerpic);
        assertEquals(R.drawable.avatar1, shadowOf(picture.getBackground()).getCreatedFromResId());
    }
}

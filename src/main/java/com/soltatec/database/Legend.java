/*
 * Ships a prebuilt SQLite quiz table as an app asset and reads questions from it. createDatabase
 * copies the legend.db asset to a fixed folder under external storage when no file is there yet.
 * openDatabase then opens that copy into the public sqlite field, which every read method shares.
 * Callers must therefore run createDatabase, then openDatabase, before any read. The single-column
 * reads fetch one field of the legend table by _id, and getAllQuestions turns every row into a
 * QuestionPojo.
 */
package com.soltatec.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.soltatec.model.QuestionPojo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Legend extends SQLiteOpenHelper {

    /**
     * Sits between the external storage root plus "/Android/" and Database_name to build the
     * copy's path. createDB, copyDBfromResource and openDatabase each rebuild that path, so all
     * three must stay in step.
     */
    private static final String Database_path = "/data/com.gkquizemaster/databases/";

    private static final String Database_name = "legend.db";
    private static final String Table_name = "legend";
    private static final int version = 1 ;
    /**
     * These column names go straight into SQL text and into getColumnIndex lookups, so they must
     * match the shipped table exactly.
     */
    private static final String uid = "_id";
    private static final String Question = "Question";
    private static final String Answer = "Answer";
    private static final String OptionA = "OptionA";
    private static final String OptionB = "OptionB";
    private static final String OptionC = "OptionC";
    private static final String OptionD = "OptionD";
    private Context context;
    /**
     * Null until openDatabase runs. Every read dereferences it, so a read before openDatabase
     * throws NullPointerException.
     */
    public SQLiteDatabase sqlite;

    public Legend(Context context) {

        // The helper's database with this name lives in the app's own database directory, apart
        // from the external copy that the reads use.
        super(context,Database_name,null,version);
        this.context = context;
    }


    public void createDatabase(){

        createDB();
    }


    /**
     * Decides only by whether the file exists. An existing file, even an older copy, is kept, and
     * the version number never triggers a fresh copy.
     */
    private void createDB(){

        String DB_FilePath = Environment.getExternalStorageDirectory().toString()+"/Android/"+Database_path+Database_name;


        boolean DBexists = (new File(DB_FilePath)).exists();

        if (!DBexists) {

            // Makes the helper create its own database, which gets no tables because onCreate is
            // empty, before the asset is copied to the external path.
            this.getReadableDatabase();

            copyDBfromResource();
        }
    }


    /**
     * Replaces whatever is at the destination with a byte copy of the asset of the same name. The
     * copy goes to a ".part" file that is renamed to the database only once complete, so a failed
     * or interrupted copy leaves no partial database for createDB to keep. mkdirs runs first
     * because FileOutputStream does not create parent directories.
     */
    private void copyDBfromResource() {

        final String destDirPath = Environment.getExternalStorageDirectory().toString() + "/Android/" + Database_path;
        File destDir = new File(destDirPath);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        final File destination = new File(destDirPath, Database_name + ".part");
        if (destination.exists()){
            destination.delete();
            try {
                destination.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else {
            try {
                destination.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try (InputStream inputStream = context.getAssets().open(Database_name);
             OutputStream outputStream = new FileOutputStream(destination)) {
            byte[] buffer = new byte[1024];
            int nread = 0;

            // read returns -1 at end of stream, which ends the loop. Only the nread bytes filled
            // are written, so a 2500-byte asset goes out as 1024, 1024 and 452.
            while ((nread = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, nread);
            }

            outputStream.flush();
        }

        catch (IOException e) {
            // Error is unchecked and is not an Exception, so catch (Exception) blocks in callers
            // do not stop it.
            throw new Error("Problem copying database file:");
        }
        destination.renameTo(new File(destDirPath, Database_name));
    }

    /**
     * Opening fails with an SQLException if the file is missing, so createDatabase must have run
     * first.
     */
    public void openDatabase() throws SQLException {

        sqlite = SQLiteDatabase.openDatabase(Environment.getExternalStorageDirectory().toString()+"/Android/"+Database_path+Database_name, null, SQLiteDatabase.OPEN_READWRITE);

    }


    private boolean DBexists() {

        SQLiteDatabase checkDB = null;

        try {
            String dbPath = Database_path + Database_name;
            checkDB = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
            checkDB.setLocale(Locale.getDefault());
            checkDB.setVersion(version);
            checkDB.setLockingEnabled(true);
        }

        catch (SQLException e) {
            Log.e("Sqlite","Database not found");
        }

        if (checkDB != null){
            checkDB.close();
        }

        return checkDB != null;

    }

    /**
     * The int id is joined in as digits, so question 7 gives SELECT Question FROM legend WHERE _id
     * = 7. An id with no row leaves the cursor empty, and the empty string is returned.
     */
    public String readQuestion(int question) {
        String q = "";
        String sql = "SELECT "+ Question +" FROM "+ Table_name +" WHERE "+ uid + " = " + question;
        Cursor cursor = sqlite.rawQuery(sql,null);
        if (cursor.moveToFirst()) {
            q = cursor.getString(0);
        }
        cursor.close();
        return q;
    }

    /**
     * Same lookup as readQuestion, for another column. Each read runs its own query, so a full
     * question with four options and an answer takes six queries.
     */
    public String readOptionA(int question) {
        String optA = "";
        String sql = "SELECT "+ OptionA +" FROM "+ Table_name +" WHERE "+ uid + " = " + question;
        Cursor cursor = sqlite.rawQuery(sql,null);
        if (cursor.moveToFirst()) {
            optA = cursor.getString(0);
        }
        cursor.close();
        return optA;
    }

    public String readOptionB(int question) {
        String optB = "";
        String sql = "SELECT "+ OptionB +" FROM "+ Table_name +" WHERE "+ uid + " = " + question;
        Cursor cursor = sqlite.rawQuery(sql,null);
        if (cursor.moveToFirst()) {
            optB = cursor.getString(0);
        }
        cursor.close();
        return optB;
    }

    public String readOptionC(int question) {
        String optC = "";
        String sql = "SELECT "+ OptionC +" FROM "+ Table_name +" WHERE "+ uid + " = " + question;
        Cursor cursor = sqlite.rawQuery(sql,null);
        if (cursor.moveToFirst()) {
            optC = cursor.getString(0);
        }
        cursor.close();
        return optC;
    }

    public String readOptionD(int question) {
        String optD = "";
        String sql = "SELECT "+ OptionD +" FROM "+ Table_name +" WHERE "+ uid + " = " + question;
        Cursor cursor = sqlite.rawQuery(sql,null);
        if (cursor.moveToFirst()) {
            optD = cursor.getString(0);
        }
        cursor.close();
        return optD;
    }

    public String readAnswer(int question) {
        String ans = "";
        String sql = "SELECT "+ Answer +" FROM "+ Table_name +" WHERE "+ uid + " = " + question;
        Cursor cursor = sqlite.rawQuery(sql,null);
        if (cursor.moveToFirst()) {
            ans = cursor.getString(0);
        }
        cursor.close();
        return ans;
    }



    /**
     * Columns are found by name, so their order in the table does not matter, and _id is read as a
     * string. With no ORDER BY, rows come in whatever order SQLite yields. An empty table gives an
     * empty list.
     */
    public List<QuestionPojo> getAllQuestions() {
        String selectQuery = "SELECT  * FROM " + Table_name;

        Cursor cursor = sqlite.rawQuery(selectQuery, null);

        List<QuestionPojo> q = new ArrayList<QuestionPojo>();

        if (cursor.moveToFirst()) {
            do {
                QuestionPojo qpojo = new QuestionPojo();
                qpojo.setUid(cursor.getString(cursor.getColumnIndex(uid)));
                qpojo.setQuestion(cursor.getString(cursor.getColumnIndex(Question)));
                qpojo.setAnswer(cursor.getString(cursor.getColumnIndex(Answer)));
                qpojo.setOptionA(cursor.getString(cursor.getColumnIndex(OptionA)));
                qpojo.setOptionB(cursor.getString(cursor.getColumnIndex(OptionB)));
                qpojo.setOptionC(cursor.getString(cursor.getColumnIndex(OptionC)));
                qpojo.setOptionD(cursor.getString(cursor.getColumnIndex(OptionD)));

                q.add(qpojo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return q;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}

/*
 * Serves multiple-choice questions from a prebuilt SQLite file that ships as the asset
 * beginner.db. createDatabase copies the asset to a path under external storage if nothing is
 * there yet, and openDatabase opens that copy read-write into the public sqlite field. All read
 * methods use sqlite, so they depend on openDatabase having succeeded first. Each single-column
 * reader fetches one field for a given _id, while getAllQuestions turns every row of the beginner
 * table into a QuestionPojo.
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

public class Beginner extends SQLiteOpenHelper{

	/**
	 * Holds the handle set by openDatabase; it stays null until that call.
	 */
	public SQLiteDatabase sqlite;

	private Context context;

	private static final String Database_name = "beginner.db";
	/**
	 * Joined after the external storage root and "/Android" to build the folder for the copied
	 * beginner.db.
	 */
	private static final String Database_path = "/data/"+ "com.gkquizemaster" +"/databases/";
	private static final int version = 1;
	private static final String Table_name = "beginner";

	private static final String uid = "_id";
	private static final String Question = "Question";
	private static final String OptionA  = "OptionA";
	private static final String OptionB  = "OptionB";
	private static final String OptionC  = "OptionC";
	private static final String OptionD  = "OptionD";
	private static final String Answer  = "Answer";

	public Beginner(Context context)
	{
		super(context, Database_name, null, version);
		this.context = context;
	}

	public void createDatabase(){
		createDB();
	}

	/**
	 * The copy runs only when no file exists, so an existing copy is never refreshed from a newer
	 * asset.
	 */
	private void createDB(){

		String path = Environment.getExternalStorageDirectory()
				.toString() + "/Android/"+Database_path+Database_name ;
		File file = new File(path);

		if(!file.exists()) {

			// Opens or creates the helper's internal beginner.db in app storage, which is separate
			// from the external copy.
			this.getReadableDatabase();
			copyDBfromResource();

		}
	}

	private void copyDBfromResource(){

		String dbFile = Database_name ;
		String extPath = Environment.getExternalStorageDirectory()
				.toString() + "/Android/"+Database_path+dbFile ;


		File extFile = new File(Environment.getExternalStorageDirectory()
				.toString() + "/Android/"+Database_path );

		// mkdirs builds every missing parent folder; its boolean result is ignored.
		if (!extFile.exists()) {
			extFile.mkdirs();

		}
		// The copy goes to a ".part" file that is renamed to extPath only once complete, so a
		// failed or interrupted copy leaves no partial database for createDB to keep.
		File destination= new File(extPath + ".part");

		if(destination.exists()){

			destination.delete();
			try {
				destination.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{

			try {
				destination.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		// Both streams close automatically, whether the loop finishes or an exception escapes.
		try (InputStream inputStream  = context.getAssets().open(Database_name);
			OutputStream outputStream = new FileOutputStream(destination)) {

			byte []buffer = new byte [1024];
			int length = 1024;

			// The loop ends when read returns -1; each write uses the real count, so a 3000-byte
			// asset is written as 1024, 1024 and 952.
			while((length = inputStream.read(buffer))>0){
				outputStream.write(buffer, 0, length);
			}

			outputStream.flush();

		} catch (IOException e) {

			// Turns any IOException into an Error that ordinary Exception handlers do not catch,
			// skipping the rename below.
			throw new Error("Problem copying database file:");
		}
		destination.renameTo(new File(extPath));

	}

	public void openDatabase() throws SQLException {

		String path ;
		path = Environment.getExternalStorageDirectory()
				.toString() + "/Android/"+Database_path+Database_name ;

		// Fails with an exception if the copy is missing, so createDatabase must be called before
		// this.
		sqlite =  SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
	}


	/**
	 * Tries to open the external copy read-write and, if that works, sets the locale, version and
	 * locking, then closes it. Returns true only when the open did not throw.
	 */
	private boolean DBexists()
	{
		SQLiteDatabase checkDB = null;
		try {

			checkDB = SQLiteDatabase.openDatabase(Environment.getExternalStorageDirectory()
					.toString() + "/Android/"+Database_path+Database_name, null, SQLiteDatabase.OPEN_READWRITE);
			checkDB.setLocale(Locale.getDefault());
			checkDB.setVersion(version);
			checkDB.setLockingEnabled(true);

		} catch (SQLException e) {

			Log.e("Sqlite", "Database not found");

		}
		if (checkDB != null) {
			checkDB.close();
		}

		return checkDB != null;
	}

	/**
	 * Returns the Question text for the row with _id equal to id, or "" when there is no such row;
	 * the readers below repeat this pattern for one column each.
	 */
	public String readQuestion(int id){
		SQLiteDatabase db = this.sqlite;

		String question = "";

		// Since id is an int, it goes into the SQL text as a bare number.
		Cursor cursor = db.rawQuery("SELECT Question FROM " + Table_name + " WHERE " + uid + " = " + id, null);

		if(cursor.moveToFirst()) {
			question = cursor.getString(0);
		}
		cursor.close();
		return question;
	}

	public String readOptionA(int id){
		SQLiteDatabase db = this.sqlite;
		String optionA = "";

		Cursor cursor = db.rawQuery("SELECT OptionA FROM " + Table_name + " WHERE " + uid + " = " + id, null);

		if(cursor.moveToFirst()) {
			optionA = cursor.getString(0);
		}
		cursor.close();
		return optionA;
	}

	public String readOptionB(int id){
		SQLiteDatabase db = this.sqlite;
		String optionB = "";

		Cursor cursor = db.rawQuery("SELECT OptionB FROM " + Table_name + " WHERE " + uid + " = " + id, null);

		if(cursor.moveToFirst()) {
			optionB = cursor.getString(0);
		}
		cursor.close();
		return optionB;
	}

	public String readOptionC(int id){
		SQLiteDatabase db = this.sqlite;
		String optionC = "";

		Cursor cursor = db.rawQuery("SELECT OptionC FROM " + Table_name + " WHERE " + uid + " = " + id, null);

		if(cursor.moveToFirst()) {
			optionC = cursor.getString(0);
		}
		cursor.close();
		return optionC;
	}

	public String readOptionD(int id){
		SQLiteDatabase db = this.sqlite;
		String optionD = "";

		Cursor cursor = db.rawQuery("SELECT OptionD FROM " + Table_name + " WHERE " + uid + " = " + id, null);

		if(cursor.moveToFirst()) {
			optionD = cursor.getString(0);
		}
		cursor.close();
		return optionD;
	}

	public String readAnswer(int id){
		SQLiteDatabase db = this.sqlite;
		String answer = "";

		Cursor cursor = db.rawQuery("SELECT Answer FROM " + Table_name + " WHERE " + uid + " = " + id,null);

		if(cursor.moveToFirst()) {
			answer = cursor.getString(0);
		}
		cursor.close();
		return answer;
	}



	public List<QuestionPojo> getAllQuestions()
	{
		SQLiteDatabase db = this.sqlite;
		String selectAll = "SELECT  * FROM " + Table_name;
		Cursor cursor = db.rawQuery(selectAll, null);
		List<QuestionPojo> questionList = new ArrayList<QuestionPojo>();

		// An empty table skips the loop and returns an empty list.
		if (cursor.moveToFirst())
		{
			do
			{
				QuestionPojo question = new QuestionPojo();

				// Columns are found by name rather than position; _id comes back as a string.
				question.setUid(cursor.getString(cursor.getColumnIndex(uid)));
				question.setQuestion(cursor.getString(cursor.getColumnIndex(Question)));
				question.setAnswer(cursor.getString(cursor.getColumnIndex(Answer)));
				question.setOptionA(cursor.getString(cursor.getColumnIndex(OptionA)));
				question.setOptionB(cursor.getString(cursor.getColumnIndex(OptionB)));
				question.setOptionC(cursor.getString(cursor.getColumnIndex(OptionC)));
				question.setOptionD(cursor.getString(cursor.getColumnIndex(OptionD)));

				questionList.add(question);

			}while (cursor.moveToNext());
		}

		cursor.close();
		return questionList;
	}

	/**
	 * Left empty because the tables arrive in the copied asset instead of being created here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}

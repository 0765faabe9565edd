/*
 * Keeps the calculator history in one SQLite table, where each row stores the two operands in
 * parts (number, dot, decimals, percent), the operator and the display string. Rows are added with
 * addEntry, removed singly by id or all at once, and read back newest first by queryAll, whose
 * cursor feeds HistoryAdapter. Each method opens the database itself and closes it before
 * returning.
 */
package com.pelrobex.calculatormdlight;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class HistoryDatabase extends SQLiteOpenHelper {
	
 private static final String DATABASE_NAME = "ExampleMDLightCalculatorDB";
 private static final int DATABASE_VERSION = 1;
 private static final String HISTORY_TABLE = "mdlightcalc";
 /**
  * Columns returned by queryAll; _id must be among them because CursorAdapter requires a column of
  * that name.
  */
 private static final String[] columns = {BaseColumns._ID, 
										  "var1Num",
										  "var1Dot",
										  "var1Dec",
										  "var2Num",
										  "var2Dot",
										  "var2Dec",
										  "var1Percent",
										  "var2Percent",
										  "oper",
										  "disp"
										  };

public HistoryDatabase(Context context) {
  super(context, DATABASE_NAME, null, DATABASE_VERSION);
}

@Override
public void onCreate(SQLiteDatabase db) {
 // Every column except the autoincrement id is TEXT, so values come back as the strings addEntry
 // was given.
 db.execSQL("CREATE TABLE IF NOT EXISTS " + HISTORY_TABLE + " ( "
   + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
   + "var1Num TEXT, var1Dot TEXT, var1Dec TEXT, var2Num TEXT, var2Dot TEXT, var2Dec TEXT, var1Percent TEXT, var2Percent TEXT, oper TEXT, disp TEXT )");
}

@Override
public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
 // Any version change drops the table, so all stored history is lost on upgrade.
 db.execSQL("DROP TABLE IF EXISTS " + HISTORY_TABLE);
 onCreate(db);
}

public void addEntry(String var1Num, String var1Dot, String var1Dec, String var2Num, String var2Dot, String var2Dec, String var1Percent, String var2Percent, String oper, String disp) {
 SQLiteDatabase db = this.getWritableDatabase();
 ContentValues values = new ContentValues();

 values.put("var1Num", var1Num);
 values.put("var1Dot", var1Dot);
 values.put("var1Dec", var1Dec);
 values.put("var2Num", var2Num);
 values.put("var2Dot", var2Dot);
 values.put("var2Dec", var2Dec);
 values.put("var1Percent", var1Percent);
 values.put("var2Percent", var2Percent);
 values.put("oper", oper);
 values.put("disp", disp);

 db.insert(HISTORY_TABLE, null, values);
 db.close();
}

public void clearAll() {
	 SQLiteDatabase db = this.getWritableDatabase();
	 // A null where clause deletes every row.
	 db.delete(HISTORY_TABLE, null, null);
	 db.close();
}

public void deleteEntry(Integer id) {
	 SQLiteDatabase db = this.getWritableDatabase();
	 // The id is bound as a selection argument; an id with no matching row deletes nothing.
	 db.delete(HISTORY_TABLE, BaseColumns._ID + " = ?", new String[] {  Integer.toString(id) });
	 db.close();
}

public Cursor queryAll() {
 SQLiteDatabase db = this.getReadableDatabase();
 // Sorting by _id descending lists the newest entry first, since ids autoincrement.
 Cursor cursor = db.query(HISTORY_TABLE, //Table to query
                          columns,    //columns to return
                           null,        //columns for the WHERE clause
                           null,        //The values for the WHERE clause
                           null,        //group the rows
                           null,        //filter by row groups
                           BaseColumns._ID + " DESC"); //The sort order

 //Here we move the results to the first position if the results are not null
 if (cursor != null){
    cursor.moveToFirst();
   }
  
 db.close();
 return cursor;  
}

}

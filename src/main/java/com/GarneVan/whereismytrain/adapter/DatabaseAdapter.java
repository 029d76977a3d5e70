/*
 * Keeps an offline SQLite store of train routes and stations, with add, list and delete operations
 * over two tables. Every public method opens the database through the nested DatabaseHelper, which
 * creates both tables the first time the database is opened. The insert methods first read the
 * whole table and skip the insert if a row with the same train number or station code already
 * exists, so a duplicate makes them return -1. The read methods return fresh lists of
 * TrainsOfflineModel or StationModel, built row by row from a cursor.
 */
package com.GarneVan.whereismytrain.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.GarneVan.whereismytrain.trainSearch.station.StationModel;
import com.GarneVan.whereismytrain.trainSearch.train.TrainsOfflineModel;

import java.util.ArrayList;

// offline store data import or not
public class DatabaseAdapter {

    /**
     * Opens and creates the database file, and is shared by every method here, so all of them see
     * the same schema.
     */
    DatabaseHelper databaseHelper;
    Context context;

    public DatabaseAdapter(Context context) {
        this.context = context;
        databaseHelper = new DatabaseHelper(context);
    }

    /**
     * Returns the new row id, or -1 when a row with the same number is already stored or the
     * insert fails; the database is closed before returning.
     */
    public long insertData(String name, String number, String route, String source, String dest) {

        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(DatabaseHelper.NAME, name);
        contentValues.put(DatabaseHelper.NUMBER, number);
        contentValues.put(DatabaseHelper.ROUTE, route);
        contentValues.put(DatabaseHelper.SOURCE, source);
        contentValues.put(DatabaseHelper.DEST, dest);

        long id = -1;
        // Reads every row so the loop below can look for an existing train number; with this
        // column order, index 1 is the Number column.
        Cursor cursor = sqLiteDatabase.query(DatabaseHelper.TABLE_NAME, new String[]{DatabaseHelper.NAME,
                DatabaseHelper.NUMBER, DatabaseHelper.ROUTE, DatabaseHelper.SOURCE, DatabaseHelper.DEST}, null, null, null, null, null);
        if (cursor.getCount() > 0) {
            boolean flag = true;
            while (cursor.moveToNext()) {
                // The match is exact and case-sensitive, so storing number 1234 twice leaves one
                // row, and the second call returns -1.
                if (cursor.getString(1).equals(number)) {
                    flag = false;
                }
            }
            if (flag == true) {
                id = sqLiteDatabase.insert(DatabaseHelper.TABLE_NAME, number, contentValues);
            }
        } else {
            // An empty table has nothing to compare against, so the row is inserted directly.
            id = sqLiteDatabase.insert(DatabaseHelper.TABLE_NAME, number, contentValues);
        }
        cursor.close();
        sqLiteDatabase.close();
        return id;
    }

    /**
     * Returns every stored route as a TrainsOfflineModel, with columns in the order name, number,
     * route, source, dest; an empty table gives an empty list. The cursor and database are closed
     * before returning.
     */
    public ArrayList<TrainsOfflineModel> getAllData() {
        ArrayList<TrainsOfflineModel> moreData = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();

        Cursor cursor = sqLiteDatabase.query(DatabaseHelper.TABLE_NAME, new String[]{DatabaseHelper.NAME,
                DatabaseHelper.NUMBER, DatabaseHelper.ROUTE, DatabaseHelper.SOURCE, DatabaseHelper.DEST}, null, null, null, null, null);
        // The count check is what makes moveToFirst followed by do-while valid, since the body
        // always reads the first row before testing moveToNext.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                moreData.add(new TrainsOfflineModel(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        sqLiteDatabase.close();
        return moreData;
    }

    /**
     * Removes every row whose Number equals the argument and returns how many rows were deleted,
     * which is 0 when none match.
     */
    public int deleteData(String number) {
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();

        String selection = DatabaseHelper.NUMBER + "=?";
        String[] selectionArg = {number};
        return sqLiteDatabase.delete(DatabaseHelper.TABLE_NAME, selection, selectionArg);
    }

    /**
     * Owns the schema: the database name, the version and the column names the adapter uses for
     * both tables. SQLiteOpenHelper calls onCreate on the first open and onUpgrade when the stored
     * version is below DATABASE_VERSION.
     */
    static class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * Kept so that schema errors can be shown as a toast.
         */
        private Context context;
        // Database Information
        private static final String DATABASE_NAME = "database"; //databse name

        // table name
        private static final String TABLE_NAME = "TRAIN_ROUTE";
        private static final String TABLE_NAME_STATION = "STATION"; //table name
        // database version
        private static final int DATABASE_VERSION = 1;
        // table coloum name
        private static final String NAME = "Name";
        private static final String NUMBER = "Number";
        private static final String ROUTE = "Route";
        private static final String SOURCE = "Source";
        private static final String DEST = "Dest";

        // station table column
        private static final String CODE = "Code";

        /**
         * All five route columns are plain strings, with no key or unique constraint, so
         * duplicates are kept out only by the checks in the insert methods.
         */
        private static final String sql = "CREATE TABLE " + TABLE_NAME + " (" + NAME + " VARCHAR," + NUMBER + " VARCHAR," + ROUTE + " VARCHAR," + SOURCE + " VARCHAR," + DEST + " VARCHAR);";
        /**
         * The station table reuses the Name column and adds Code.
         */
        private static final String sql2 = "CREATE TABLE " + TABLE_NAME_STATION + " (" + NAME + " VARCHAR," + CODE + " VARCHAR);";


        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
        }

        /**
         * Creates both tables in one pass; an SQLException is shown as a short toast and is not
         * rethrown.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                db.execSQL(sql);
                db.execSQL(sql2);
            } catch (SQLException e) {
                Toast.makeText(context, "" + e, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {

                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
                onCreate(db);
            } catch (SQLException e) {
                Toast.makeText(context, "" + e, Toast.LENGTH_SHORT).show();
            }
        }
    }

    // station database store value
    public ArrayList<StationModel> getStations() {
        // Builds a StationModel(name, code) for every station row, using the same count guard as
        // getAllData, so an empty table returns an empty list.
        ArrayList<StationModel> moreData = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();

        Cursor cursor = sqLiteDatabase.query(DatabaseHelper.TABLE_NAME_STATION, new String[]{DatabaseHelper.NAME,
                DatabaseHelper.CODE}, null, null, null, null, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                moreData.add(new StationModel(cursor.getString(0), cursor.getString(1)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        sqLiteDatabase.close();
        return moreData;
    }

    /**
     * Returns the new row id, or -1 for a duplicate code, a failed insert, or any exception thrown
     * while opening, querying or inserting.
     */
    public long insertStation(String name, String code) { //name,code coloum
        try {
            SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(DatabaseHelper.NAME, name); // name pass from offline station
            contentValues.put(DatabaseHelper.CODE, code); // code pass from offline station
            long id = -1;
            Cursor cursor = sqLiteDatabase.query(DatabaseHelper.TABLE_NAME_STATION, new String[]{DatabaseHelper.NAME,
                    DatabaseHelper.CODE}, null, null, null, null, null);
            if (cursor.getCount() > 0) {
                boolean flag = true;
                while (cursor.moveToNext()) {
                    // Codes are compared case-insensitively, so storing "abc" after "ABC" is
                    // rejected.
                    if (cursor.getString(1).toLowerCase().equals(code.toLowerCase())) {
                        flag = false;
                    }
                }
                if (flag == true) {
                    id = sqLiteDatabase.insert(DatabaseHelper.TABLE_NAME_STATION, code, contentValues);
                }
            } else {
                id = sqLiteDatabase.insert(DatabaseHelper.TABLE_NAME_STATION, code, contentValues);
            }

            cursor.close();
            sqLiteDatabase.close();
            return id;
        } catch (Exception e) {
            return -1;
        }
    }

}

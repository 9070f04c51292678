/*
 * Keeps a running counter in SQLite by appending one row per increment instead of updating a
 * single value. createData adds a row whose count is either one more than the newest row's count
 * or 1. getidmax gives the row count, and getcd reads the count at a 0-based position, so the
 * newest count sits at getidmax() minus one. Like MyDatabase1, it needs open() before use and
 * shares a static connection and context across instances.
 */
package son.meovat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// Database để đếm
public class MyDatabase4 {
    private static final String DATABASE_NAME = "DB_USER4";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_ACCOUNT1 = "ACCOUNT1";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_CD = "count";
    /**
     * Static, so every instance reads and writes through the connection set by the latest open().
     */
    static SQLiteDatabase db;
    private OpenHelper openHelper;
    private static Context context;

    public MyDatabase4(Context c) {context = c;}

    public MyDatabase4 open () throws SQLException {
        openHelper = new OpenHelper(context);
        db = openHelper.getWritableDatabase();
        return this;
    }
    public void  close() {
        openHelper.close();
    }
    public void DeleteDb(String _id) {
        db.delete(TABLE_ACCOUNT1, COLUMN_ID + "=?", new String[]{_id});
    }
    public void DeleteAll() {
        db.delete(TABLE_ACCOUNT1, null, null);
    }
    /**
     * With value 1, the newest row's count is read and the new row holds it plus one, e.g. 4
     * becomes 5; any other value starts over at 1. Passing 1 on an empty table makes getInt throw
     * because the cursor has no last row, and a null value throws when unboxed.
     */
    public long createData(Integer value) {
        ContentValues contentValues = new ContentValues();
        String[] columns = new String[] {COLUMN_ID, COLUMN_CD};
        Cursor c=db.query(TABLE_ACCOUNT1,columns, null, null, null, null, null);
        int iCD = c.getColumnIndex(COLUMN_CD);
        c.moveToLast();
        int Value;
        if (value == 1)
            Value = c.getInt(iCD);
        else Value = 0;
        c.close();
        contentValues.put(COLUMN_CD,Value + 1);
        return db.insert(TABLE_ACCOUNT1,null,contentValues);
    }
    /**
     * Same text dump as MyDatabase1; an empty table returns the empty literal, which Image checks
     * for.
     */
    public String getData() {
        String[] columns = new String[] {COLUMN_ID, COLUMN_CD};
        Cursor c=db.query(TABLE_ACCOUNT1,columns, null, null, null, null, null);
        int iID = c.getColumnIndex(COLUMN_ID);
        int iCD = c.getColumnIndex(COLUMN_CD);
        String result = "";
        for (c.moveToFirst(); !c.isAfterLast();c.moveToNext()) {
            result += " " + c.getString(iID) + " - cd:" + c.getInt(iCD) + "\n";
        }
        c.close();
        return result;
    }

    /**
     * Walks from the first row to the newest row's id, giving the row count when ids are unique;
     * on an empty table getInt throws.
     */
    public int getidmax() {
        String[] columns = new String[] {COLUMN_ID, COLUMN_CD};
        Cursor c=db.query(TABLE_ACCOUNT1,columns, null, null, null, null, null);
        int iID = c.getColumnIndex(COLUMN_ID);
        c.moveToLast();
        int Id = c.getInt(iID);
        c.moveToFirst();
        int id = 1;
        while (c.getInt(iID) != Id) {
            c.moveToNext();
            id ++;
        }
        c.close();
        return id;
    }

    /**
     * Changes a row's primary key from id to i; reusing an existing id clashes with the primary
     * key.
     */
    public void updateid(String id, String i) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID,i);
        db.update(TABLE_ACCOUNT1,cv,COLUMN_ID + "=?",new String[]{id});
    }

// Get data
    public String getid(int e) {
        String[] columns = new String[] {COLUMN_ID, COLUMN_CD};
        Cursor c=db.query(TABLE_ACCOUNT1,columns, null, null, null, null, null);
        int iID = c.getColumnIndex(COLUMN_ID);
        c.moveToPosition(e);
        String result = c.getString(iID);
        c.close();
        return result;
    }
    /**
     * Reads the count at 0-based position e; the int result is boxed, so the returned Integer is
     * never null.
     */
    public Integer getcd(int e) {
        String[] columns = new String[] {COLUMN_ID, COLUMN_CD};
        Cursor c=db.query(TABLE_ACCOUNT1,columns, null, null, null, null, null);
        int iCD = c.getColumnIndex(COLUMN_CD);
        c.moveToPosition(e);
        int result = c.getInt(iCD);
        c.close();
        return result;
    }
    /**
     * Dropping and recreating the table on upgrade resets the counter to no rows.
     */
    private static class OpenHelper extends SQLiteOpenHelper {
        public OpenHelper(Context context){
            super(context,DATABASE_NAME,null,DATABASE_VERSION);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            String query = "CREATE TABLE " + TABLE_ACCOUNT1 +
                    " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_CD + " INTEGER NOT NULL" + ");";
            db.execSQL(query);
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ACCOUNT1);
            onCreate(db);
        }
    }
}

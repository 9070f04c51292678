/*
 * Wraps a SQLite table of saved items, each row holding title, topic, time, video link and a view
 * count under an autoincrement id. Callers call open() before any query and close() after, since
 * every method uses the static db set by open(). Reads go by 0-based cursor position in the
 * table's default query order, re-running the full query for each single value. The connection and
 * context are static, so the last instance constructed or opened decides what all instances use.
 */
package son.meovat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// DATABASE chuyên mục
public class MyDatabase1 {
    private static final String DATABASE_NAME = "DB_USER1";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_ACCOUNT1 = "ACCOUNT1";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_TD = "tieude";
    public static final String COLUMN_CD = "chuyende";
    public static final String COLUMN_TG = "thoigian";
    public static final String COLUMN_LI = "link";
    public static final String COLUMN_VI = "hienthi";
    /**
     * Shared by all instances and null until the first open(), so any query before that throws.
     */
    static SQLiteDatabase db;
    private OpenHelper openHelper;
    private static Context context;

    /**
     * Only stores the context; nothing touches the database until open().
     */
    public MyDatabase1(Context c) {
context = c;
    }

    public MyDatabase1 open () throws SQLException{
        openHelper = new OpenHelper(context);
        // On first use this creates the file and table through OpenHelper.onCreate.
        db = openHelper.getWritableDatabase();
        return this;
    }
    public void  close() {
        openHelper.close();
    }
// xóa
    public void DeleteDb(String _id) {
        // Removes the row whose id equals the given string; an unknown id deletes nothing.
        db.delete(TABLE_ACCOUNT1, COLUMN_ID + "=?", new String[]{_id});
    }
    public void DeleteAll() {
        db.delete(TABLE_ACCOUNT1, null, null);
    }
    // tạo giá trị
    public long createData(String td, String cd, String tg, String li, int vi) {
        // Returns the new row id, or -1 if SQLite rejects the insert, for instance when a text
        // value is null in one of the NOT NULL columns.
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_TD,td);
        contentValues.put(COLUMN_CD,cd);
        contentValues.put(COLUMN_TG,tg);
        contentValues.put(COLUMN_LI,li);
        contentValues.put(COLUMN_VI,vi);
        return db.insert(TABLE_ACCOUNT1,null,contentValues);
    }
// Get data
    public String getData() {
        String[] columns = new String[] {COLUMN_ID, COLUMN_TD,COLUMN_CD,COLUMN_TG,COLUMN_LI,COLUMN_VI};
        Cursor c=db.query(TABLE_ACCOUNT1,columns, null, null, null, null, null);
        int iID = c.getColumnIndex(COLUMN_ID);
        int iTD = c.getColumnIndex(COLUMN_TD);
        int iCD = c.getColumnIndex(COLUMN_CD);
        int iTG = c.getColumnIndex(COLUMN_TG);
        int iLI = c.getColumnIndex(COLUMN_LI);
        int iVI = c.getColumnIndex(COLUMN_VI);
        // Builds a readable dump with one line per row; an empty table gives an empty string.
        String result = "";
        for (c.moveToFirst(); !c.isAfterLast();c.moveToNext()) {
            result += " " + c.getString(iID) + " - td:" + c.getString(iTD) + " - cd:" + c.getString(iCD) + " - tg:" + c.getString(iTG) +
                    " - li:" + c.getString(iLI) + " - vi:" + c.getInt(iVI) + "\n";
        }
        c.close();
        return result;
    }

    /**
     * Counts rows from the first up to the one whose id matches the last row's id, which equals
     * the row count when ids are unique. For ids 3, 7, 9 the walk visits 3, 7, 9 and returns 3. On
     * an empty table the cursor has no last row and getInt throws.
     */
    public int getidmax() {
        String[] columns = new String[] {COLUMN_ID, COLUMN_TD,COLUMN_CD,COLUMN_TG,COLUMN_LI,COLUMN_VI};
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
// update
    public void updateid(String id, String i) {
        // Rewrites a row's primary key from id to i; an i already in use clashes with the primary
        // key.
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID,i);
        db.update(TABLE_ACCOUNT1,cv,COLUMN_ID + "=?",new String[]{id});
    }

// Get data
    public String getid(int e) {
        // Position e is 0-based in query order, so valid values run from 0 to the row count minus
        // one; outside that range the cursor is not on a row and getString throws.
        String[] columns = new String[] {COLUMN_ID, COLUMN_TD,COLUMN_CD,COLUMN_TG,COLUMN_LI,COLUMN_VI};
        Cursor c=db.query(TABLE_ACCOUNT1,columns, null, null, null, null, null);
        int iID = c.getColumnIndex(COLUMN_ID);
        c.moveToPosition(e);
        String result = c.getString(iID);
        c.close();
        return result;
    }
    /**
     * Same pattern as getid; gettd, getcd, gettg, getli and getvi each read a single column of the
     * row at position e.
     */
    public String gettd(int e) {
        String[] columns = new String[] {COLUMN_ID, COLUMN_TD,COLUMN_CD,COLUMN_TG,COLUMN_LI,COLUMN_VI};
        Cursor c=db.query(TABLE_ACCOUNT1,columns, null, null, null, null, null);
        int iTD = c.getColumnIndex(COLUMN_TD);
        c.moveToPosition(e);
        String result = c.getString(iTD);
        c.close();
        return result;
    }
    public String getcd(int e) {
        String[] columns = new String[] {COLUMN_ID, COLUMN_TD,COLUMN_CD,COLUMN_TG,COLUMN_LI,COLUMN_VI};
        Cursor c=db.query(TABLE_ACCOUNT1,columns, null, null, null, null, null);
        int iCD = c.getColumnIndex(COLUMN_CD);
        c.moveToPosition(e);
        String result = c.getString(iCD);
        c.close();
        return result;
    }
    public String gettg(int e) {
        String[] columns = new String[] {COLUMN_ID, COLUMN_TD,COLUMN_CD,COLUMN_TG,COLUMN_LI,COLUMN_VI};
        Cursor c=db.query(TABLE_ACCOUNT1,columns, null, null, null, null, null);
        int iTG = c.getColumnIndex(COLUMN_TG);
        c.moveToPosition(e);
        String result = c.getString(iTG);
        c.close();
        return result;
    }
    public String getli(int e) {
        String[] columns = new String[] {COLUMN_ID, COLUMN_TD,COLUMN_CD,COLUMN_TG,COLUMN_LI,COLUMN_VI};
        Cursor c=db.query(TABLE_ACCOUNT1,columns, null, null, null, null, null);
        int iLI = c.getColumnIndex(COLUMN_LI);
        c.moveToPosition(e);
        String result = c.getString(iLI);
        c.close();
        return result;
    }

    public int getvi(int e) {
        String[] columns = new String[] {COLUMN_ID, COLUMN_TD,COLUMN_CD,COLUMN_TG,COLUMN_LI,COLUMN_VI};
        Cursor c=db.query(TABLE_ACCOUNT1,columns, null, null, null, null, null);
        int iVI = c.getColumnIndex(COLUMN_VI);
        c.moveToPosition(e);
        int result = c.getInt(iVI);
        c.close();
        return result;
    }
    /**
     * Creates the table on first open, and on a version change drops and rebuilds it, so every
     * saved row is lost on upgrade.
     */
    private static class OpenHelper extends SQLiteOpenHelper {
        public OpenHelper(Context context){
            super(context,DATABASE_NAME,null,DATABASE_VERSION);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            String query = "CREATE TABLE " + TABLE_ACCOUNT1 +
                    " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_TD + " TEXT NOT NULL, " +
                    COLUMN_CD + " TEXT NOT NULL, " +
                    COLUMN_TG + " TEXT NOT NULL, " +
                    COLUMN_LI + " TEXT NOT NULL, " +
                    COLUMN_VI + " INTEGER NOT NULL" + ");";
            db.execSQL(query);
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ACCOUNT1);
            onCreate(db);
        }
    }
}

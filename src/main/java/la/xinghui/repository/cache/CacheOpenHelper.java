/*
 * Opens the SQLite database file "gl_cache" at schema version 1 and creates its single cache
 * table, which maps a non-null text key to a data string plus creation and update times.
 */
package la.xinghui.repository.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CacheOpenHelper extends SQLiteOpenHelper {
    public CacheOpenHelper(Context context) {
        super(context, "gl_cache", null,  1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String sql = "CREATE TABLE IF NOT EXISTS cache (_key TEXT PRIMARY KEY NOT NULL, " +
                "data TEXT, create_time INTEGER, update_time INTEGER )";
        // IF NOT EXISTS lets the statement run without error even when the table is already
        // present.
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}

/*
 * Keeps JSON-encoded lists in the SQLite cache table, one row per string key, through one
 * process-wide instance. Reads go through loadRaw and then loadList, and writes go through
 * saveList and then saveRaw. appendList, upsert, removeItem and updateItem each load the whole
 * list, change it in memory and write it back. Every public method is synchronized on the
 * instance, so these read-modify-write sequences do not interleave, and the nested calls re-enter
 * the same lock. Each raw read or write opens the database through the helper and closes it before
 * returning.
 */
package la.xinghui.repository.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

public class CacheStore {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile CacheStore instance;
    private CacheOpenHelper dbHelper;

    private CacheStore(Context context) {
        this.dbHelper = new CacheOpenHelper(context);
    }

    /**
     * Only the first call creates the store, and later context arguments are ignored. The
     * application context is kept so that a short-lived caller context is not retained.
     */
    public static CacheStore getInstance(Context context) {
        if (instance == null) {
            synchronized (CacheStore.class) {
                if (instance == null) {
                    instance = new CacheStore(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    /**
     * Loads the stored list and adds the given items at its end, e.g. stored [a, b] plus [c] is
     * saved as [a, b, c]. When loadList gives null, the given list is saved on its own.
     */
    public synchronized <T> void appendList(String key, List<T> item, Class<T> clazz) {
        List<T> data = loadList(key, clazz);
        if (data != null) {
            data.addAll(item);
            saveList(key, data);
        } else {
            saveList(key, item);
        }
    }

    /**
     * Matches by equals. The first stored element equal to item is replaced, and otherwise item is
     * appended, e.g. stored [x1, y] with x2.equals(x1) becomes [x2, y].
     */
    public synchronized <T> void upsert(String key, T item, Class<T> clazz) {
        List<T> data = loadList(key, clazz);
        if (data == null) {
            data = new ArrayList<>();
            data.add(item);
        } else {
            int index = data.indexOf(item);
            if (index == -1) {
                data.add(item);
            } else {
                data.set(index, item);
            }
        }

        saveList(key, data);
    }

    /**
     * Returns the data column of the row for key. When there is no row, or reading throws (the
     * stack trace is printed), the result is the empty string.
     */
    public synchronized String loadRaw(String key) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT data FROM cache WHERE _key = ?", new String[]{key});

        String json = "";
        try {
            if (cursor != null && cursor.moveToFirst()) {
                json = cursor.getString(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Closing in finally releases the database even after a failed read; the next call
            // reopens it through the helper.
            db.close();
        }

        return json;
    }

    /**
     * Parses the stored text as a JSON array of clazz. When parsing fails, the failure is reported
     * to the crash reporter with the offending text and null is returned.
     */
    public synchronized <T> List<T> loadList(String key, Class<T> clazz) {
        String json = loadRaw(key);
        if (json == null) {
            return null;
        }

        List<T> data = null;
        try {
            data = JSON.parseArray(json, clazz);
        } catch (Exception ex) {
            CrashReport.postCatchedException(new Exception("convert json String to List error: =====\n" + json));
        }
        return data;
    }

    /**
     * Writes one row inside a transaction, with create_time and update_time both set to the same
     * current time.
     */
    public synchronized void saveRaw(String key, String json) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("_key", key);
            values.put("data", json);
            long time = System.currentTimeMillis();
            values.put("create_time", time);
            values.put("update_time", time);
            // replace inserts, or on a conflicting _key replaces the whole row, so create_time is
            // reset on every save.
            db.replace("cache", null, values);

            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; after an
            // exception the write is rolled back.
            db.endTransaction();
            db.close();
        }
    }

    public synchronized void saveList(String key, List<?> items) {
        saveRaw(key, JSON.toJSONString(items));
    }

    /**
     * A key with no row deletes nothing. As with saveRaw, a failure rolls back and is only
     * printed.
     */
    public synchronized void remove(String key) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            db.delete("cache", "_key = ?", new String[]{key});
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * List.remove drops only the first element equal to item. The list is saved even when nothing
     * matched.
     */
    public synchronized <T> void removeItem(String key, T item, Class<T> clazz) {
        List<T> data = loadList(key, clazz);
        if (data != null) {
            data.remove(item);
            saveList(key, data);
        }
    }

    /**
     * Unlike upsert, this replaces every element equal to item and never appends when none match.
     */
    public synchronized <T> void updateItem(String key, T item, Class<T> clazz) {
        List<T> data = loadList(key, clazz);
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).equals(item)) {
                    data.set(i, item);
                }
            }
        }

        saveList(key, data);
    }
}

package la.xinghui.repository.migration;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One schema step, run by SchemaUpgradeHelper when leaving the version in the subclass's name.
 * createTables and dropTables name the step's tables; migrate does the step.
 */
public abstract class SchemaMigration {

    protected Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public abstract void createTables(SQLiteDatabase db);

    public abstract void dropTables(SQLiteDatabase db);

    public abstract void migrate(SQLiteDatabase db);

    /**
     * Rebuilds the step's tables: dropTables, then createTables. The rows of the tables of the
     * given DAOs are kept: they are copied aside first and copied back into the columns the old
     * and the new table both have. Tables of DAOs not given come back empty.
     */
    @SafeVarargs
    protected final void migrateTable(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> tables = new ArrayList<>();
        List<String[]> newColumns = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            if (!tableExists(db, config.tablename)) {
                continue;
            }
            db.execSQL("DROP TABLE IF EXISTS \"" + tempName(config.tablename) + "\"");
            db.execSQL("ALTER TABLE \"" + config.tablename + "\" RENAME TO \"" + tempName(config.tablename) + "\"");
            tables.add(config.tablename);
            newColumns.add(config.allColumns);
        }

        dropTables(db);
        createTables(db);

        for (int i = 0; i < tables.size(); i++) {
            String table = tables.get(i);
            String temp = tempName(table);
            List<String> oldColumns = getColumns(db, temp);
            List<String> columns = new ArrayList<>();
            for (String column : newColumns.get(i)) {
                if (oldColumns.contains(column)) {
                    columns.add("\"" + column + "\"");
                }
            }
            if (!columns.isEmpty()) {
                String list = TextUtils.join(",", columns);
                db.execSQL("INSERT INTO \"" + table + "\" (" + list + ") SELECT " + list + " FROM \"" + temp + "\"");
            }
            db.execSQL("DROP TABLE \"" + temp + "\"");
        }
    }

    private static String tempName(String table) {
        return table + "_TEMP";
    }

    private static boolean tableExists(SQLiteDatabase db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> getColumns(SQLiteDatabase db, String table) {
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
        try {
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } finally {
            cursor.close();
        }
    }
}

/*
 * Schema step that recreates the VCardExtraInfo table through the inherited migrateTable and then
 * deletes the saved last-update time for contacts.
 */
package la.xinghui.repository.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import la.xinghui.repository.base.BaseDao;
import la.xinghui.repository.dao.VCardExtraInfoDao;

public class DBMigrationHelper10 extends SchemaMigration {

	@Override
	public void createTables(SQLiteDatabase db) {
		VCardExtraInfoDao.createTable(db, true);
	}

	@Override
	public void dropTables(SQLiteDatabase db) {
		VCardExtraInfoDao.dropTable(db, true);
	}

	@Override
	public void migrate(SQLiteDatabase db) {
		migrateTable(db);
		// The context is the one SchemaUpgradeHelper sets before it calls migrate.
		clearContactUpdateTime(context);
	}

	public static void clearContactUpdateTime(Context context) {
		// The preferences file is named by BaseDao.userId. apply writes to disk in the background,
		// so the call does not block the migration.
		SharedPreferences sharedPreferences = context.getSharedPreferences(BaseDao.userId, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove("LAST_UPDATE_CONTACT_TIME");
		editor.apply();
	}
}

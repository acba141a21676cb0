/*
 * Schema step that hands UserInfoDao to the inherited migrateTable, with create and drop hooks
 * that use IF NOT EXISTS and IF EXISTS.
 */
package la.xinghui.repository.migration;

import android.database.sqlite.SQLiteDatabase;

import la.xinghui.repository.dao.UserInfoDao;

public class DBMigrationHelper19 extends SchemaMigration {

	@Override
	public void createTables(SQLiteDatabase db) {
		UserInfoDao.createTable(db, true);
	}

	@Override
	public void dropTables(SQLiteDatabase db) {
		UserInfoDao.dropTable(db, true);
	}

	@Override
	public void migrate(SQLiteDatabase db) {
		migrateTable(db,UserInfoDao.class);
	}
}

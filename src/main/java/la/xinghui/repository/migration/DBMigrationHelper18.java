/*
 * Schema step that hands MessageReadStatusDao to the inherited migrateTable, with create and drop
 * hooks that use IF NOT EXISTS and IF EXISTS.
 */
package la.xinghui.repository.migration;

import android.database.sqlite.SQLiteDatabase;

import la.xinghui.repository.dao.MessageReadStatusDao;

public class DBMigrationHelper18 extends SchemaMigration {

	@Override
	public void createTables(SQLiteDatabase db) {
		MessageReadStatusDao.createTable(db, true);
	}

	@Override
	public void dropTables(SQLiteDatabase db) {
		MessageReadStatusDao.dropTable(db, true);
	}

	@Override
	public void migrate(SQLiteDatabase db) {
		migrateTable(db,MessageReadStatusDao.class);
	}
}

/*
 * Schema step that hands RecentConversationDao to the inherited migrateTable, with create and drop
 * hooks that use IF NOT EXISTS and IF EXISTS.
 */
package la.xinghui.repository.migration;

import android.database.sqlite.SQLiteDatabase;

import la.xinghui.repository.dao.RecentConversationDao;

public class DBMigrationHelper17 extends SchemaMigration {

	@Override
	public void createTables(SQLiteDatabase db) {
		RecentConversationDao.createTable(db, true);
	}

	@Override
	public void dropTables(SQLiteDatabase db) {
		RecentConversationDao.dropTable(db, true);
	}

	@Override
	public void migrate(SQLiteDatabase db) {
		migrateTable(db,RecentConversationDao.class);
	}
}

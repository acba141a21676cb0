/*
 * Schema step that hands DownloadRecordDao to the inherited migrateTable, with create and drop
 * hooks for that table.
 */
package la.xinghui.repository.migration;

import android.database.sqlite.SQLiteDatabase;

import la.xinghui.repository.dao.DownloadRecordDao;

public class DBMigrationHelper11 extends SchemaMigration {

	@Override
	public void createTables(SQLiteDatabase db) {
		// IF NOT EXISTS makes a repeated create harmless.
		DownloadRecordDao.createTable(db, true);
	}

	@Override
	public void dropTables(SQLiteDatabase db) {
		DownloadRecordDao.dropTable(db, true);
	}

	@Override
	public void migrate(SQLiteDatabase db) {
		migrateTable(db,DownloadRecordDao.class);
	}
}

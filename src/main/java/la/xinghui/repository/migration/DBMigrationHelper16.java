/*
 * Schema step that hands DownloadRecordDao to the inherited migrateTable, with create and drop
 * hooks that use IF NOT EXISTS and IF EXISTS.
 */
package la.xinghui.repository.migration;

import android.database.sqlite.SQLiteDatabase;

import la.xinghui.repository.dao.DownloadRecordDao;

public class DBMigrationHelper16 extends SchemaMigration {

	@Override
	public void createTables(SQLiteDatabase db) {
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

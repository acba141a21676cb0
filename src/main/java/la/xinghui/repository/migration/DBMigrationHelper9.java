/*
 * Schema step covering the DownloadRecord and DownloadCategory tables. The create and drop hooks
 * handle both tables, and migrate calls the inherited migrateTable with no DAO class.
 */
package la.xinghui.repository.migration;

import android.database.sqlite.SQLiteDatabase;

import la.xinghui.repository.dao.DownloadCategoryDao;
import la.xinghui.repository.dao.DownloadRecordDao;

public class DBMigrationHelper9 extends SchemaMigration {

	@Override
	public void createTables(SQLiteDatabase db) {
		DownloadRecordDao.createTable(db, true);
		DownloadCategoryDao.createTable(db, true);
	}

	@Override
	public void dropTables(SQLiteDatabase db) {
		DownloadRecordDao.dropTable(db, true);
		DownloadCategoryDao.dropTable(db, true);
	}

	@Override
	public void migrate(SQLiteDatabase db) {
		migrateTable(db);
	}
}

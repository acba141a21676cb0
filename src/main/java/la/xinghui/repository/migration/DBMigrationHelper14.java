/*
 * Schema step that migrates the DownloadRecord table and then appends each record's category type
 * to its ITEM_ID.
 */
package la.xinghui.repository.migration;

import android.database.sqlite.SQLiteDatabase;

import la.xinghui.repository.dao.DownloadRecordDao;

public class DBMigrationHelper14 extends SchemaMigration {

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
		// Runs after migrateTable, so it acts on the migrated table. An ITEM_ID of 42 whose
		// category has CATEGORY_TYPE 3 becomes 42_3; when no category matches, the subquery gives
		// NULL and the whole concatenation becomes NULL.
		db.execSQL("UPDATE DOWNLOAD_RECORD SET ITEM_ID = ITEM_ID || '_' || (SELECT CATEGORY_TYPE FROM DOWNLOAD_CATEGORY WHERE DOWNLOAD_RECORD.CATEGORY_ID = DOWNLOAD_CATEGORY.CATEGORY_ID)");
	}
}

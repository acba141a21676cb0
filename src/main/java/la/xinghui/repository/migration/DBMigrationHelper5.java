/*
 * Schema step that only creates the VCardExtraInfo table; its create and drop hooks are empty.
 */
package la.xinghui.repository.migration;

import android.database.sqlite.SQLiteDatabase;

import la.xinghui.repository.dao.VCardExtraInfoDao;

public class DBMigrationHelper5 extends SchemaMigration {
	
	@Override
	public void createTables(SQLiteDatabase db) {
	}

	@Override
	public void dropTables(SQLiteDatabase db) {
	}
	
	@Override
	public void migrate(SQLiteDatabase db) {
		// Without IF NOT EXISTS, this statement raises an error if the table is already present.
		VCardExtraInfoDao.createTable(db, false);
	}

}

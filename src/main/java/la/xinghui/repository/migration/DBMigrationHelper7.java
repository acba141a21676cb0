/*
 * Schema step that hands VCardExtraInfoDao to the inherited migrateTable; the create hook omits IF
 * NOT EXISTS.
 */
package la.xinghui.repository.migration;

import android.database.sqlite.SQLiteDatabase;

import la.xinghui.repository.dao.VCardExtraInfoDao;

public class DBMigrationHelper7 extends SchemaMigration {

	@Override
	public void createTables(SQLiteDatabase db) {
		VCardExtraInfoDao.createTable(db, false);
	}

	@Override
	public void dropTables(SQLiteDatabase db) {
		VCardExtraInfoDao.dropTable(db, true);
	}
	
	@Override
	public void migrate(SQLiteDatabase db) {
		migrateTable(db,VCardExtraInfoDao.class);
	}
	
}

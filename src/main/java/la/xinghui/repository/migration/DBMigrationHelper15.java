/*
 * Schema step whose migrate only creates the KeyVal table when it is missing; the create and drop
 * hooks do nothing.
 */
package la.xinghui.repository.migration;

import android.database.sqlite.SQLiteDatabase;

import la.xinghui.repository.dao.KeyValDao;

public class DBMigrationHelper15 extends SchemaMigration {

	@Override
	public void migrate(SQLiteDatabase db) {
		KeyValDao.createTable(db, true);
	}

	@Override
	public void createTables(SQLiteDatabase db) {

	}

	@Override
	public void dropTables(SQLiteDatabase db) {

	}
}

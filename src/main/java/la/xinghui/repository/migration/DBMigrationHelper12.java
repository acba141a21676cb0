/*
 * Schema step whose migrate only creates the HomeEntryItem table when it is missing; the create
 * and drop hooks do nothing.
 */
package la.xinghui.repository.migration;

import android.database.sqlite.SQLiteDatabase;

import la.xinghui.repository.dao.HomeEntryItemDao;

public class DBMigrationHelper12 extends SchemaMigration {

	@Override
	public void migrate(SQLiteDatabase db) {
		HomeEntryItemDao.createTable(db, true);
	}

	@Override
	public void createTables(SQLiteDatabase db) {

	}

	@Override
	public void dropTables(SQLiteDatabase db) {

	}
}

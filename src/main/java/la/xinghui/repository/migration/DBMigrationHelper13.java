/*
 * Schema step whose migrate only creates the BadgeNumber table when it is missing; the create and
 * drop hooks do nothing.
 */
package la.xinghui.repository.migration;

import android.database.sqlite.SQLiteDatabase;

import la.xinghui.repository.dao.BadgeNumberDao;

public class DBMigrationHelper13 extends SchemaMigration {

	@Override
	public void migrate(SQLiteDatabase db) {
		BadgeNumberDao.createTable(db, true);
	}

	@Override
	public void createTables(SQLiteDatabase db) {

	}

	@Override
	public void dropTables(SQLiteDatabase db) {

	}
}

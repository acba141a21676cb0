/*
 * Schema step that rebuilds the ContactListData table by dropping it and creating it again, which
 * discards its rows.
 */
package la.xinghui.repository.migration;

import android.database.sqlite.SQLiteDatabase;

import la.xinghui.repository.dao.ContactListDataDao;

public class DBMigrationHelper6 extends SchemaMigration {

	@Override
	public void createTables(SQLiteDatabase db) {
		ContactListDataDao.createTable(db, false);
	}

	@Override
	public void dropTables(SQLiteDatabase db) {
		ContactListDataDao.dropTable(db, true);
	}
	
	@Override
	public void migrate(SQLiteDatabase db) {
		// The drop has to come first, because the create omits IF NOT EXISTS and would fail on an
		// existing table.
		dropTables(db);
		createTables(db);
	}
}

/*
 * Schema step covering two tables, AlbumTimeUpdate and AudioListenProgress. The create and drop
 * hooks handle both tables, and migrate calls the inherited migrateTable with no DAO class.
 */
package la.xinghui.repository.migration;

import android.database.sqlite.SQLiteDatabase;

import la.xinghui.repository.dao.AlbumTimeUpdateDao;
import la.xinghui.repository.dao.AudioListenProgressDao;

public class DBMigrationHelper8 extends SchemaMigration {

	@Override
	public void createTables(SQLiteDatabase db) {
		AlbumTimeUpdateDao.createTable(db, true);
		AudioListenProgressDao.createTable(db, true);
	}

	@Override
	public void dropTables(SQLiteDatabase db) {
		AlbumTimeUpdateDao.dropTable(db, true);
		AudioListenProgressDao.dropTable(db, true);
	}

	@Override
	public void migrate(SQLiteDatabase db) {
		migrateTable(db);
	}
}

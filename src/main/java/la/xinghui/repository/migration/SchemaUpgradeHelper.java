/*
 * Upgrades the greenDAO database one version at a time. For each version v from the old version up
 * to one below the new one, it loads the class DBMigrationHelperv by reflection, gives it the app
 * context and runs its migrate. For example, going from 14 to 16 runs DBMigrationHelper14 and then
 * DBMigrationHelper15.
 */
package la.xinghui.repository.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import la.xinghui.repository.dao.DaoMaster;

public class SchemaUpgradeHelper extends DaoMaster.OpenHelper {

	/**
	 * Kept so that each migration step can receive it through setContext.
	 */
	private Context context;

	public SchemaUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory);
		this.context = context;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion);

		// each step loads DBMigrationHelper<version> by name; stops at the first missing one
		while (oldVersion < newVersion) {
			try {
				// Needs a class with a public no-argument constructor that extends
				// SchemaMigration; otherwise one of the exceptions caught below is thrown.
				SchemaMigration dbMigrationHelper = (SchemaMigration) Class.forName("la.xinghui.repository.migration.DBMigrationHelper" + oldVersion).newInstance();
				dbMigrationHelper.setContext(context);

				if (dbMigrationHelper != null) {
					dbMigrationHelper.migrate(db);
				}
			} catch (ClassNotFoundException | ClassCastException | IllegalAccessException | InstantiationException e) {
				Log.e("GreenDao", "Could not migrate from schema from schema: " + oldVersion + " to " + oldVersion);
				break;
			}
			oldVersion++;
		}
	}
}

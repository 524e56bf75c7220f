/*
 * Room migration from schema 12 to 13 that only creates the recommendations table, whose id is an
 * autoincrementing integer key, and leaves existing tables untouched.
 */
package de.brilero.de.data3ready.room;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class UserRoomDatabase_AutoMigration_12_13_Impl extends Migration {
  public UserRoomDatabase_AutoMigration_12_13_Impl() {
    super(12, 13);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS `recommendations` (`sagas_map` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
  }
}

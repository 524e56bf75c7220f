/*
 * Room migration from schema 2 to 3 with an empty migrate body, so the version advances without
 * running any SQL.
 */
package de.brilero.de.data3ready.room;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class UserRoomDatabase_AutoMigration_2_3_Impl extends Migration {
  public UserRoomDatabase_AutoMigration_2_3_Impl() {
    super(2, 3);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
  }
}

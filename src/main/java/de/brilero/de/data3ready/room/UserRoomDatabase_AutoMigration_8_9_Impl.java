/*
 * Moves from version 8 to 9 by adding an empty `genres` table. Existing tables and rows are left
 * untouched, and no post-migrate hook runs.
 */
package de.brilero.de.data3ready.room;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class UserRoomDatabase_AutoMigration_8_9_Impl extends Migration {
  public UserRoomDatabase_AutoMigration_8_9_Impl() {
    super(8, 9);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase database) {
    // Because of `IF NOT EXISTS`, an existing `genres` table is kept as is rather than causing an
    // error.
    database.execSQL("CREATE TABLE IF NOT EXISTS `genres` (`genres_map` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
  }
}

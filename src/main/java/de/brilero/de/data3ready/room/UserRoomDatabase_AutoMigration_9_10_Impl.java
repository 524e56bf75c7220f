/*
 * Moves from version 9 to 10 with two independent changes. It adds a nullable override column to
 * `user_session`, and it creates a `user_profile` table keyed by `profile_id`.
 */
package de.brilero.de.data3ready.room;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class UserRoomDatabase_AutoMigration_9_10_Impl extends Migration {
  public UserRoomDatabase_AutoMigration_9_10_Impl() {
    super(9, 10);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase database) {
    // Existing sessions get NULL in the new column, since no default value is given.
    database.execSQL("ALTER TABLE `user_session` ADD COLUMN `adobe_target_overridden` TEXT DEFAULT NULL");
    database.execSQL("CREATE TABLE IF NOT EXISTS `user_profile` (`profile_id` TEXT NOT NULL, `age_range_type` TEXT NOT NULL, `favorite_ids` TEXT NOT NULL, PRIMARY KEY(`profile_id`))");
  }
}

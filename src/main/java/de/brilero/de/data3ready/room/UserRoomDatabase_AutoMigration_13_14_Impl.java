/*
 * Room migration from schema 13 to 14 that creates brilero_user_profile. It also rebuilds
 * user_profile so that only profile_id, age_range_type and favorite_ids remain.
 */
package de.brilero.de.data3ready.room;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class UserRoomDatabase_AutoMigration_13_14_Impl extends Migration {
  public UserRoomDatabase_AutoMigration_13_14_Impl() {
    super(13, 14);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    // The new profile table starts empty, and nothing from user_profile is copied into it.
    db.execSQL("CREATE TABLE IF NOT EXISTS `brilero_user_profile` (`profile_id` TEXT NOT NULL, `type` TEXT NOT NULL, `user_id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `name` TEXT NOT NULL, `bookmarks` TEXT, `active_avatar_id` TEXT, `avatar` TEXT NOT NULL, `hiddenAvatars` TEXT, `platform` TEXT NOT NULL, `favorite_ids` TEXT, `preferences` TEXT, PRIMARY KEY(`profile_id`))");
    db.execSQL("CREATE TABLE IF NOT EXISTS `_new_user_profile` (`profile_id` TEXT NOT NULL, `age_range_type` TEXT NOT NULL, `favorite_ids` TEXT, PRIMARY KEY(`profile_id`))");
    // Only the three kept columns are copied, and any other user_profile column is discarded with
    // the old table.
    db.execSQL("INSERT INTO `_new_user_profile` (`profile_id`,`age_range_type`,`favorite_ids`) SELECT `profile_id`,`age_range_type`,`favorite_ids` FROM `user_profile`");
    db.execSQL("DROP TABLE `user_profile`");
    db.execSQL("ALTER TABLE `_new_user_profile` RENAME TO `user_profile`");
  }
}

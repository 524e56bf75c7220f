/*
 * Room migration from schema 11 to 12 that adds adobe_targets and adobe_targets_overridden. It
 * then rebuilds user_session without adobe_target and adobe_target_overridden and finishes with
 * the VersionTwelveAutoMigration callback.
 */
package de.brilero.de.data3ready.room;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class UserRoomDatabase_AutoMigration_11_12_Impl extends Migration {
  private final AutoMigrationSpec callback = new UserRoomDatabase.VersionTwelveAutoMigration();

  public UserRoomDatabase_AutoMigration_11_12_Impl() {
    super(11, 12);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `user_session` ADD COLUMN `adobe_targets` TEXT NOT NULL DEFAULT '{defaultContent=defaultContent}'");
    db.execSQL("ALTER TABLE `user_session` ADD COLUMN `adobe_targets_overridden` TEXT NOT NULL DEFAULT '{defaultContent=defaultContent}'");
    db.execSQL("CREATE TABLE IF NOT EXISTS `_new_user_session` (`session_id` TEXT NOT NULL, `user_name` TEXT, `profile` TEXT, `adobe_targets` TEXT NOT NULL DEFAULT '{defaultContent=defaultContent}', `adobe_targets_overridden` TEXT NOT NULL DEFAULT '{defaultContent=defaultContent}', `x_age_range` TEXT NOT NULL, `x_age` INTEGER NOT NULL, `target_age_range` TEXT NOT NULL, `refresh_token` TEXT, `refresh_token_expires_date` INTEGER, `refresh_token_payload` TEXT, `access_token` TEXT, `access_token_expires_date` INTEGER, `access_token_payload` TEXT, `is_remembered` INTEGER NOT NULL DEFAULT false, PRIMARY KEY(`session_id`))");
    // The copy omits adobe_target and adobe_target_overridden, so their old values are dropped
    // here. adobe_targets and adobe_targets_overridden take the default
    // '{defaultContent=defaultContent}' in every copied row.
    db.execSQL("INSERT INTO `_new_user_session` (`session_id`,`user_name`,`profile`,`x_age_range`,`x_age`,`target_age_range`,`refresh_token`,`refresh_token_expires_date`,`refresh_token_payload`,`access_token`,`access_token_expires_date`,`access_token_payload`,`is_remembered`) SELECT `session_id`,`user_name`,`profile`,`x_age_range`,`x_age`,`target_age_range`,`refresh_token`,`refresh_token_expires_date`,`refresh_token_payload`,`access_token`,`access_token_expires_date`,`access_token_payload`,`is_remembered` FROM `user_session`");
    db.execSQL("DROP TABLE `user_session`");
    db.execSQL("ALTER TABLE `_new_user_session` RENAME TO `user_session`");
    // onPostMigrate runs after the rename, so the callback sees the final user_session layout
    // under its original name.
    callback.onPostMigrate(db);
  }
}

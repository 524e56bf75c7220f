/*
 * Room migration from schema 10 to 11 that rebuilds user_session by creating a new table, copying
 * the rows, dropping the old table and renaming the new one. SQLite's ALTER TABLE cannot change
 * column constraints or defaults in place.
 */
package de.brilero.de.data3ready.room;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class UserRoomDatabase_AutoMigration_10_11_Impl extends Migration {
  public UserRoomDatabase_AutoMigration_10_11_Impl() {
    super(10, 11);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    // The rebuilt table gives adobe_target, adobe_target_overridden and is_remembered NOT NULL
    // defaults.
    db.execSQL("CREATE TABLE IF NOT EXISTS `_new_user_session` (`session_id` TEXT NOT NULL, `user_name` TEXT, `profile` TEXT, `adobe_target` TEXT NOT NULL DEFAULT '{defaultContent=defaultContent}', `adobe_target_overridden` TEXT NOT NULL DEFAULT '{defaultContent=defaultContent}', `x_age_range` TEXT NOT NULL, `x_age` INTEGER NOT NULL, `target_age_range` TEXT NOT NULL, `refresh_token` TEXT, `refresh_token_expires_date` INTEGER, `refresh_token_payload` TEXT, `access_token` TEXT, `access_token_expires_date` INTEGER, `access_token_payload` TEXT, `is_remembered` INTEGER NOT NULL DEFAULT false, PRIMARY KEY(`session_id`))");
    // Because the copy lists every column explicitly, the defaults do not apply here, and each old
    // row must already hold non-null values in the NOT NULL columns.
    db.execSQL("INSERT INTO `_new_user_session` (`session_id`,`user_name`,`profile`,`adobe_target`,`adobe_target_overridden`,`x_age_range`,`x_age`,`target_age_range`,`refresh_token`,`refresh_token_expires_date`,`refresh_token_payload`,`access_token`,`access_token_expires_date`,`access_token_payload`,`is_remembered`) SELECT `session_id`,`user_name`,`profile`,`adobe_target`,`adobe_target_overridden`,`x_age_range`,`x_age`,`target_age_range`,`refresh_token`,`refresh_token_expires_date`,`refresh_token_payload`,`access_token`,`access_token_expires_date`,`access_token_payload`,`is_remembered` FROM `user_session`");
    // The old table is dropped only after the copy, and the rename puts the rebuilt table back
    // under the name user_session.
    db.execSQL("DROP TABLE `user_session`");
    db.execSQL("ALTER TABLE `_new_user_session` RENAME TO `user_session`");
  }
}

/*
 * Moves `user_session` from version 7 to 8 by adding refresh and access token payload columns and
 * rebuilding the table without `refresh_expires_in`, `accessTokenExpiresIn` and `payload`. The
 * rebuild copies rows into `_new_user_session`, drops the old table and renames the new one, then
 * the spec's post-migrate hook runs.
 */
package de.brilero.de.data3ready.room;

import androidx.annotation.NonNull;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class UserRoomDatabase_AutoMigration_7_8_Impl extends Migration {
  private final AutoMigrationSpec callback = new UserRoomDatabase.VersionEightAutoMigration();

  public UserRoomDatabase_AutoMigration_7_8_Impl() {
    super(7, 8);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase database) {
    database.execSQL("ALTER TABLE `user_session` ADD COLUMN `refresh_token_payload` TEXT DEFAULT NULL");
    database.execSQL("ALTER TABLE `user_session` ADD COLUMN `access_token_payload` TEXT DEFAULT NULL");
    database.execSQL("CREATE TABLE IF NOT EXISTS `_new_user_session` (`session_id` TEXT NOT NULL, `user_name` TEXT, `profile` TEXT, `adobe_target` TEXT, `x_age_range` TEXT NOT NULL, `x_age` INTEGER NOT NULL, `target_age_range` TEXT NOT NULL, `refresh_token` TEXT, `refresh_token_expires_date` INTEGER, `refresh_token_payload` TEXT, `access_token` TEXT, `access_token_expires_date` INTEGER, `access_token_payload` TEXT, `is_remembered` INTEGER NOT NULL DEFAULT false, PRIMARY KEY(`session_id`))");
    // Neither payload column is copied, so both are NULL in every migrated row. Values in the
    // three columns absent from the new table are lost when the old table is dropped.
    database.execSQL("INSERT INTO `_new_user_session` (`session_id`,`user_name`,`profile`,`adobe_target`,`x_age_range`,`x_age`,`target_age_range`,`refresh_token`,`refresh_token_expires_date`,`access_token`,`access_token_expires_date`,`is_remembered`) SELECT `session_id`,`user_name`,`profile`,`adobe_target`,`x_age_range`,`x_age`,`target_age_range`,`refresh_token`,`refresh_token_expires_date`,`access_token`,`access_token_expires_date`,`is_remembered` FROM `user_session`");
    database.execSQL("DROP TABLE `user_session`");
    database.execSQL("ALTER TABLE `_new_user_session` RENAME TO `user_session`");
    // The hook runs only after the renamed table is in place.
    callback.onPostMigrate(database);
  }
}

/*
 * Room migration from schema 4 to 5 that adds user_info and rebuilds user_session without the sub
 * column. It then runs the VersionFiveAutoMigration callback on the rebuilt table.
 */
package de.brilero.de.data3ready.room;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class UserRoomDatabase_AutoMigration_4_5_Impl extends Migration {
  private final AutoMigrationSpec callback = new UserRoomDatabase.VersionFiveAutoMigration();

  public UserRoomDatabase_AutoMigration_4_5_Impl() {
    super(4, 5);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    // The copy below does not list user_info, so every rebuilt row holds NULL there whatever this
    // column held.
    db.execSQL("ALTER TABLE `user_session` ADD COLUMN `user_info` TEXT DEFAULT NULL");
    db.execSQL("CREATE TABLE IF NOT EXISTS `_new_user_session` (`session_id` TEXT NOT NULL, `user_name` TEXT, `profile` TEXT, `adobe_target` TEXT, `x_age_range` TEXT NOT NULL, `x_age` INTEGER NOT NULL, `target_age_range` TEXT NOT NULL, `refresh_token` TEXT, `refresh_expires_in` INTEGER, `refresh_token_expires_date` INTEGER, `user_info` TEXT, `access_token` TEXT, `accessTokenExpiresIn` INTEGER, `access_token_expires_date` INTEGER, PRIMARY KEY(`session_id`))");
    // sub appears in neither column list, so its values are lost when the old table is dropped.
    db.execSQL("INSERT INTO `_new_user_session` (`session_id`,`user_name`,`profile`,`adobe_target`,`x_age_range`,`x_age`,`target_age_range`,`refresh_token`,`refresh_expires_in`,`refresh_token_expires_date`,`access_token`,`accessTokenExpiresIn`,`access_token_expires_date`) SELECT `session_id`,`user_name`,`profile`,`adobe_target`,`x_age_range`,`x_age`,`target_age_range`,`refresh_token`,`refresh_expires_in`,`refresh_token_expires_date`,`access_token`,`accessTokenExpiresIn`,`access_token_expires_date` FROM `user_session`");
    db.execSQL("DROP TABLE `user_session`");
    db.execSQL("ALTER TABLE `_new_user_session` RENAME TO `user_session`");
    // The callback runs after the rename and sees the final user_session.
    callback.onPostMigrate(db);
  }
}

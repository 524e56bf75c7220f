/*
 * Room migration from schema 5 to 6 that rebuilds user_session with a payload column in place of
 * user_info. It then runs the VersionSixAutoMigration callback.
 */
package de.brilero.de.data3ready.room;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class UserRoomDatabase_AutoMigration_5_6_Impl extends Migration {
  private final AutoMigrationSpec callback = new UserRoomDatabase.VersionSixAutoMigration();

  public UserRoomDatabase_AutoMigration_5_6_Impl() {
    super(5, 6);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    // payload also exists in the rebuilt table, but the copy omits it, so every row starts with a
    // NULL payload.
    db.execSQL("ALTER TABLE `user_session` ADD COLUMN `payload` TEXT DEFAULT NULL");
    db.execSQL("CREATE TABLE IF NOT EXISTS `_new_user_session` (`session_id` TEXT NOT NULL, `user_name` TEXT, `profile` TEXT, `adobe_target` TEXT, `x_age_range` TEXT NOT NULL, `x_age` INTEGER NOT NULL, `target_age_range` TEXT NOT NULL, `refresh_token` TEXT, `refresh_expires_in` INTEGER, `refresh_token_expires_date` INTEGER, `payload` TEXT, `access_token` TEXT, `accessTokenExpiresIn` INTEGER, `access_token_expires_date` INTEGER, PRIMARY KEY(`session_id`))");
    // user_info is not copied, so its values disappear with the old table, while the listed
    // columns keep their values.
    db.execSQL("INSERT INTO `_new_user_session` (`session_id`,`user_name`,`profile`,`adobe_target`,`x_age_range`,`x_age`,`target_age_range`,`refresh_token`,`refresh_expires_in`,`refresh_token_expires_date`,`access_token`,`accessTokenExpiresIn`,`access_token_expires_date`) SELECT `session_id`,`user_name`,`profile`,`adobe_target`,`x_age_range`,`x_age`,`target_age_range`,`refresh_token`,`refresh_expires_in`,`refresh_token_expires_date`,`access_token`,`accessTokenExpiresIn`,`access_token_expires_date` FROM `user_session`");
    db.execSQL("DROP TABLE `user_session`");
    db.execSQL("ALTER TABLE `_new_user_session` RENAME TO `user_session`");
    // onPostMigrate runs last, after the rebuilt table has its original name again.
    callback.onPostMigrate(db);
  }
}

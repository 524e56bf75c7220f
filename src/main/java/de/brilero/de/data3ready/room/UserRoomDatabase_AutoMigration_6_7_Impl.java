/*
 * Migrates the `user_session` table from schema version 6 to 7 by adding an `is_remembered` flag.
 * It first adds the column in place, then rebuilds the table by creating `_new_user_session`,
 * copying rows, dropping the old table and renaming the new one. The rebuild steps must run in
 * that order, because the rename only succeeds once the original name is free. The spec's
 * post-migrate hook runs last, on the finished schema.
 */
package de.brilero.de.data3ready.room;

import androidx.annotation.NonNull;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class UserRoomDatabase_AutoMigration_6_7_Impl extends Migration {
  /**
   * Spec instance whose `onPostMigrate` is invoked after the table swap.
   */
  private final AutoMigrationSpec callback = new UserRoomDatabase.VersionSevenAutoMigration();

  public UserRoomDatabase_AutoMigration_6_7_Impl() {
    // Room selects this migration only when the stored version is 6 and the target is 7 or higher.
    super(6, 7);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase database) {
    database.execSQL("ALTER TABLE `user_session` ADD COLUMN `is_remembered` INTEGER NOT NULL DEFAULT false");
    database.execSQL("CREATE TABLE IF NOT EXISTS `_new_user_session` (`session_id` TEXT NOT NULL, `user_name` TEXT, `profile` TEXT, `adobe_target` TEXT, `x_age_range` TEXT NOT NULL, `x_age` INTEGER NOT NULL, `target_age_range` TEXT NOT NULL, `refresh_token` TEXT, `refresh_expires_in` INTEGER, `refresh_token_expires_date` INTEGER, `payload` TEXT, `access_token` TEXT, `accessTokenExpiresIn` INTEGER, `access_token_expires_date` INTEGER, `is_remembered` INTEGER NOT NULL DEFAULT false, PRIMARY KEY(`session_id`))");
    // `is_remembered` is left out of the column list, so every copied row takes the new table's
    // `DEFAULT false` rather than any value from the old table.
    database.execSQL("INSERT INTO `_new_user_session` (`session_id`,`user_name`,`profile`,`adobe_target`,`x_age_range`,`x_age`,`target_age_range`,`refresh_token`,`refresh_expires_in`,`refresh_token_expires_date`,`payload`,`access_token`,`accessTokenExpiresIn`,`access_token_expires_date`) SELECT `session_id`,`user_name`,`profile`,`adobe_target`,`x_age_range`,`x_age`,`target_age_range`,`refresh_token`,`refresh_expires_in`,`refresh_token_expires_date`,`payload`,`access_token`,`accessTokenExpiresIn`,`access_token_expires_date` FROM `user_session`");
    database.execSQL("DROP TABLE `user_session`");
    database.execSQL("ALTER TABLE `_new_user_session` RENAME TO `user_session`");
    // Runs after the rename, so the hook sees `user_session` in its version 7 shape.
    callback.onPostMigrate(database);
  }
}

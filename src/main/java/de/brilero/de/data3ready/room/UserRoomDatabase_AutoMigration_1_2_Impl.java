/*
 * Room migration from schema 1 to 2 that appends five nullable token columns to user_session with
 * ALTER TABLE ADD COLUMN. Existing rows are kept and read NULL in each new column.
 */
package de.brilero.de.data3ready.room;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class UserRoomDatabase_AutoMigration_1_2_Impl extends Migration {
  public UserRoomDatabase_AutoMigration_1_2_Impl() {
    super(1, 2);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `user_session` ADD COLUMN `refresh_token` TEXT DEFAULT NULL");
    db.execSQL("ALTER TABLE `user_session` ADD COLUMN `refresh_expires_in` INTEGER DEFAULT NULL");
    db.execSQL("ALTER TABLE `user_session` ADD COLUMN `sub` TEXT DEFAULT NULL");
    db.execSQL("ALTER TABLE `user_session` ADD COLUMN `access_token` TEXT DEFAULT NULL");
    db.execSQL("ALTER TABLE `user_session` ADD COLUMN `accessTokenExpiresIn` INTEGER DEFAULT NULL");
  }
}

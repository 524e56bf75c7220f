/*
 * Room migration from schema 3 to 4 that adds nullable refresh_token_expires_date and
 * access_token_expires_date integer columns to user_session, so existing rows hold NULL in both.
 */
package de.brilero.de.data3ready.room;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class UserRoomDatabase_AutoMigration_3_4_Impl extends Migration {
  public UserRoomDatabase_AutoMigration_3_4_Impl() {
    super(3, 4);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `user_session` ADD COLUMN `refresh_token_expires_date` INTEGER DEFAULT NULL");
    db.execSQL("ALTER TABLE `user_session` ADD COLUMN `access_token_expires_date` INTEGER DEFAULT NULL");
  }
}

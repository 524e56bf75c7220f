/*
 * Room migration from schema 14 to 15 that adds nullable id_token and id_token_payload columns to
 * user_session, so existing rows get NULL in both.
 */
package de.brilero.de.data3ready.room;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class UserRoomDatabase_AutoMigration_14_15_Impl extends Migration {
  public UserRoomDatabase_AutoMigration_14_15_Impl() {
    super(14, 15);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `user_session` ADD COLUMN `id_token` TEXT DEFAULT NULL");
    db.execSQL("ALTER TABLE `user_session` ADD COLUMN `id_token_payload` TEXT DEFAULT NULL");
  }
}

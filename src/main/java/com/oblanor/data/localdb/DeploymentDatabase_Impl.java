package com.oblanor.data.localdb;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Room database implementation of DeploymentDatabase (version 2), written in the form Room
 * generates: the four entity tables with the column names that DeploymentDao_Impl and SyncDao_Impl
 * read and write. Room.databaseBuilder finds this class by its name.
 */
public final class DeploymentDatabase_Impl extends DeploymentDatabase {
  private volatile DeploymentDao _deploymentDao;

  private volatile SyncDao _syncDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `form_entity` (`localID` TEXT NOT NULL, `blockRules` TEXT, `blocks` TEXT, `cip` TEXT, `errors` TEXT, `host` TEXT, `layout` TEXT, `pageMap` TEXT, `streamProperties` TEXT, `requiredMap` TEXT, `sendOptions` TEXT, `surveyKey` TEXT, `text` TEXT, `theme` TEXT, `themeCustomLight` TEXT, `themeCustomDark` TEXT, `themeVariants` TEXT NOT NULL, `dateTimeFormAdded` TEXT NOT NULL, PRIMARY KEY(`localID`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `form_rules_entity` (`localId` TEXT NOT NULL, `rule_id` TEXT NOT NULL, `form_key` TEXT NOT NULL, `percentage` TEXT, `trigger` TEXT NOT NULL, `session` INTEGER NOT NULL, `target` TEXT, `date` TEXT, `clock` TEXT, `isWebView` INTEGER, `shownTimestamp` TEXT, `events` TEXT NOT NULL, `domain` TEXT NOT NULL, PRIMARY KEY(`localId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `sync_metadata_entity` (`id` INTEGER NOT NULL, `lastFetch` TEXT NOT NULL, `deploymentRulesCount` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `feedback_entity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `feedback` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `form_entity`");
        db.execSQL("DROP TABLE IF EXISTS `form_rules_entity`");
        db.execSQL("DROP TABLE IF EXISTS `sync_metadata_entity`");
        db.execSQL("DROP TABLE IF EXISTS `feedback_entity`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsFormEntity = new HashMap<String, TableInfo.Column>(18);
        _columnsFormEntity.put("localID", new TableInfo.Column("localID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormEntity.put("blockRules", new TableInfo.Column("blockRules", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormEntity.put("blocks", new TableInfo.Column("blocks", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormEntity.put("cip", new TableInfo.Column("cip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormEntity.put("errors", new TableInfo.Column("errors", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormEntity.put("host", new TableInfo.Column("host", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormEntity.put("layout", new TableInfo.Column("layout", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormEntity.put("pageMap", new TableInfo.Column("pageMap", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormEntity.put("streamProperties", new TableInfo.Column("streamProperties", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormEntity.put("requiredMap", new TableInfo.Column("requiredMap", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormEntity.put("sendOptions", new TableInfo.Column("sendOptions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormEntity.put("surveyKey", new TableInfo.Column("surveyKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormEntity.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormEntity.put("theme", new TableInfo.Column("theme", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormEntity.put("themeCustomLight", new TableInfo.Column("themeCustomLight", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormEntity.put("themeCustomDark", new TableInfo.Column("themeCustomDark", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormEntity.put("themeVariants", new TableInfo.Column("themeVariants", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormEntity.put("dateTimeFormAdded", new TableInfo.Column("dateTimeFormAdded", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFormEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFormEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFormEntity = new TableInfo("form_entity", _columnsFormEntity, _foreignKeysFormEntity, _indicesFormEntity);
        final TableInfo _existingFormEntity = TableInfo.read(db, "form_entity");
        if (!_infoFormEntity.equals(_existingFormEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "form_entity.\n"
                  + " Expected:\n" + _infoFormEntity + "\n"
                  + " Found:\n" + _existingFormEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsFormRulesEntity = new HashMap<String, TableInfo.Column>(13);
        _columnsFormRulesEntity.put("localId", new TableInfo.Column("localId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormRulesEntity.put("rule_id", new TableInfo.Column("rule_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormRulesEntity.put("form_key", new TableInfo.Column("form_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormRulesEntity.put("percentage", new TableInfo.Column("percentage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormRulesEntity.put("trigger", new TableInfo.Column("trigger", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormRulesEntity.put("session", new TableInfo.Column("session", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormRulesEntity.put("target", new TableInfo.Column("target", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormRulesEntity.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormRulesEntity.put("clock", new TableInfo.Column("clock", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormRulesEntity.put("isWebView", new TableInfo.Column("isWebView", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormRulesEntity.put("shownTimestamp", new TableInfo.Column("shownTimestamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormRulesEntity.put("events", new TableInfo.Column("events", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormRulesEntity.put("domain", new TableInfo.Column("domain", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFormRulesEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFormRulesEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFormRulesEntity = new TableInfo("form_rules_entity", _columnsFormRulesEntity, _foreignKeysFormRulesEntity, _indicesFormRulesEntity);
        final TableInfo _existingFormRulesEntity = TableInfo.read(db, "form_rules_entity");
        if (!_infoFormRulesEntity.equals(_existingFormRulesEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "form_rules_entity.\n"
                  + " Expected:\n" + _infoFormRulesEntity + "\n"
                  + " Found:\n" + _existingFormRulesEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsSyncMetadataEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsSyncMetadataEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncMetadataEntity.put("lastFetch", new TableInfo.Column("lastFetch", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncMetadataEntity.put("deploymentRulesCount", new TableInfo.Column("deploymentRulesCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSyncMetadataEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSyncMetadataEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSyncMetadataEntity = new TableInfo("sync_metadata_entity", _columnsSyncMetadataEntity, _foreignKeysSyncMetadataEntity, _indicesSyncMetadataEntity);
        final TableInfo _existingSyncMetadataEntity = TableInfo.read(db, "sync_metadata_entity");
        if (!_infoSyncMetadataEntity.equals(_existingSyncMetadataEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "sync_metadata_entity.\n"
                  + " Expected:\n" + _infoSyncMetadataEntity + "\n"
                  + " Found:\n" + _existingSyncMetadataEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsFeedbackEntity = new HashMap<String, TableInfo.Column>(2);
        _columnsFeedbackEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFeedbackEntity.put("feedback", new TableInfo.Column("feedback", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFeedbackEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFeedbackEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFeedbackEntity = new TableInfo("feedback_entity", _columnsFeedbackEntity, _foreignKeysFeedbackEntity, _indicesFeedbackEntity);
        final TableInfo _existingFeedbackEntity = TableInfo.read(db, "feedback_entity");
        if (!_infoFeedbackEntity.equals(_existingFeedbackEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "feedback_entity.\n"
                  + " Expected:\n" + _infoFeedbackEntity + "\n"
                  + " Found:\n" + _existingFeedbackEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, LEGACY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Identifies this schema; a stored database with another hash is migrated (here: recreated).
   */
  private static final String IDENTITY_HASH = "5f0b6c1d2e3a4b5c6d7e8f90a1b2c3d4";

  private static final String LEGACY_HASH = "0d4c3b2a1f0e9d8c7b6a5f4e3d2c1b0a";

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "form_entity","form_rules_entity","sync_metadata_entity","feedback_entity");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `form_entity`");
      _db.execSQL("DELETE FROM `form_rules_entity`");
      _db.execSQL("DELETE FROM `sync_metadata_entity`");
      _db.execSQL("DELETE FROM `feedback_entity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DeploymentDao.class, DeploymentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SyncDao.class, SyncDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public DeploymentDao deploymentDao() {
    if (_deploymentDao != null) {
      return _deploymentDao;
    } else {
      synchronized(this) {
        if(_deploymentDao == null) {
          _deploymentDao = new DeploymentDao_Impl(this);
        }
        return _deploymentDao;
      }
    }
  }

  @Override
  public SyncDao syncDao() {
    if (_syncDao != null) {
      return _syncDao;
    } else {
      synchronized(this) {
        if(_syncDao == null) {
          _syncDao = new SyncDao_Impl(this);
        }
        return _syncDao;
      }
    }
  }
}

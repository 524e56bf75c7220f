package com.oblanor.data.localdb;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.oblanor.data.localdb.model.SyncMetadataEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the single sync metadata row, written in the form Room generates for SyncDao.
 * Every method suspends through CoroutinesRoom.execute.
 */
public final class SyncDao_Impl implements SyncDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SyncMetadataEntity> __insertionAdapterOfSyncMetadataEntity;

  public SyncDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSyncMetadataEntity = new EntityInsertionAdapter<SyncMetadataEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // With OR REPLACE, storing the row with the same id again overwrites it.
        return "INSERT OR REPLACE INTO `sync_metadata_entity` (`id`,`lastFetch`,`deploymentRulesCount`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SyncMetadataEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getLastFetch());
        statement.bindLong(3, entity.getDeploymentRulesCount());
      }
    };
  }

  @Override
  public Object upsertSync(final SyncMetadataEntity sync,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfSyncMetadataEntity.insert(sync);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getLastSync(final Continuation<? super SyncMetadataEntity> $completion) {
    final String _sql = "SELECT * FROM sync_metadata_entity WHERE id = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SyncMetadataEntity>() {
      @Override
      @Nullable
      public SyncMetadataEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLastFetch = CursorUtil.getColumnIndexOrThrow(_cursor, "lastFetch");
          final int _cursorIndexOfDeploymentRulesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "deploymentRulesCount");
          final SyncMetadataEntity _result;
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpLastFetch;
            _tmpLastFetch = _cursor.getString(_cursorIndexOfLastFetch);
            final int _tmpDeploymentRulesCount;
            _tmpDeploymentRulesCount = _cursor.getInt(_cursorIndexOfDeploymentRulesCount);
            _result = new SyncMetadataEntity(_tmpId,_tmpLastFetch,_tmpDeploymentRulesCount);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

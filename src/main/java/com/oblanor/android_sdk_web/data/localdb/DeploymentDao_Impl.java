/*
 * Stores two kinds of record in SQLite through Room: form rules in form_rules_entity and cached
 * form definitions in form_entity. Each write method binds its arguments and runs one statement
 * inside a database transaction on Room's coroutine path. Each read method binds a pooled query,
 * maps the cursor's columns back into entity objects, and releases the cursor and query in a
 * finally block. Lists, JSON objects and model objects pass through one shared Converters instance
 * as strings in both directions, and Booleans are stored as 1, 0 or NULL. The insert and update
 * statements are set up once in the constructor and reused on every call.
 */
package com.oblanor.android_sdk_web.data.localdb;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.JsonObject;
import com.oblanor.android_sdk_web.data.localdb.converters.Converters;
import com.oblanor.android_sdk_web.data.localdb.model.ClockModel;
import com.oblanor.android_sdk_web.data.localdb.model.DateModel;
import com.oblanor.android_sdk_web.data.localdb.model.FormRulesEntity;
import com.oblanor.android_sdk_web.data.localdb.model.TargetModel;
import com.oblanor.android_sdk_web.data.models.ThemeCustom;
import com.oblanor.android_sdk_web.data.models.form.StreamProperties;
import com.oblanor.android_sdk_web.domain.model.FormEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements DeploymentDao on one RoomDatabase. Each public method other than
 * getRequiredConverters is a Kotlin suspend function seen from Java, so it takes a Continuation
 * and returns an Object that is either the result or the coroutine suspension marker.
 */
@SuppressWarnings("unchecked")
public final class DeploymentDao_Impl implements DeploymentDao {
  /**
   * One converter instance is shared by both insertion adapters, the rule update and every reader.
   * The string format its forward methods write must be the one its reverse methods read, or
   * stored rows will not map back.
   */
  private final Converters __converters = new Converters();

  /**
   * Database that every statement, query and transaction in this class runs against; it is
   * supplied once by the constructor and never replaced.
   */
  private final RoomDatabase __db;

  /**
   * Reusable INSERT OR REPLACE statement for rule rows, created in the constructor.
   */
  private final EntityInsertionAdapter<FormRulesEntity> __insertionAdapterOfFormRulesEntity;

  /**
   * Reusable INSERT OR REPLACE statement for cached form rows, created in the constructor.
   */
  private final EntityInsertionAdapter<FormEntity> __insertionAdapterOfFormEntity;

  /**
   * Each shared statement holds one compiled SQL string. A method acquires it, binds arguments,
   * executes it and releases it in finally, so the next call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteRule;

  /**
   * Argument-free delete of every rule row.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFormRules;

  /**
   * Sets the shown time on the rule rows matching a form key.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateRuleShownTimestampByFormKey;

  /**
   * Rewrites most columns of one rule, found by rule_id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateFormRule;

  /**
   * Argument-free delete of every cached form row.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearCache;

  /**
   * Creates both insertion adapters and all five shared statements up front. Each createQuery
   * supplies the SQL that Room compiles when the statement is first acquired.
   */
  public DeploymentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFormRulesEntity = new EntityInsertionAdapter<FormRulesEntity>(__db) {
      @Override
      public String createQuery() {
        // The fourteen placeholders follow the column list here, and bind fills them by those same
        // positions, so adding, removing or reordering a column means changing both together.
        // Because of OR REPLACE, a row that breaks a primary-key or uniqueness constraint is
        // deleted and the new row takes its place instead of the insert failing.
        return "INSERT OR REPLACE INTO `form_rules_entity` (`localId`,`rule_id`,`form_key`,`percentage`,`trigger`,`session`,`target`,`date`,`clock`,`isWebView`,`dateTimeRuleAdded`,`shownTimestamp`,`events`,`domain`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one FormRulesEntity into the statement. Each absent nullable value is bound as SQL
      // NULL instead of being passed to bindString, which rejects null.
      @Override
      public void bind(SupportSQLiteStatement stmt, FormRulesEntity value) {
        // Position 1 is localId. Positions 1 to 14 below match the column list in createQuery one
        // for one.
        if (value.getLocalId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLocalId());
        }
        if (value.getRuleId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRuleId());
        }
        if (value.getFormKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFormKey());
        }
        if (value.getPercentage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPercentage());
        }
        if (value.getTrigger() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTrigger());
        }
        // session is a primitive int, so it is bound directly with no null branch.
        stmt.bindLong(6, value.getSession());
        // The target list, the date model and the clock model are stored as converter-made
        // strings; whenever a converter returns null, the column gets NULL.
        final String _tmp = __converters.targetModelToString(value.getTarget());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        final String _tmp_1 = __converters.dateLogicToString(value.getDate());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
        final String _tmp_2 = __converters.hourModelToString(value.getClock());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_2);
        }
        // Maps the nullable Boolean to a nullable Integer: TRUE gives 1, FALSE gives 0 and null
        // stays null, so the column keeps three states.
        final Integer _tmp_3;
        if (value.isWebView() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.isWebView() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_3);
        }
        // dateTimeRuleAdded and shownTimestamp are stored as plain strings, exactly as the entity
        // holds them.
        if (value.getDateTimeRuleAdded() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDateTimeRuleAdded());
        }
        if (value.getShownTimestamp() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getShownTimestamp());
        }
        // The event list goes through the string-list converter into column 13, and domain fills
        // the last placeholder.
        final String _tmp_4 = __converters.fromStringListToString(value.getEvents());
        if (_tmp_4 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_4);
        }
        if (value.getDomain() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDomain());
        }
      }
    };
    // Adapter for cached forms. It has fifteen placeholders in the column order below, all filled
    // by position in bind.
    this.__insertionAdapterOfFormEntity = new EntityInsertionAdapter<FormEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE here too: a form row that conflicts on a key constraint is overwritten
        // instead of the insert failing.
        return "INSERT OR REPLACE INTO `form_entity` (`localID`,`blockRules`,`blocks`,`cip`,`errors`,`host`,`layout`,`pageMap`,`streamProperties`,`requiredMap`,`surveyKey`,`text`,`theme`,`themeCustom`,`dateTimeFormAdded`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one FormEntity into the statement. Absent strings and null converter results are
      // bound as NULL.
      @Override
      public void bind(SupportSQLiteStatement stmt, FormEntity value) {
        if (value.getLocalID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLocalID());
        }
        // The four JsonObject fields (block rules, blocks, page map, required map) all use
        // fromJsonObjectToString, at positions 2, 3, 8 and 10.
        final String _tmp = __converters.fromJsonObjectToString(value.getBlockRules());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1 = __converters.fromJsonObjectToString(value.getBlocks());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        if (value.getCip() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCip());
        }
        // The error list is serialised by the object-list converter; its reverse on read is
        // fromStringToObjectList.
        final String _tmp_2 = __converters.fromObjectListToString(value.getErrors());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_2);
        }
        if (value.getHost() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getHost());
        }
        // The layout integer list becomes one string through the int-list converter.
        final String _tmp_3 = __converters.fromIntListToString(value.getLayout());
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_3);
        }
        final String _tmp_4 = __converters.fromJsonObjectToString(value.getPageMap());
        if (_tmp_4 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_4);
        }
        // Stream properties and, further down, the custom theme each have a dedicated converter
        // pair used again when reading.
        final String _tmp_5 = __converters.fromStreamPropertiesToString(value.getStreamProperties());
        if (_tmp_5 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_5);
        }
        final String _tmp_6 = __converters.fromJsonObjectToString(value.getRequiredMap());
        if (_tmp_6 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_6);
        }
        if (value.getSurveyKey() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSurveyKey());
        }
        if (value.getText() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getText());
        }
        if (value.getTheme() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTheme());
        }
        // Position 14 is the custom theme; position 15, the added date-time, is stored as a plain
        // string.
        final String _tmp_7 = __converters.fromThemeCustomToString(value.getThemeCustom());
        if (_tmp_7 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_7);
        }
        if (value.getDateTimeFormAdded() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDateTimeFormAdded());
        }
      }
    };
    // Shared delete of one rule by rule id.
    this.__preparedStmtOfDeleteRule = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQL equality with NULL is never true, so binding a null rule id deletes nothing.
        final String _query = "DELETE FROM form_rules_entity WHERE rule_id = ?";
        return _query;
      }
    };
    // Clears the rules table only; form_entity is left as it is.
    this.__preparedStmtOfDeleteAllFormRules = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM form_rules_entity";
        return _query;
      }
    };
    // Shared update of the shown timestamp for rules with a given form key.
    this.__preparedStmtOfUpdateRuleShownTimestampByFormKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Every rule row that shares the form key gets the timestamp, not just the first one.
        final String _query = "UPDATE form_rules_entity SET shownTimestamp = ? WHERE form_key = ?";
        return _query;
      }
    };
    // Shared update that rewrites a rule's columns in place.
    this.__preparedStmtOfUpdateFormRule = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // trigger is quoted with backticks because TRIGGER is an SQLite keyword. localId, rule_id
        // and shownTimestamp are not in the SET list, so an update keeps their stored values.
        // Placeholder 12 is the rule_id filter.
        final String _query = "UPDATE form_rules_entity SET form_key = ?, percentage = ?, `trigger` = ?, session = ?, target = ?, date = ?, clock = ?, isWebView = ?, dateTimeRuleAdded = ?, events = ?, domain = ? WHERE rule_id = ?";
        return _query;
      }
    };
    // Clears the form cache only; rule rows survive.
    this.__preparedStmtOfClearCache = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM form_entity";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one rule row. Passing true to CoroutinesRoom.execute marks the work as a
   * write, so Room runs it on its transaction executor.
   */
  @Override
  public Object insertFormRules(final FormRulesEntity deployment,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The explicit transaction commits the row only if setTransactionSuccessful is reached. An
        // exception from insert skips that call, so endTransaction rolls the write back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfFormRulesEntity.insert(deployment);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // endTransaction sits in finally, so the transaction is closed on both the success and
          // the failure path.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Inserts or replaces one cached form, following the same transaction flow as insertFormRules.
   */
  @Override
  public Object insertFormData(final FormEntity form,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter acquires, binds, executes and releases its own statement, so this method
          // does not handle the statement directly.
          __insertionAdapterOfFormEntity.insert(form);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Deletes the rule rows with the given rule id through the shared delete statement.
   */
  @Override
  public Object deleteRule(final String ruleId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Arguments are bound right after acquire, before the transaction opens, because binding
        // reads and changes no data.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRule.acquire();
        int _argIndex = 1;
        // A null rule id is bound as NULL, which matches no row, so the call is a no-op.
        if (ruleId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, ruleId);
        }
        // The transaction wraps only the execute call; a failure there rolls back and still
        // reaches the finally block.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Release follows endTransaction inside finally, so the shared statement goes back for
          // reuse even when execution throws.
          __preparedStmtOfDeleteRule.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Removes every row from form_rules_entity; there are no arguments to bind.
   */
  @Override
  public Object deleteAllFormRules(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFormRules.acquire();
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the affected row count, which is dropped here, so callers
          // cannot tell how many rules were removed.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAllFormRules.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * The parameters arrive as formKey then shownTime, but the SQL wants the time first. With
   * formKey "A" and shownTime "T", "T" goes to placeholder 1 and "A" to placeholder 2.
   */
  @Override
  public Object updateRuleShownTimestampByFormKey(final String formKey, final String shownTime,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRuleShownTimestampByFormKey.acquire();
        int _argIndex = 1;
        // A null shownTime writes NULL into the timestamp column; a null formKey matches no row at
        // all.
        if (shownTime == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, shownTime);
        }
        // Placeholder 2 is the WHERE filter on form_key.
        _argIndex = 2;
        if (formKey == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, formKey);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateRuleShownTimestampByFormKey.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Overwrites eleven columns of the rule whose rule_id matches, leaving localId and
   * shownTimestamp as stored. An unknown rule id updates zero rows without an error.
   */
  @Override
  public Object updateFormRule(final String ruleId, final String formKey, final String percentage,
      final String trigger, final int session, final List<TargetModel> target,
      final DateModel date, final ClockModel clock, final Boolean isWebView,
      final String dateTimeRuleAdded, final List<String> events, final String domain,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Placeholders 1 to 11 follow the SET list order and placeholder 12 is the WHERE value,
        // which is why ruleId, the first parameter, is bound last.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFormRule.acquire();
        int _argIndex = 1;
        if (formKey == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, formKey);
        }
        _argIndex = 2;
        if (percentage == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, percentage);
        }
        _argIndex = 3;
        if (trigger == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, trigger);
        }
        // session is primitive, so it is always bound as a long and can never become NULL.
        _argIndex = 4;
        _stmt.bindLong(_argIndex, session);
        _argIndex = 5;
        // The same converter methods as the insert adapter are used, so updated and inserted rows
        // share one string format.
        final String _tmp = __converters.targetModelToString(target);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _tmp);
        }
        _argIndex = 6;
        final String _tmp_1 = __converters.dateLogicToString(date);
        if (_tmp_1 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _tmp_1);
        }
        _argIndex = 7;
        final String _tmp_2 = __converters.hourModelToString(clock);
        if (_tmp_2 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _tmp_2);
        }
        _argIndex = 8;
        // Same three-state Boolean mapping as on insert: true gives 1, false gives 0 and null
        // gives NULL.
        final Integer _tmp_3;
        if (isWebView == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = isWebView ? 1 : 0;
        }
        if (_tmp_3 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, _tmp_3);
        }
        _argIndex = 9;
        if (dateTimeRuleAdded == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, dateTimeRuleAdded);
        }
        _argIndex = 10;
        final String _tmp_4 = __converters.fromStringListToString(events);
        if (_tmp_4 == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _tmp_4);
        }
        _argIndex = 11;
        if (domain == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, domain);
        }
        // ruleId fills placeholder 12, the WHERE filter; a null id matches nothing.
        _argIndex = 12;
        if (ruleId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, ruleId);
        }
        // Only the execute call runs inside the transaction; all twelve bindings are done before
        // it opens.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Released in finally, after the transaction ends, like every other shared statement
          // here.
          __preparedStmtOfUpdateFormRule.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Deletes every cached form row inside a transaction.
   */
  @Override
  public Object clearCache(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearCache.acquire();
        __db.beginTransaction();
        try {
          // The returned row count is ignored, so an already empty table is not treated as an
          // error.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearCache.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Reads every rule row. An empty table yields an empty list, never null.
   */
  @Override
  public Object getAllFormsRules(final Continuation<? super List<FormRulesEntity>> $completion) {
    final String _sql = "SELECT * FROM form_rules_entity";
    // RoomSQLiteQuery instances are pooled. The second argument is the placeholder count, zero
    // here, and the query must be released once the cursor is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal goes to CoroutinesRoom.execute so that cancelling the calling coroutine can
    // cancel the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Passing false marks the work as a read, so no transaction is opened around it.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FormRulesEntity>>() {
      @Override
      public List<FormRulesEntity> call() throws Exception {
        // The cursor is closed in finally whether mapping finishes or throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop. A missing column throws,
          // so renaming a column without updating this mapping fails loudly.
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfRuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "rule_id");
          final int _cursorIndexOfFormKey = CursorUtil.getColumnIndexOrThrow(_cursor, "form_key");
          final int _cursorIndexOfPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "percentage");
          final int _cursorIndexOfTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "trigger");
          final int _cursorIndexOfSession = CursorUtil.getColumnIndexOrThrow(_cursor, "session");
          final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfClock = CursorUtil.getColumnIndexOrThrow(_cursor, "clock");
          final int _cursorIndexOfIsWebView = CursorUtil.getColumnIndexOrThrow(_cursor, "isWebView");
          final int _cursorIndexOfDateTimeRuleAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTimeRuleAdded");
          final int _cursorIndexOfShownTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "shownTimestamp");
          final int _cursorIndexOfEvents = CursorUtil.getColumnIndexOrThrow(_cursor, "events");
          final int _cursorIndexOfDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "domain");
          // The list is presized from the cursor's row count, which is zero for an empty table.
          final List<FormRulesEntity> _result = new ArrayList<FormRulesEntity>(_cursor.getCount());
          // Each pass maps one row, in whatever order SQLite returns them, because the query has
          // no ORDER BY.
          while(_cursor.moveToNext()) {
            final FormRulesEntity _item;
            final String _tmpLocalId;
            if (_cursor.isNull(_cursorIndexOfLocalId)) {
              _tmpLocalId = null;
            } else {
              _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
            }
            final String _tmpRuleId;
            if (_cursor.isNull(_cursorIndexOfRuleId)) {
              _tmpRuleId = null;
            } else {
              _tmpRuleId = _cursor.getString(_cursorIndexOfRuleId);
            }
            final String _tmpFormKey;
            if (_cursor.isNull(_cursorIndexOfFormKey)) {
              _tmpFormKey = null;
            } else {
              _tmpFormKey = _cursor.getString(_cursorIndexOfFormKey);
            }
            final String _tmpPercentage;
            if (_cursor.isNull(_cursorIndexOfPercentage)) {
              _tmpPercentage = null;
            } else {
              _tmpPercentage = _cursor.getString(_cursorIndexOfPercentage);
            }
            final String _tmpTrigger;
            if (_cursor.isNull(_cursorIndexOfTrigger)) {
              _tmpTrigger = null;
            } else {
              _tmpTrigger = _cursor.getString(_cursorIndexOfTrigger);
            }
            final int _tmpSession;
            // session is read as an int with no null check, to match the primitive constructor
            // parameter.
            _tmpSession = _cursor.getInt(_cursorIndexOfSession);
            final List<TargetModel> _tmpTarget;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfTarget)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfTarget);
            }
            // A NULL target column hands null to the converter; what the converter returns for
            // null is up to Converters.
            _tmpTarget = __converters.jsonToTargetModel(_tmp);
            final DateModel _tmpDate;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfDate);
            }
            _tmpDate = __converters.jsonToDateLogic(_tmp_1);
            final ClockModel _tmpClock;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfClock)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfClock);
            }
            _tmpClock = __converters.jsonToHourModel(_tmp_2);
            final Boolean _tmpIsWebView;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfIsWebView)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsWebView);
            }
            // Reverses the Boolean encoding: NULL gives null, 0 gives false and any other integer
            // gives true, so 1 and 2 both read as true.
            _tmpIsWebView = _tmp_3 == null ? null : _tmp_3 != 0;
            final String _tmpDateTimeRuleAdded;
            if (_cursor.isNull(_cursorIndexOfDateTimeRuleAdded)) {
              _tmpDateTimeRuleAdded = null;
            } else {
              _tmpDateTimeRuleAdded = _cursor.getString(_cursorIndexOfDateTimeRuleAdded);
            }
            final String _tmpShownTimestamp;
            if (_cursor.isNull(_cursorIndexOfShownTimestamp)) {
              _tmpShownTimestamp = null;
            } else {
              _tmpShownTimestamp = _cursor.getString(_cursorIndexOfShownTimestamp);
            }
            final List<String> _tmpEvents;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfEvents)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfEvents);
            }
            _tmpEvents = __converters.fromStringToStringList(_tmp_4);
            final String _tmpDomain;
            if (_cursor.isNull(_cursorIndexOfDomain)) {
              _tmpDomain = null;
            } else {
              _tmpDomain = _cursor.getString(_cursorIndexOfDomain);
            }
            // The arguments follow FormRulesEntity's constructor order, which is the same fourteen
            // fields in column order.
            _item = new FormRulesEntity(_tmpLocalId,_tmpRuleId,_tmpFormKey,_tmpPercentage,_tmpTrigger,_tmpSession,_tmpTarget,_tmpDate,_tmpClock,_tmpIsWebView,_tmpDateTimeRuleAdded,_tmpShownTimestamp,_tmpEvents,_tmpDomain);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed first, then the pooled query is released back for reuse.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Looks up one rule by rule_id and returns null when no row matches; a null id binds NULL and
   * therefore also returns null.
   */
  @Override
  public Object searchForExistingRuleId(final String ruleId,
      final Continuation<? super FormRulesEntity> $completion) {
    final String _sql = "SELECT * FROM form_rules_entity WHERE rule_id = ?";
    // One placeholder, bound before the callable is handed to Room.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ruleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ruleId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // A read with a cancellation signal, following the same pattern as getAllFormsRules.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FormRulesEntity>() {
      @Override
      public FormRulesEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfRuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "rule_id");
          final int _cursorIndexOfFormKey = CursorUtil.getColumnIndexOrThrow(_cursor, "form_key");
          final int _cursorIndexOfPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "percentage");
          final int _cursorIndexOfTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "trigger");
          final int _cursorIndexOfSession = CursorUtil.getColumnIndexOrThrow(_cursor, "session");
          final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfClock = CursorUtil.getColumnIndexOrThrow(_cursor, "clock");
          final int _cursorIndexOfIsWebView = CursorUtil.getColumnIndexOrThrow(_cursor, "isWebView");
          final int _cursorIndexOfDateTimeRuleAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTimeRuleAdded");
          final int _cursorIndexOfShownTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "shownTimestamp");
          final int _cursorIndexOfEvents = CursorUtil.getColumnIndexOrThrow(_cursor, "events");
          final int _cursorIndexOfDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "domain");
          final FormRulesEntity _result;
          // Only the first row is mapped; if several rows share the rule id, the rest are ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpLocalId;
            if (_cursor.isNull(_cursorIndexOfLocalId)) {
              _tmpLocalId = null;
            } else {
              _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
            }
            final String _tmpRuleId;
            if (_cursor.isNull(_cursorIndexOfRuleId)) {
              _tmpRuleId = null;
            } else {
              _tmpRuleId = _cursor.getString(_cursorIndexOfRuleId);
            }
            final String _tmpFormKey;
            if (_cursor.isNull(_cursorIndexOfFormKey)) {
              _tmpFormKey = null;
            } else {
              _tmpFormKey = _cursor.getString(_cursorIndexOfFormKey);
            }
            final String _tmpPercentage;
            if (_cursor.isNull(_cursorIndexOfPercentage)) {
              _tmpPercentage = null;
            } else {
              _tmpPercentage = _cursor.getString(_cursorIndexOfPercentage);
            }
            final String _tmpTrigger;
            if (_cursor.isNull(_cursorIndexOfTrigger)) {
              _tmpTrigger = null;
            } else {
              _tmpTrigger = _cursor.getString(_cursorIndexOfTrigger);
            }
            final int _tmpSession;
            _tmpSession = _cursor.getInt(_cursorIndexOfSession);
            final List<TargetModel> _tmpTarget;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfTarget)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfTarget);
            }
            _tmpTarget = __converters.jsonToTargetModel(_tmp);
            final DateModel _tmpDate;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfDate);
            }
            _tmpDate = __converters.jsonToDateLogic(_tmp_1);
            final ClockModel _tmpClock;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfClock)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfClock);
            }
            _tmpClock = __converters.jsonToHourModel(_tmp_2);
            final Boolean _tmpIsWebView;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfIsWebView)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsWebView);
            }
            _tmpIsWebView = _tmp_3 == null ? null : _tmp_3 != 0;
            final String _tmpDateTimeRuleAdded;
            if (_cursor.isNull(_cursorIndexOfDateTimeRuleAdded)) {
              _tmpDateTimeRuleAdded = null;
            } else {
              _tmpDateTimeRuleAdded = _cursor.getString(_cursorIndexOfDateTimeRuleAdded);
            }
            final String _tmpShownTimestamp;
            if (_cursor.isNull(_cursorIndexOfShownTimestamp)) {
              _tmpShownTimestamp = null;
            } else {
              _tmpShownTimestamp = _cursor.getString(_cursorIndexOfShownTimestamp);
            }
            final List<String> _tmpEvents;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfEvents)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfEvents);
            }
            _tmpEvents = __converters.fromStringToStringList(_tmp_4);
            final String _tmpDomain;
            if (_cursor.isNull(_cursorIndexOfDomain)) {
              _tmpDomain = null;
            } else {
              _tmpDomain = _cursor.getString(_cursorIndexOfDomain);
            }
            // Built from the same fourteen columns, in the same order, as in getAllFormsRules.
            _result = new FormRulesEntity(_tmpLocalId,_tmpRuleId,_tmpFormKey,_tmpPercentage,_tmpTrigger,_tmpSession,_tmpTarget,_tmpDate,_tmpClock,_tmpIsWebView,_tmpDateTimeRuleAdded,_tmpShownTimestamp,_tmpEvents,_tmpDomain);
          } else {
            // No matching row gives a null result rather than an exception.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The cursor and the pooled query are both released whether a row was found or not.
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Same mapping as the rule-id lookup but filtered on form_key. With no ORDER BY, SQLite decides
   * which of several rows sharing a form key comes first.
   */
  @Override
  public Object searchForExistingRuleIdWithFormKey(final String formKey,
      final Continuation<? super FormRulesEntity> $completion) {
    // A null form key binds NULL, matches no row, and the method returns null.
    final String _sql = "SELECT * FROM form_rules_entity WHERE form_key = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (formKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, formKey);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FormRulesEntity>() {
      @Override
      public FormRulesEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfRuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "rule_id");
          final int _cursorIndexOfFormKey = CursorUtil.getColumnIndexOrThrow(_cursor, "form_key");
          final int _cursorIndexOfPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "percentage");
          final int _cursorIndexOfTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "trigger");
          final int _cursorIndexOfSession = CursorUtil.getColumnIndexOrThrow(_cursor, "session");
          final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfClock = CursorUtil.getColumnIndexOrThrow(_cursor, "clock");
          final int _cursorIndexOfIsWebView = CursorUtil.getColumnIndexOrThrow(_cursor, "isWebView");
          final int _cursorIndexOfDateTimeRuleAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTimeRuleAdded");
          final int _cursorIndexOfShownTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "shownTimestamp");
          final int _cursorIndexOfEvents = CursorUtil.getColumnIndexOrThrow(_cursor, "events");
          final int _cursorIndexOfDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "domain");
          final FormRulesEntity _result;
          // Only one row is read even when updateRuleShownTimestampByFormKey has stamped several
          // rows with this key.
          if(_cursor.moveToFirst()) {
            final String _tmpLocalId;
            if (_cursor.isNull(_cursorIndexOfLocalId)) {
              _tmpLocalId = null;
            } else {
              _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
            }
            final String _tmpRuleId;
            if (_cursor.isNull(_cursorIndexOfRuleId)) {
              _tmpRuleId = null;
            } else {
              _tmpRuleId = _cursor.getString(_cursorIndexOfRuleId);
            }
            final String _tmpFormKey;
            if (_cursor.isNull(_cursorIndexOfFormKey)) {
              _tmpFormKey = null;
            } else {
              _tmpFormKey = _cursor.getString(_cursorIndexOfFormKey);
            }
            final String _tmpPercentage;
            if (_cursor.isNull(_cursorIndexOfPercentage)) {
              _tmpPercentage = null;
            } else {
              _tmpPercentage = _cursor.getString(_cursorIndexOfPercentage);
            }
            final String _tmpTrigger;
            if (_cursor.isNull(_cursorIndexOfTrigger)) {
              _tmpTrigger = null;
            } else {
              _tmpTrigger = _cursor.getString(_cursorIndexOfTrigger);
            }
            final int _tmpSession;
            _tmpSession = _cursor.getInt(_cursorIndexOfSession);
            final List<TargetModel> _tmpTarget;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfTarget)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfTarget);
            }
            _tmpTarget = __converters.jsonToTargetModel(_tmp);
            final DateModel _tmpDate;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfDate);
            }
            _tmpDate = __converters.jsonToDateLogic(_tmp_1);
            final ClockModel _tmpClock;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfClock)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfClock);
            }
            _tmpClock = __converters.jsonToHourModel(_tmp_2);
            final Boolean _tmpIsWebView;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfIsWebView)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsWebView);
            }
            _tmpIsWebView = _tmp_3 == null ? null : _tmp_3 != 0;
            final String _tmpDateTimeRuleAdded;
            if (_cursor.isNull(_cursorIndexOfDateTimeRuleAdded)) {
              _tmpDateTimeRuleAdded = null;
            } else {
              _tmpDateTimeRuleAdded = _cursor.getString(_cursorIndexOfDateTimeRuleAdded);
            }
            final String _tmpShownTimestamp;
            if (_cursor.isNull(_cursorIndexOfShownTimestamp)) {
              _tmpShownTimestamp = null;
            } else {
              _tmpShownTimestamp = _cursor.getString(_cursorIndexOfShownTimestamp);
            }
            final List<String> _tmpEvents;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfEvents)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfEvents);
            }
            _tmpEvents = __converters.fromStringToStringList(_tmp_4);
            final String _tmpDomain;
            if (_cursor.isNull(_cursorIndexOfDomain)) {
              _tmpDomain = null;
            } else {
              _tmpDomain = _cursor.getString(_cursorIndexOfDomain);
            }
            _result = new FormRulesEntity(_tmpLocalId,_tmpRuleId,_tmpFormKey,_tmpPercentage,_tmpTrigger,_tmpSession,_tmpTarget,_tmpDate,_tmpClock,_tmpIsWebView,_tmpDateTimeRuleAdded,_tmpShownTimestamp,_tmpEvents,_tmpDomain);
          } else {
            // An unmatched form key returns null.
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

  /**
   * Loads the cached form for a survey key, or null when none is stored. If several rows share the
   * key, only the first returned row is used.
   */
  @Override
  public Object getForm(final String surveyKey, final Continuation<? super FormEntity> $completion) {
    // surveyKey is the only filter; a null key binds NULL and finds nothing.
    final String _sql = "SELECT * FROM form_entity WHERE surveyKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (surveyKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, surveyKey);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FormEntity>() {
      @Override
      public FormEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // These names must match the form insert's column list. The form table spells localID
          // with a capital D, unlike localId in the rules table.
          final int _cursorIndexOfLocalID = CursorUtil.getColumnIndexOrThrow(_cursor, "localID");
          final int _cursorIndexOfBlockRules = CursorUtil.getColumnIndexOrThrow(_cursor, "blockRules");
          final int _cursorIndexOfBlocks = CursorUtil.getColumnIndexOrThrow(_cursor, "blocks");
          final int _cursorIndexOfCip = CursorUtil.getColumnIndexOrThrow(_cursor, "cip");
          final int _cursorIndexOfErrors = CursorUtil.getColumnIndexOrThrow(_cursor, "errors");
          final int _cursorIndexOfHost = CursorUtil.getColumnIndexOrThrow(_cursor, "host");
          final int _cursorIndexOfLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "layout");
          final int _cursorIndexOfPageMap = CursorUtil.getColumnIndexOrThrow(_cursor, "pageMap");
          final int _cursorIndexOfStreamProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "streamProperties");
          final int _cursorIndexOfRequiredMap = CursorUtil.getColumnIndexOrThrow(_cursor, "requiredMap");
          final int _cursorIndexOfSurveyKey = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyKey");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfTheme = CursorUtil.getColumnIndexOrThrow(_cursor, "theme");
          final int _cursorIndexOfThemeCustom = CursorUtil.getColumnIndexOrThrow(_cursor, "themeCustom");
          final int _cursorIndexOfDateTimeFormAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTimeFormAdded");
          final FormEntity _result;
          // Maps at most one row, in the same column order as the insert.
          if(_cursor.moveToFirst()) {
            final String _tmpLocalID;
            if (_cursor.isNull(_cursorIndexOfLocalID)) {
              _tmpLocalID = null;
            } else {
              _tmpLocalID = _cursor.getString(_cursorIndexOfLocalID);
            }
            final JsonObject _tmpBlockRules;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfBlockRules)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfBlockRules);
            }
            // Each JSON column is parsed back through fromStringToJsonObject; a NULL column passes
            // null to it.
            _tmpBlockRules = __converters.fromStringToJsonObject(_tmp);
            final JsonObject _tmpBlocks;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfBlocks)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfBlocks);
            }
            _tmpBlocks = __converters.fromStringToJsonObject(_tmp_1);
            final String _tmpCip;
            if (_cursor.isNull(_cursorIndexOfCip)) {
              _tmpCip = null;
            } else {
              _tmpCip = _cursor.getString(_cursorIndexOfCip);
            }
            final List<Object> _tmpErrors;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfErrors)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfErrors);
            }
            // The error list is rebuilt by the reverse of the converter used on insert.
            _tmpErrors = __converters.fromStringToObjectList(_tmp_2);
            final String _tmpHost;
            if (_cursor.isNull(_cursorIndexOfHost)) {
              _tmpHost = null;
            } else {
              _tmpHost = _cursor.getString(_cursorIndexOfHost);
            }
            final List<Integer> _tmpLayout;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLayout)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfLayout);
            }
            // Layout integers are rebuilt from their string form by the int-list converter.
            _tmpLayout = __converters.fromStringToIntList(_tmp_3);
            final JsonObject _tmpPageMap;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfPageMap)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfPageMap);
            }
            _tmpPageMap = __converters.fromStringToJsonObject(_tmp_4);
            final StreamProperties _tmpStreamProperties;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfStreamProperties)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfStreamProperties);
            }
            // Stream properties are rebuilt from the string written by
            // fromStreamPropertiesToString.
            _tmpStreamProperties = __converters.fromStringToStreamProperties(_tmp_5);
            final JsonObject _tmpRequiredMap;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfRequiredMap)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfRequiredMap);
            }
            _tmpRequiredMap = __converters.fromStringToJsonObject(_tmp_6);
            final String _tmpSurveyKey;
            if (_cursor.isNull(_cursorIndexOfSurveyKey)) {
              _tmpSurveyKey = null;
            } else {
              _tmpSurveyKey = _cursor.getString(_cursorIndexOfSurveyKey);
            }
            final String _tmpText;
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText);
            }
            final String _tmpTheme;
            if (_cursor.isNull(_cursorIndexOfTheme)) {
              _tmpTheme = null;
            } else {
              _tmpTheme = _cursor.getString(_cursorIndexOfTheme);
            }
            final ThemeCustom _tmpThemeCustom;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfThemeCustom)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfThemeCustom);
            }
            // The custom theme is rebuilt by the reverse of fromThemeCustomToString.
            _tmpThemeCustom = __converters.fromStringToThemeCustom(_tmp_7);
            final String _tmpDateTimeFormAdded;
            if (_cursor.isNull(_cursorIndexOfDateTimeFormAdded)) {
              _tmpDateTimeFormAdded = null;
            } else {
              _tmpDateTimeFormAdded = _cursor.getString(_cursorIndexOfDateTimeFormAdded);
            }
            // The arguments follow FormEntity's constructor order, which is also the insert's
            // column order.
            _result = new FormEntity(_tmpLocalID,_tmpBlockRules,_tmpBlocks,_tmpCip,_tmpErrors,_tmpHost,_tmpLayout,_tmpPageMap,_tmpStreamProperties,_tmpRequiredMap,_tmpSurveyKey,_tmpText,_tmpTheme,_tmpThemeCustom,_tmpDateTimeFormAdded);
          } else {
            // No stored form for this key gives a null result.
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

  /**
   * The empty list means this class needs no provided type converters from outside; it builds its
   * own Converters instance in the field above.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

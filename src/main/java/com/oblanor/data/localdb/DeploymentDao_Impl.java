/*
 * Stores and reads form rules, cached forms and feedback records in a Room SQLite database through
 * three tables: form_rules_entity, form_entity and feedback_entity. Every suspending method hands
 * a Callable to CoroutinesRoom.execute, so the caller suspends while the database work runs.
 * Writes pass true for the transaction flag and also open an explicit transaction around the
 * statement. Reads pass false plus a CancellationSignal. One shared Converters instance turns
 * structured fields (targets, dates, clocks, event lists, JSON objects, theme models) into strings
 * on the way in and parses them back on the way out, so write bindings and read mappings must
 * agree column for column.
 */
package com.oblanor.data.localdb;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.JsonObject;
import com.oblanor.data.localdb.converters.Converters;
import com.oblanor.data.localdb.model.FeedbackEntity;
import com.oblanor.data.localdb.model.FormEntity;
import com.oblanor.data.localdb.model.FormRuleEntity;
import com.oblanor.data.models.form.submodels.ThemeModel;
import com.oblanor.data.models.form.submodels.ThemeVariantModel;
import com.oblanor.domain.models.deployment.responses.submodels.Clock;
import com.oblanor.domain.models.deployment.responses.submodels.Date;
import com.oblanor.domain.models.deployment.responses.submodels.Target;
import com.oblanor.domain.models.form.submodels.StreamProperties;
import com.oblanor.domain.models.post.Feedback;
import com.oblanor.domain.models.submodels.SendOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Maps each DeploymentDao operation onto a fixed SQL string. All state lives in final fields set
 * once in the constructor and reused by every call.
 */
public final class DeploymentDao_Impl implements DeploymentDao {
  /**
   * Database that owns the connection and transactions. Every adapter and shared statement below
   * is bound to it, and every method runs its work against it.
   */
  private final RoomDatabase __db;

  /**
   * Writes FormRuleEntity rows with INSERT OR REPLACE. It is used both for one rule and for a list
   * of rules.
   */
  private final EntityInsertionAdapter<FormRuleEntity> __insertionAdapterOfFormRuleEntity;

  /**
   * Writes FeedbackEntity rows with INSERT OR REPLACE. It is used by insertFeedback.
   */
  private final EntityInsertionAdapter<FeedbackEntity> __insertionAdapterOfFeedbackEntity;

  /**
   * Reusable statement for deleteRule. It must be acquired and released in pairs so that later
   * calls can reuse the compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteRule;

  /**
   * Reusable UPDATE for updateFormRule. Its eleven placeholders are filled positionally by that
   * method.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateFormRule;

  /**
   * Reusable UPDATE that sets only shownTimestamp, matched by form_key.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateRuleShownTimestamp;

  /**
   * Reusable DELETE that empties form_entity. Rules and feedback are not touched.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearCache;

  /**
   * Reusable DELETE that empties feedback_entity.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFeedbacks;

  /**
   * Pairs a plain INSERT with an UPDATE keyed on localID, so upsertForm can store a form whether
   * or not a row with that localID already exists.
   */
  private final EntityUpsertionAdapter<FormEntity> __upsertionAdapterOfFormEntity;

  /**
   * Single converter instance shared by all bindings and cursor mappings. A change to one of its
   * string formats affects rows already stored, because reads parse back whatever earlier writes
   * produced.
   */
  private final Converters __converters = new Converters();

  /**
   * Builds every adapter and shared statement once, up front. Each createQuery only returns SQL
   * text; the statements are compiled by Room when first used.
   */
  public DeploymentDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFormRuleEntity = new EntityInsertionAdapter<FormRuleEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Thirteen placeholders, in the column order that bind below fills from 1 to 13.
        // Inserting, removing or reordering a column here requires the same change to the bind
        // positions. A row that collides with an existing key is replaced, not rejected.
        return "INSERT OR REPLACE INTO `form_rules_entity` (`localId`,`rule_id`,`form_key`,`percentage`,`trigger`,`session`,`target`,`date`,`clock`,`isWebView`,`shownTimestamp`,`events`,`domain`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FormRuleEntity entity) {
        // localId, ruleId, formKey, trigger and domain are bound with bindString and have no null
        // branch, so the entity must supply non-null values for them.
        statement.bindString(1, entity.getLocalId());
        statement.bindString(2, entity.getRuleId());
        statement.bindString(3, entity.getFormKey());
        // percentage may be absent and is then stored as SQL NULL.
        if (entity.getPercentage() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPercentage());
        }
        statement.bindString(5, entity.getTrigger());
        // session is an int widened to long for SQLite's INTEGER storage.
        statement.bindLong(6, entity.getSession());
        // The target list is stored as a string produced by the converter. If the converter yields
        // null, the column gets NULL.
        final String _tmp = __converters.targetModelToString(entity.getTarget());
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp);
        }
        // date and clock follow the same converter-then-null-check pattern as target, each into
        // its own TEXT column.
        final String _tmp_1 = __converters.dateLogicToString(entity.getDate());
        if (_tmp_1 == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp_1);
        }
        final String _tmp_2 = __converters.hourModelToString(entity.getClock());
        if (_tmp_2 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_2);
        }
        // The nullable Boolean becomes three states: true to 1, false to 0, and null to SQL NULL.
        // The readers below map any nonzero value back to true.
        final Integer _tmp_3;
        if (entity.isWebView() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = entity.isWebView() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp_3);
        }
        if (entity.getShownTimestamp() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getShownTimestamp());
        }
        // events is always passed to the converter. NULL is stored only if the converter returns
        // null. The readers throw when the events value they read back converts to null.
        final String _tmp_4 = __converters.fromStringListToString(entity.getEvents());
        if (_tmp_4 == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, _tmp_4);
        }
        // domain fills the last placeholder, position 13.
        statement.bindString(13, entity.getDomain());
      }
    };
    this.__insertionAdapterOfFeedbackEntity = new EntityInsertionAdapter<FeedbackEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Two placeholders: id first, then the serialized feedback.
        return "INSERT OR REPLACE INTO `feedback_entity` (`id`,`feedback`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FeedbackEntity entity) {
        // A null id is bound as SQL NULL, and the column's own definition decides what is stored.
        // getLatestFeedback orders by this id.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        // The Feedback model is stored as a converter-produced string. getLatestFeedback rejects
        // rows whose feedback converts back to null.
        final String _tmp = __converters.feedbackModelToString(entity.getFeedback());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
      }
    };
    this.__preparedStmtOfDeleteRule = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes every row whose rule_id matches, not just one, so rules that share a rule_id go
        // together.
        final String _query = "DELETE FROM form_rules_entity WHERE rule_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFormRule = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholders 1 to 10 are the new column values and 11 is the rule_id in WHERE. localId,
        // rule_id and shownTimestamp are not in the SET list, so an update keeps the row's
        // identity and its last-shown time.
        final String _query = "UPDATE form_rules_entity SET form_key = ?, percentage = ?, `trigger` = ?, session = ?, target = ?, date = ?, clock = ?, isWebView = ?, events = ?, domain = ? WHERE rule_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRuleShownTimestamp = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Matches on form_key, so every rule pointing at that form gets the same shownTimestamp in
        // one statement.
        final String _query = "UPDATE form_rules_entity SET shownTimestamp = ? WHERE form_key = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearCache = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // No WHERE clause: clears every cached form in one statement.
        final String _query = "DELETE FROM form_entity";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllFeedbacks = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // No WHERE clause: clears every stored feedback row.
        final String _query = "DELETE FROM feedback_entity";
        return _query;
      }
    };
    // The upsert tries the insert adapter first. When the insert fails on a uniqueness conflict,
    // it runs the update adapter with the same entity instead.
    this.__upsertionAdapterOfFormEntity = new EntityUpsertionAdapter<FormEntity>(new EntityInsertionAdapter<FormEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Plain INSERT with no conflict clause, so a duplicate key raises a constraint error. The
        // upsertion adapter depends on that error to switch to the UPDATE.
        return "INSERT INTO `form_entity` (`localID`,`blockRules`,`blocks`,`cip`,`errors`,`host`,`layout`,`pageMap`,`streamProperties`,`requiredMap`,`sendOptions`,`surveyKey`,`text`,`theme`,`themeCustomLight`,`themeCustomDark`,`themeVariants`,`dateTimeFormAdded`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FormEntity entity) {
        // localID is the key the UPDATE half matches on. It is bound without a null branch, so it
        // must be present.
        statement.bindString(1, entity.getLocalID());
        // The JSON object columns (blockRules, blocks, pageMap, requiredMap) always go through the
        // converter, even when the field is null. NULL is bound only when the converter returns
        // null.
        final String _tmp = __converters.fromJsonObjectToString(entity.getBlockRules());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        final String _tmp_1 = __converters.fromJsonObjectToString(entity.getBlocks());
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp_1);
        }
        if (entity.getCip() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getCip());
        }
        // errors, layout, streamProperties and sendOptions are converted only when non-null. A
        // null field is stored as NULL without calling the converter.
        final String _tmp_2;
        if (entity.getErrors() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = __converters.fromObjectListToString(entity.getErrors());
        }
        if (_tmp_2 == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp_2);
        }
        if (entity.getHost() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getHost());
        }
        final String _tmp_3;
        if (entity.getLayout() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = __converters.fromIntListToString(entity.getLayout());
        }
        if (_tmp_3 == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp_3);
        }
        final String _tmp_4 = __converters.fromJsonObjectToString(entity.getPageMap());
        if (_tmp_4 == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp_4);
        }
        final String _tmp_5;
        if (entity.getStreamProperties() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = __converters.fromStreamPropertiesToString(entity.getStreamProperties());
        }
        if (_tmp_5 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_5);
        }
        final String _tmp_6 = __converters.fromJsonObjectToString(entity.getRequiredMap());
        if (_tmp_6 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_6);
        }
        final String _tmp_7;
        if (entity.getSendOptions() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = __converters.fromSendOptionsToString(entity.getSendOptions());
        }
        if (_tmp_7 == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp_7);
        }
        if (entity.getSurveyKey() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getSurveyKey());
        }
        if (entity.getText() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getText());
        }
        // cip, host, surveyKey, text and theme are plain strings stored as-is or as NULL. getForm
        // looks rows up by surveyKey.
        if (entity.getTheme() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getTheme());
        }
        // Light and dark custom themes use the same converter and are stored in separate columns,
        // 15 and 16.
        final String _tmp_8 = __converters.fromThemeCustomToString(entity.getThemeCustomLight());
        if (_tmp_8 == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, _tmp_8);
        }
        final String _tmp_9 = __converters.fromThemeCustomToString(entity.getThemeCustomDark());
        if (_tmp_9 == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, _tmp_9);
        }
        // themeVariants is bound with bindString directly, with no null branch. The converter must
        // return a string for every entity stored, including one with an empty or null list.
        statement.bindString(17, __converters.fromThemeVariantModelListToString(entity.getThemeVariants()));
        // dateTimeFormAdded is bound without a null check and must be non-null.
        statement.bindString(18, entity.getDateTimeFormAdded());
      }
    }, new EntityDeletionOrUpdateAdapter<FormEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The SET list repeats all eighteen columns in insert order. Placeholder 19 is the WHERE
        // key, so bind fills 1 to 18 exactly as the insert does and then appends the key.
        return "UPDATE `form_entity` SET `localID` = ?,`blockRules` = ?,`blocks` = ?,`cip` = ?,`errors` = ?,`host` = ?,`layout` = ?,`pageMap` = ?,`streamProperties` = ?,`requiredMap` = ?,`sendOptions` = ?,`surveyKey` = ?,`text` = ?,`theme` = ?,`themeCustomLight` = ?,`themeCustomDark` = ?,`themeVariants` = ?,`dateTimeFormAdded` = ? WHERE `localID` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FormEntity entity) {
        // Positions 1 to 18 mirror the insert binding above. A column change has to be made in
        // both bind methods to keep them aligned.
        statement.bindString(1, entity.getLocalID());
        final String _tmp = __converters.fromJsonObjectToString(entity.getBlockRules());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        final String _tmp_1 = __converters.fromJsonObjectToString(entity.getBlocks());
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp_1);
        }
        if (entity.getCip() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getCip());
        }
        final String _tmp_2;
        if (entity.getErrors() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = __converters.fromObjectListToString(entity.getErrors());
        }
        if (_tmp_2 == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp_2);
        }
        if (entity.getHost() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getHost());
        }
        final String _tmp_3;
        if (entity.getLayout() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = __converters.fromIntListToString(entity.getLayout());
        }
        if (_tmp_3 == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp_3);
        }
        final String _tmp_4 = __converters.fromJsonObjectToString(entity.getPageMap());
        if (_tmp_4 == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp_4);
        }
        final String _tmp_5;
        if (entity.getStreamProperties() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = __converters.fromStreamPropertiesToString(entity.getStreamProperties());
        }
        if (_tmp_5 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_5);
        }
        final String _tmp_6 = __converters.fromJsonObjectToString(entity.getRequiredMap());
        if (_tmp_6 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_6);
        }
        final String _tmp_7;
        if (entity.getSendOptions() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = __converters.fromSendOptionsToString(entity.getSendOptions());
        }
        if (_tmp_7 == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp_7);
        }
        if (entity.getSurveyKey() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getSurveyKey());
        }
        if (entity.getText() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getText());
        }
        if (entity.getTheme() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getTheme());
        }
        final String _tmp_8 = __converters.fromThemeCustomToString(entity.getThemeCustomLight());
        if (_tmp_8 == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, _tmp_8);
        }
        final String _tmp_9 = __converters.fromThemeCustomToString(entity.getThemeCustomDark());
        if (_tmp_9 == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, _tmp_9);
        }
        statement.bindString(17, __converters.fromThemeVariantModelListToString(entity.getThemeVariants()));
        statement.bindString(18, entity.getDateTimeFormAdded());
        // The same localID fills both the SET value at 1 and the WHERE key at 19, so the update
        // rewrites the row in place and never changes its key.
        statement.bindString(19, entity.getLocalID());
      }
    });
  }

  /**
   * Stores one rule, replacing any row it collides with.
   */
  @Override
  public Object insertFormRule(final FormRuleEntity rule,
      final Continuation<? super Unit> $completion) {
    // Passing true runs the callable on Room's transaction executor. The explicit transaction
    // below then makes the insert commit or roll back as a unit.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfFormRuleEntity.insert(rule);
          // The transaction is marked successful only after the insert returns. If insert throws,
          // this line is skipped and endTransaction rolls back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Runs on every exit path. It commits when the transaction was marked successful and
          // rolls back otherwise, and it also frees the connection for other callers.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Stores a batch of rules inside one transaction, so a failure on any element rolls back the
   * whole list. An empty list commits with no rows changed.
   */
  @Override
  public Object insertFormRules(final List<FormRuleEntity> rules,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Each element uses the same INSERT OR REPLACE as insertFormRule. Two elements with the
          // same key leave only the later one.
          __insertionAdapterOfFormRuleEntity.insert(rules);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Stores one feedback record with INSERT OR REPLACE inside its own transaction.
   */
  @Override
  public Object insertFeedback(final FeedbackEntity feedbackEntity,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfFeedbackEntity.insert(feedbackEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Deletes every rule with the given rule_id. A rule_id with no rows is not an error; the
   * statement simply affects zero rows.
   */
  @Override
  public Object deleteRule(final String ruleId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Takes the shared compiled statement. The outer finally hands it back even when binding
        // or execution fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRule.acquire();
        // The argument is bound before the transaction starts. A null ruleId cannot be bound here
        // because there is no null branch.
        _stmt.bindString(1, ruleId);
        try {
          __db.beginTransaction();
          try {
            // The affected-row count returned here is discarded, so callers cannot tell whether
            // anything was deleted.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Releasing returns the statement to the shared slot. Skipping this would force each
          // later call to compile a fresh statement.
          __preparedStmtOfDeleteRule.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Overwrites the descriptive columns of every rule whose rule_id matches, reusing the same
   * converters as insertion so the stored strings have the same format. No match means zero rows
   * change and no error is raised.
   */
  @Override
  public Object updateFormRule(final String ruleId, final String formKey, final String percentage,
      final String trigger, final int session, final List<Target> target, final Date date,
      final Clock clock, final Boolean isWebView, final List<String> events, final String domain,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFormRule.acquire();
        // formKey, trigger and domain have no null branch and must be non-null. percentage,
        // target, date, clock, isWebView and events may become NULL.
        _stmt.bindString(1, formKey);
        if (percentage == null) {
          _stmt.bindNull(2);
        } else {
          _stmt.bindString(2, percentage);
        }
        _stmt.bindString(3, trigger);
        // Stored as a long. A session of 3 is written as 3 and read back with getInt as 3.
        _stmt.bindLong(4, session);
        final String _tmp = __converters.targetModelToString(target);
        if (_tmp == null) {
          _stmt.bindNull(5);
        } else {
          _stmt.bindString(5, _tmp);
        }
        final String _tmp_1 = __converters.dateLogicToString(date);
        if (_tmp_1 == null) {
          _stmt.bindNull(6);
        } else {
          _stmt.bindString(6, _tmp_1);
        }
        final String _tmp_2 = __converters.hourModelToString(clock);
        if (_tmp_2 == null) {
          _stmt.bindNull(7);
        } else {
          _stmt.bindString(7, _tmp_2);
        }
        // Same three-state mapping as insertion: true to 1, false to 0, null to NULL, at position
        // 8.
        final Integer _tmp_3;
        if (isWebView == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = isWebView ? 1 : 0;
        }
        if (_tmp_3 == null) {
          _stmt.bindNull(8);
        } else {
          _stmt.bindLong(8, _tmp_3);
        }
        final String _tmp_4 = __converters.fromStringListToString(events);
        if (_tmp_4 == null) {
          _stmt.bindNull(9);
        } else {
          _stmt.bindString(9, _tmp_4);
        }
        _stmt.bindString(10, domain);
        // ruleId fills the WHERE placeholder, position 11, after the ten SET values.
        _stmt.bindString(11, ruleId);
        try {
          __db.beginTransaction();
          try {
            // Runs inside a transaction that commits only when the update returns normally.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateFormRule.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Records the same shownTime on every rule tied to formKey. Rules for other forms keep their
   * previous timestamp.
   */
  @Override
  public Object updateRuleShownTimestamp(final String formKey, final String shownTime,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRuleShownTimestamp.acquire();
        // shownTime is stored as given, as text, with no null branch. Its format is whatever the
        // caller passes.
        _stmt.bindString(1, shownTime);
        _stmt.bindString(2, formKey);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateRuleShownTimestamp.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Empties the form cache. Form rules and feedback remain, so rules can still refer to forms that
   * getForm no longer finds.
   */
  @Override
  public Object clearCache(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearCache.acquire();
        try {
          __db.beginTransaction();
          try {
            // Runs the delete within a transaction and releases the statement afterwards, like the
            // other shared-statement writes.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearCache.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Removes all feedback rows in one transaction. After it, getLatestFeedback returns null until a
   * new feedback is inserted.
   */
  @Override
  public Object deleteAllFeedbacks(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFeedbacks.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllFeedbacks.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Stores a form whether or not its localID is already present. It inserts a new row or updates
   * the existing one in place, so that row's key is never deleted.
   */
  @Override
  public Object upsertForm(final FormEntity form, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Both the insert attempt and any fallback update run inside this one transaction, so a
          // failure leaves the table unchanged.
          __upsertionAdapterOfFormEntity.upsert(form);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Reports whether a rule with the given localId is stored. The lookup uses localId, not rule_id,
   * so it answers a different question from searchRule.
   */
  @Override
  public Object doesRuleExist(final String localId, final Continuation<? super Boolean> $completion) {
    // EXISTS always yields exactly one row holding 1 or 0, so the caller gets a plain yes or no
    // without reading any rule columns.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM form_rules_entity WHERE localId = ?)";
    // Takes a pooled query with room for one argument. It is bound here, before the callable runs,
    // and released in the callable's finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, localId);
    // The signal lets the query be cancelled when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means no transaction is needed: a single SELECT reads a consistent snapshot on its
    // own.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      @NonNull
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          // With EXISTS there is always a first row: 1 becomes true and 0 becomes false. The else
          // branch covers an empty cursor and also yields false.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp != 0;
          } else {
            _result = false;
          }
          return _result;
        } finally {
          // The cursor is closed before the query is released, on success and on exceptions alike.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Loads every stored rule as a FormRuleEntity, rebuilding structured fields through the
   * converters. An empty table gives an empty list, not null.
   */
  @Override
  public Object getAllFormsRules(final Continuation<? super List<FormRuleEntity>> $completion) {
    final String _sql = "SELECT * FROM form_rules_entity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FormRuleEntity>>() {
      @Override
      @NonNull
      public List<FormRuleEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, so the SELECT * column order does not matter. A missing
          // column makes getColumnIndexOrThrow throw before any row is read.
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
          final int _cursorIndexOfShownTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "shownTimestamp");
          final int _cursorIndexOfEvents = CursorUtil.getColumnIndexOrThrow(_cursor, "events");
          final int _cursorIndexOfDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "domain");
          // The list is pre-sized to the cursor's row count, so it does not grow while the rows
          // are added.
          final List<FormRuleEntity> _result = new ArrayList<FormRuleEntity>(_cursor.getCount());
          // moveToNext starts before the first row, so the loop visits each row once and stops
          // after the last.
          while (_cursor.moveToNext()) {
            final FormRuleEntity _item;
            final String _tmpLocalId;
            _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
            final String _tmpRuleId;
            _tmpRuleId = _cursor.getString(_cursorIndexOfRuleId);
            final String _tmpFormKey;
            _tmpFormKey = _cursor.getString(_cursorIndexOfFormKey);
            final String _tmpPercentage;
            // Only nullable columns get an isNull check. Non-null columns such as rule_id and
            // trigger are read directly.
            if (_cursor.isNull(_cursorIndexOfPercentage)) {
              _tmpPercentage = null;
            } else {
              _tmpPercentage = _cursor.getString(_cursorIndexOfPercentage);
            }
            final String _tmpTrigger;
            _tmpTrigger = _cursor.getString(_cursorIndexOfTrigger);
            final int _tmpSession;
            _tmpSession = _cursor.getInt(_cursorIndexOfSession);
            final List<Target> _tmpTarget;
            final String _tmp;
            // A NULL target skips the converter and becomes a null list. Otherwise the stored
            // string is parsed back into Target objects.
            if (_cursor.isNull(_cursorIndexOfTarget)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfTarget);
            }
            if (_tmp == null) {
              _tmpTarget = null;
            } else {
              _tmpTarget = __converters.jsonToTargetModel(_tmp);
            }
            final Date _tmpDate;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfDate);
            }
            if (_tmp_1 == null) {
              _tmpDate = null;
            } else {
              _tmpDate = __converters.jsonToDateLogic(_tmp_1);
            }
            final Clock _tmpClock;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfClock)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfClock);
            }
            // Unlike target and date, clock is passed to the converter even when the column is
            // NULL, so the converter decides what a missing clock becomes.
            _tmpClock = __converters.jsonToHourModel(_tmp_2);
            final Boolean _tmpIsWebView;
            final Integer _tmp_3;
            // NULL gives a null Boolean, 0 gives false, and any other integer gives true; for
            // example 1 gives true and 0 gives false.
            if (_cursor.isNull(_cursorIndexOfIsWebView)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsWebView);
            }
            if (_tmp_3 == null) {
              _tmpIsWebView = null;
            } else {
              _tmpIsWebView = _tmp_3 != 0;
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
            // events always reaches the converter, including a null string from a NULL column. A
            // null result aborts the whole read with the exception below.
            final List<String> _tmp_5 = __converters.fromStringToStringList(_tmp_4);
            if (_tmp_5 == null) {
              // This exception escapes the callable, so one bad row fails the entire list instead
              // of being skipped.
              throw new IllegalStateException("Expected NON-NULL 'java.util.List<java.lang.String>', but it was NULL.");
            } else {
              _tmpEvents = _tmp_5;
            }
            final String _tmpDomain;
            _tmpDomain = _cursor.getString(_cursorIndexOfDomain);
            // Constructor arguments follow the entity's declared field order, which matches the
            // insert column order.
            _item = new FormRuleEntity(_tmpLocalId,_tmpRuleId,_tmpFormKey,_tmpPercentage,_tmpTrigger,_tmpSession,_tmpTarget,_tmpDate,_tmpClock,_tmpIsWebView,_tmpShownTimestamp,_tmpEvents,_tmpDomain);
            _result.add(_item);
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
   * Finds a rule by rule_id and returns it, or null when none matches.
   */
  @Override
  public Object searchRule(final String ruleId, final Continuation<? super FormRuleEntity> $completion) {
    // There is no ORDER BY, so when several rows share a rule_id, which one comes first is left to
    // SQLite.
    final String _sql = "SELECT * FROM form_rules_entity WHERE rule_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, ruleId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FormRuleEntity>() {
      @Override
      @Nullable
      public FormRuleEntity call() throws Exception {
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
          final int _cursorIndexOfShownTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "shownTimestamp");
          final int _cursorIndexOfEvents = CursorUtil.getColumnIndexOrThrow(_cursor, "events");
          final int _cursorIndexOfDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "domain");
          final FormRuleEntity _result;
          // Only the first row is mapped. Any other matches are ignored, and the cursor is closed
          // in finally.
          if (_cursor.moveToFirst()) {
            final String _tmpLocalId;
            _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
            final String _tmpRuleId;
            _tmpRuleId = _cursor.getString(_cursorIndexOfRuleId);
            final String _tmpFormKey;
            _tmpFormKey = _cursor.getString(_cursorIndexOfFormKey);
            final String _tmpPercentage;
            if (_cursor.isNull(_cursorIndexOfPercentage)) {
              _tmpPercentage = null;
            } else {
              _tmpPercentage = _cursor.getString(_cursorIndexOfPercentage);
            }
            final String _tmpTrigger;
            _tmpTrigger = _cursor.getString(_cursorIndexOfTrigger);
            final int _tmpSession;
            _tmpSession = _cursor.getInt(_cursorIndexOfSession);
            final List<Target> _tmpTarget;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfTarget)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfTarget);
            }
            if (_tmp == null) {
              _tmpTarget = null;
            } else {
              _tmpTarget = __converters.jsonToTargetModel(_tmp);
            }
            final Date _tmpDate;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfDate);
            }
            if (_tmp_1 == null) {
              _tmpDate = null;
            } else {
              _tmpDate = __converters.jsonToDateLogic(_tmp_1);
            }
            final Clock _tmpClock;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfClock)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfClock);
            }
            // The NULL-clock case is handed to the converter here, the same as in
            // getAllFormsRules.
            _tmpClock = __converters.jsonToHourModel(_tmp_2);
            final Boolean _tmpIsWebView;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfIsWebView)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsWebView);
            }
            if (_tmp_3 == null) {
              _tmpIsWebView = null;
            } else {
              _tmpIsWebView = _tmp_3 != 0;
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
            final List<String> _tmp_5 = __converters.fromStringToStringList(_tmp_4);
            if (_tmp_5 == null) {
              // The same events rule applies: a null conversion throws instead of returning a rule
              // with no event list.
              throw new IllegalStateException("Expected NON-NULL 'java.util.List<java.lang.String>', but it was NULL.");
            } else {
              _tmpEvents = _tmp_5;
            }
            final String _tmpDomain;
            _tmpDomain = _cursor.getString(_cursorIndexOfDomain);
            _result = new FormRuleEntity(_tmpLocalId,_tmpRuleId,_tmpFormKey,_tmpPercentage,_tmpTrigger,_tmpSession,_tmpTarget,_tmpDate,_tmpClock,_tmpIsWebView,_tmpShownTimestamp,_tmpEvents,_tmpDomain);
          } else {
            // No matching row gives null, which the caller must handle.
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
   * Finds a rule by form_key instead of rule_id, with the same row mapping and the same
   * null-when-absent result as searchRule.
   */
  @Override
  public Object searchRuleByFormKey(final String formKey,
      final Continuation<? super FormRuleEntity> $completion) {
    // form_key need not be unique here. With several matches, only the first row SQLite returns is
    // used.
    final String _sql = "SELECT * FROM form_rules_entity WHERE form_key = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, formKey);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FormRuleEntity>() {
      @Override
      @Nullable
      public FormRuleEntity call() throws Exception {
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
          final int _cursorIndexOfShownTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "shownTimestamp");
          final int _cursorIndexOfEvents = CursorUtil.getColumnIndexOrThrow(_cursor, "events");
          final int _cursorIndexOfDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "domain");
          final FormRuleEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpLocalId;
            _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
            final String _tmpRuleId;
            _tmpRuleId = _cursor.getString(_cursorIndexOfRuleId);
            final String _tmpFormKey;
            _tmpFormKey = _cursor.getString(_cursorIndexOfFormKey);
            final String _tmpPercentage;
            if (_cursor.isNull(_cursorIndexOfPercentage)) {
              _tmpPercentage = null;
            } else {
              _tmpPercentage = _cursor.getString(_cursorIndexOfPercentage);
            }
            final String _tmpTrigger;
            _tmpTrigger = _cursor.getString(_cursorIndexOfTrigger);
            final int _tmpSession;
            _tmpSession = _cursor.getInt(_cursorIndexOfSession);
            final List<Target> _tmpTarget;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfTarget)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfTarget);
            }
            if (_tmp == null) {
              _tmpTarget = null;
            } else {
              _tmpTarget = __converters.jsonToTargetModel(_tmp);
            }
            final Date _tmpDate;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfDate);
            }
            if (_tmp_1 == null) {
              _tmpDate = null;
            } else {
              _tmpDate = __converters.jsonToDateLogic(_tmp_1);
            }
            final Clock _tmpClock;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfClock)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfClock);
            }
            // A NULL clock is given to the converter rather than mapped to null directly.
            _tmpClock = __converters.jsonToHourModel(_tmp_2);
            final Boolean _tmpIsWebView;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfIsWebView)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsWebView);
            }
            if (_tmp_3 == null) {
              _tmpIsWebView = null;
            } else {
              _tmpIsWebView = _tmp_3 != 0;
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
            // A null events conversion throws here as well.
            final List<String> _tmp_5 = __converters.fromStringToStringList(_tmp_4);
            if (_tmp_5 == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.List<java.lang.String>', but it was NULL.");
            } else {
              _tmpEvents = _tmp_5;
            }
            final String _tmpDomain;
            _tmpDomain = _cursor.getString(_cursorIndexOfDomain);
            _result = new FormRuleEntity(_tmpLocalId,_tmpRuleId,_tmpFormKey,_tmpPercentage,_tmpTrigger,_tmpSession,_tmpTarget,_tmpDate,_tmpClock,_tmpIsWebView,_tmpShownTimestamp,_tmpEvents,_tmpDomain);
          } else {
            // No rule for this form key gives null.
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
   * Loads every cached form, parsing each serialized column back into its model. An empty cache
   * gives an empty list.
   */
  @Override
  public Object getAllForms(final Continuation<? super List<FormEntity>> $completion) {
    final String _sql = "SELECT * FROM form_entity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FormEntity>>() {
      @Override
      @NonNull
      public List<FormEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // All eighteen columns are located by name before the loop. A schema without any one of
          // them throws immediately.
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
          final int _cursorIndexOfSendOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "sendOptions");
          final int _cursorIndexOfSurveyKey = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyKey");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfTheme = CursorUtil.getColumnIndexOrThrow(_cursor, "theme");
          final int _cursorIndexOfThemeCustomLight = CursorUtil.getColumnIndexOrThrow(_cursor, "themeCustomLight");
          final int _cursorIndexOfThemeCustomDark = CursorUtil.getColumnIndexOrThrow(_cursor, "themeCustomDark");
          final int _cursorIndexOfThemeVariants = CursorUtil.getColumnIndexOrThrow(_cursor, "themeVariants");
          final int _cursorIndexOfDateTimeFormAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTimeFormAdded");
          // Sized to the row count to avoid growing the list during the loop.
          final List<FormEntity> _result = new ArrayList<FormEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FormEntity _item;
            final String _tmpLocalID;
            _tmpLocalID = _cursor.getString(_cursorIndexOfLocalID);
            final JsonObject _tmpBlockRules;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfBlockRules)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfBlockRules);
            }
            // The JSON object columns pass null straight to the converter, so the converter
            // defines what an absent blockRules, blocks, pageMap or requiredMap becomes.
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
            // errors and layout also reach their converters even when NULL. This differs from the
            // write side, which skips the converter for null values.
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
            // streamProperties and sendOptions skip their converters on NULL and become null
            // fields, matching how they are written.
            if (_tmp_5 == null) {
              _tmpStreamProperties = null;
            } else {
              _tmpStreamProperties = __converters.fromStringToStreamProperties(_tmp_5);
            }
            final JsonObject _tmpRequiredMap;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfRequiredMap)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfRequiredMap);
            }
            _tmpRequiredMap = __converters.fromStringToJsonObject(_tmp_6);
            final SendOptions _tmpSendOptions;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfSendOptions)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfSendOptions);
            }
            if (_tmp_7 == null) {
              _tmpSendOptions = null;
            } else {
              _tmpSendOptions = __converters.fromStringToSendOptions(_tmp_7);
            }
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
            final ThemeModel _tmpThemeCustomLight;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfThemeCustomLight)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfThemeCustomLight);
            }
            // Both custom theme columns pass null into the converter, so the converter decides
            // what an absent light or dark theme becomes.
            _tmpThemeCustomLight = __converters.fromStringToThemeCustom(_tmp_8);
            final ThemeModel _tmpThemeCustomDark;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfThemeCustomDark)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfThemeCustomDark);
            }
            _tmpThemeCustomDark = __converters.fromStringToThemeCustom(_tmp_9);
            final List<ThemeVariantModel> _tmpThemeVariants;
            final String _tmp_10;
            // themeVariants is read with no isNull check, matching the write side that never
            // stores NULL here. Its converter always receives the stored string.
            _tmp_10 = _cursor.getString(_cursorIndexOfThemeVariants);
            _tmpThemeVariants = __converters.fromStringToThemeVariantsModelList(_tmp_10);
            final String _tmpDateTimeFormAdded;
            // dateTimeFormAdded is read as the raw string stored at insertion. No date parsing
            // happens here.
            _tmpDateTimeFormAdded = _cursor.getString(_cursorIndexOfDateTimeFormAdded);
            // Argument order matches the column order used by the insert and update bindings.
            _item = new FormEntity(_tmpLocalID,_tmpBlockRules,_tmpBlocks,_tmpCip,_tmpErrors,_tmpHost,_tmpLayout,_tmpPageMap,_tmpStreamProperties,_tmpRequiredMap,_tmpSendOptions,_tmpSurveyKey,_tmpText,_tmpTheme,_tmpThemeCustomLight,_tmpThemeCustomDark,_tmpThemeVariants,_tmpDateTimeFormAdded);
            _result.add(_item);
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
   * Returns the cached form whose surveyKey matches, or null.
   */
  @Override
  public Object getForm(final String surveyKey, final Continuation<? super FormEntity> $completion) {
    // surveyKey may repeat across forms. With several matches, only the first row SQLite returns
    // is used.
    final String _sql = "SELECT * FROM form_entity WHERE surveyKey = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, surveyKey);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FormEntity>() {
      @Override
      @Nullable
      public FormEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
          final int _cursorIndexOfSendOptions = CursorUtil.getColumnIndexOrThrow(_cursor, "sendOptions");
          final int _cursorIndexOfSurveyKey = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyKey");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfTheme = CursorUtil.getColumnIndexOrThrow(_cursor, "theme");
          final int _cursorIndexOfThemeCustomLight = CursorUtil.getColumnIndexOrThrow(_cursor, "themeCustomLight");
          final int _cursorIndexOfThemeCustomDark = CursorUtil.getColumnIndexOrThrow(_cursor, "themeCustomDark");
          final int _cursorIndexOfThemeVariants = CursorUtil.getColumnIndexOrThrow(_cursor, "themeVariants");
          final int _cursorIndexOfDateTimeFormAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTimeFormAdded");
          final FormEntity _result;
          // Only the first row is mapped. The column mapping is identical to getAllForms.
          if (_cursor.moveToFirst()) {
            final String _tmpLocalID;
            _tmpLocalID = _cursor.getString(_cursorIndexOfLocalID);
            final JsonObject _tmpBlockRules;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfBlockRules)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfBlockRules);
            }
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
            if (_tmp_5 == null) {
              _tmpStreamProperties = null;
            } else {
              _tmpStreamProperties = __converters.fromStringToStreamProperties(_tmp_5);
            }
            final JsonObject _tmpRequiredMap;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfRequiredMap)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfRequiredMap);
            }
            _tmpRequiredMap = __converters.fromStringToJsonObject(_tmp_6);
            final SendOptions _tmpSendOptions;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfSendOptions)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfSendOptions);
            }
            if (_tmp_7 == null) {
              _tmpSendOptions = null;
            } else {
              _tmpSendOptions = __converters.fromStringToSendOptions(_tmp_7);
            }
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
            final ThemeModel _tmpThemeCustomLight;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfThemeCustomLight)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfThemeCustomLight);
            }
            _tmpThemeCustomLight = __converters.fromStringToThemeCustom(_tmp_8);
            final ThemeModel _tmpThemeCustomDark;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfThemeCustomDark)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfThemeCustomDark);
            }
            _tmpThemeCustomDark = __converters.fromStringToThemeCustom(_tmp_9);
            final List<ThemeVariantModel> _tmpThemeVariants;
            final String _tmp_10;
            _tmp_10 = _cursor.getString(_cursorIndexOfThemeVariants);
            _tmpThemeVariants = __converters.fromStringToThemeVariantsModelList(_tmp_10);
            final String _tmpDateTimeFormAdded;
            _tmpDateTimeFormAdded = _cursor.getString(_cursorIndexOfDateTimeFormAdded);
            _result = new FormEntity(_tmpLocalID,_tmpBlockRules,_tmpBlocks,_tmpCip,_tmpErrors,_tmpHost,_tmpLayout,_tmpPageMap,_tmpStreamProperties,_tmpRequiredMap,_tmpSendOptions,_tmpSurveyKey,_tmpText,_tmpTheme,_tmpThemeCustomLight,_tmpThemeCustomDark,_tmpThemeVariants,_tmpDateTimeFormAdded);
          } else {
            // No matching form gives null.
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
   * Returns the feedback row with the highest id, or null when the table is empty.
   */
  @Override
  public Object getLatestFeedback(final Continuation<? super FeedbackEntity> $completion) {
    // Sorting by id descending and keeping one row gives the largest id. For ids 3, 7 and 5, the
    // row with id 7 is returned.
    final String _sql = "SELECT * FROM feedback_entity ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FeedbackEntity>() {
      @Override
      @Nullable
      public FeedbackEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFeedback = CursorUtil.getColumnIndexOrThrow(_cursor, "feedback");
          final FeedbackEntity _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmpId;
            // A NULL id is kept as a null Integer, not turned into 0.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final Feedback _tmpFeedback;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfFeedback)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfFeedback);
            }
            if (_tmp == null) {
              _tmpFeedback = null;
            } else {
              _tmpFeedback = __converters.jsonToFeedbackModel(_tmp);
            }
            // A NULL column or a null conversion both end here. The method throws instead of
            // returning a feedback record with no content.
            if (_tmpFeedback == null) {
              throw new IllegalStateException("Expected NON-NULL 'com.oblanor.domain.models.post.Feedback', but it was NULL.");
            }
            _result = new FeedbackEntity(_tmpId,_tmpFeedback);
          } else {
            // An empty table gives null, not an exception.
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
   * Returns an empty list: the converters are created by this class itself in the field
   * initializer, so none need to be supplied from outside.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

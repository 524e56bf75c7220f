/*
 * Abstract SQLite helper that builds its schema and its write statements from entity descriptions
 * supplied by a subclass through getEntities. On creation, each entity becomes a CREATE TABLE
 * statement plus its indexes. Any version change, up or down, drops those tables and recreates
 * them. On open, one INSERT OR REPLACE and one UPDATE string per entity class are cached in two
 * maps. The write methods call getWritableDatabase first, which opens the database and so fills
 * the maps. They then look up the cached SQL, compile it, and let the entity bind its values
 * through a Binder. Reads and builder-style updates are handed to QueryBuilder and UpdateBuilder
 * with this helper.
 */
package de.brilero.vod.cache.database;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.CancellationSignal;

import de.brilero.vod.api.generic.helper.NumericUtils;
import de.brilero.vod.api.generic.helper.TimeUtils;
import de.brilero.vod.api.logger.Log;
import de.brilero.vod.cache.database.helper.Binder;
import de.brilero.vod.cache.database.helper.QueryBuilder;
import de.brilero.vod.cache.database.helper.UpdateBuilder;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class Database extends SQLiteOpenHelper {
    /**
     * Taken from the runtime class, so log lines carry the concrete subclass name.
     */
    private final String TAG = getClass().getCanonicalName();
    /**
     * Keyed by entity class, so all instances of one entity class share one statement string; both
     * maps stay empty until onOpen has run.
     */
    private final Map<Class<? extends DbEntity>, String> SQL_INSERTS = new HashMap<>();
    private final Map<Class<? extends DbEntity>, String> SQL_UPDATES = new HashMap<>();

    public Database(
            Context context,
            String name,
            SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, name, factory, version);
    }

    public Database(
            Context context,
            String name,
            SQLiteDatabase.CursorFactory factory,
            int version,
            DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    /**
     * Called by onCreate, onOpen and dropDatabase, so the schema created, the statements cached
     * and the tables dropped all come from this collection.
     */
    public abstract Collection<DbEntity<?>> getEntities();

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        // WAL must be switched on here, on the connection itself, for it to apply to this
        // connection; the helper flag covers later opens.
        setWriteAheadLoggingEnabled(true);
        db.enableWriteAheadLogging();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each table is created before its indexes, since an index needs its table to exist.
        for (DbEntity<?> entity : getEntities()) {
            db.execSQL(buildCreateSql(entity));
            for (DbEntity.Index index : entity.getIndexes()) {
                db.execSQL(buildIndexSql(entity, index));
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table in getEntities is dropped and rebuilt, so all stored rows are lost on any
        // version change; tables no longer listed there are left untouched.
        dropDatabase(db);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Routing downgrades to the same drop-and-recreate keeps SQLiteOpenHelper's default
        // downgrade, which throws, from running.
        onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Build the insert and update statements of every entity once the DB is opened.
        for (DbEntity<?> entity : getEntities()) {
            SQL_INSERTS.put(entity.getClass(), buildInsertSql(entity));
            SQL_UPDATES.put(entity.getClass(), buildUpdateSql(entity));
        }
    }

    /**
     * Returns the row id from executeInsert, or -1 if the insert fails; because the statement is
     * INSERT OR REPLACE, a row with the same key or unique value is replaced.
     */
    public <E> long insert(DbEntity<E> entity, E value, long timestamp) {
        final SQLiteDatabase database = getWritableDatabase();
        final Binder sqlStatement = new Binder(database.compileStatement(SQL_INSERTS.get(entity.getClass())));
        entity.bindValues(sqlStatement, value, timestamp);
        return sqlStatement
                .getStatement()
                .executeInsert();
    }

    /**
     * The parent row and all dependant rows share one transaction, and no exception is caught
     * here. If any insert throws, endTransaction runs without the success mark, everything rolls
     * back, and the exception reaches the caller.
     */
    public <E> long insert(DbEntity<E> entity, E value, long timestamp, Map<DbEntity<?>, Collection<?>> relations) {
        final SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        try {
            long id;
            Binder sqlStatement = new Binder(database.compileStatement(SQL_INSERTS.get(entity.getClass())));
            entity.bindValues(sqlStatement, value, timestamp);
            id = sqlStatement
                    .getStatement()
                    .executeInsert();
            // For each dependant entity, its insert statement is compiled once and reused for
            // every row in its collection.
            for (Map.Entry<DbEntity<?>, Collection<?>> entry : relations.entrySet()) {
                long startTime = System.nanoTime();
                int count = 0;
                sqlStatement = new Binder(database.compileStatement(SQL_INSERTS.get(entry.getKey().getClass())));
                for (Object dependant : entry.getValue()) {
                    // Clearing first stops values bound for the previous dependant from leaking
                    // into columns this one leaves unbound.
                    sqlStatement.clearBindings();
                    ((DbEntity) entry.getKey()).bindValues(sqlStatement, dependant, timestamp);
                    // After the dependant binds its own columns, the parent entity may bind
                    // relation columns, for example the parent id just inserted; the default does
                    // nothing.
                    entity.bindRelations(sqlStatement, value, id, timestamp, entry.getKey(), dependant);
                    // Only rows with a positive returned id are counted, so a -1 failure return
                    // lowers the count in the log line.
                    if (0L < sqlStatement.getStatement().executeInsert()) {
                        count++;
                    }
                }
                Log.d(TAG, "Inserted [" + count + "/" + entry.getValue().size() + "] rows into table [" + entry.getKey().getTableName() + "] in [" + TimeUtils.INSTANCE.nanoDeltaMillis(startTime) + "] ms");
            }
            database.setTransactionSuccessful();
            return id;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Same as the cancellable variant with no cancellation signal.
     */
    public <E> int bulkInsert(DbEntity<E> entity, Collection<? extends E> dataset, long timestamp) {
        return bulkInsert(entity, dataset, timestamp, null);
    }

    /**
     * The whole dataset goes in one transaction with one compiled statement, and the method
     * returns the number of rows that returned a positive id. An empty dataset commits nothing and
     * returns 0.
     */
    public <E> int bulkInsert(DbEntity<E> entity, Collection<? extends E> dataset, long timestamp, CancellationSignal cancellationSignal) {
        long startTime = System.nanoTime();
        int count = 0;
        final SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        try {
            Binder sqlStatement = new Binder(
                    database.compileStatement(SQL_INSERTS.get(entity.getClass())));
            for (E data : dataset) {
                sqlStatement.clearBindings();
                // Checked before each row; throwIfCanceled throws, which the catch below turns
                // into a rollback and a result of 0.
                if (null != cancellationSignal) {
                    cancellationSignal.throwIfCanceled();
                }
                entity.bindValues(sqlStatement, data, timestamp);
                if (0L < sqlStatement.getStatement().executeInsert()) {
                    count++;
                }
            }
            Log.d(TAG, "Inserted [" + count + "/" + dataset.size() + "] rows into table [" + entity.getTableName() + "] in [" + TimeUtils.INSTANCE.nanoDeltaMillis(startTime) + "] ms");
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "Failed bulk insert", e);
            count = 0;
        } finally {
            database.endTransaction();
        }
        return count;
    }

    public <E> int bulkInsertPurge(DbEntity<E> entity, Collection<? extends E> dataset, long timestamp, DbEntity.Column filterTimestamps, String filterExtra, String[] filterArgs) {
        return bulkInsertPurge(entity, dataset, timestamp, filterTimestamps, filterExtra, filterArgs, null);
    }

    /**
     * Upserts the dataset stamped with timestamp, then deletes rows whose filterTimestamps value
     * is below that timestamp, in one transaction. The purge relies on the rows written here
     * holding timestamp in that column; any row with a lower value there is deleted, so rows
     * missing from this dataset disappear.
     */
    public <E> int bulkInsertPurge(DbEntity<E> entity, Collection<? extends E> dataset, long timestamp, DbEntity.Column filterTimestamps, String filterExtra, String[] filterArgs, CancellationSignal cancellationSignal) {
        int countModified = 0;
        int countDeleted = 0;
        final long startTime = System.nanoTime();
        final SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        try {
            final Binder sqlStatement = new Binder(
                    database.compileStatement(SQL_INSERTS.get(entity.getClass())));
            for (E dataRow : dataset) {
                sqlStatement.clearBindings();
                if (null != cancellationSignal) {
                    cancellationSignal.throwIfCanceled();
                }
                entity.bindValues(sqlStatement, dataRow, timestamp);
                if (0L < sqlStatement.getStatement().executeInsert()) {
                    countModified++;
                }
            }
            Log.d(TAG, "Inserted [" + countModified + "/" + dataset.size() + "] rows into table [" + entity.getTableName() + "] in [" + TimeUtils.INSTANCE.nanoDeltaMillis(startTime) + "] ms");
            final long startTimePurge = System.nanoTime();
            // Second step of this transaction is: Get rid of all rows not touched in this last update
            String sql = filterTimestamps.prefixedName() + " < " + timestamp +
                    (filterExtra == null || filterExtra.trim().isEmpty() ? "" : " AND " + filterExtra);
            countDeleted += database.delete(entity.getTableName(), sql, filterArgs);
            Log.d(TAG, "Purged [" + countDeleted + "] obsolete rows from table [" + entity.getTableName() + "] in [" + TimeUtils.INSTANCE.nanoDeltaMillis(startTimePurge) + "] ms");
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "Failed bulk insert and purge in table [" + entity.getTableName() + "]", e);
            countModified = 0;
            countDeleted = 0;
        } finally {
            database.endTransaction();
        }
        // The result adds upserted and deleted rows together. On a swallowed exception it is 0, as
        // the rollback undoes that work.
        return countModified + countDeleted;
    }

    /**
     * Returns a fresh builder tied to this helper and entity for composing a read.
     */
    public <E> QueryBuilder<E> query(DbEntity<E> entity) {
        return new QueryBuilder(this, entity);
    }

    /**
     * Deletes outside any transaction and returns the row count; a null where deletes every row of
     * the table.
     */
    public <E> int delete(DbEntity<E> entity, String where, String... whereArgs) {
        return getWritableDatabase()
                .delete(entity.getTableName(), where, whereArgs);
    }

    public <E> UpdateBuilder<E> update(DbEntity<E> entity) {
        return new UpdateBuilder(this, entity);
    }

    /**
     * Uses the cached UPDATE, whose numbered placeholders follow column positions, so the same
     * bindValues fills both SET and WHERE. Returns the number of rows changed; 0 means no row has
     * that key, and nothing is inserted.
     */
    public <E> int update(DbEntity<E> entity, E value, long timestamp) {
        final SQLiteDatabase database = getWritableDatabase();
        Binder sqlStatement = new Binder(database.compileStatement(SQL_UPDATES.get(entity.getClass())));
        entity.bindValues(sqlStatement, value, timestamp);
        return sqlStatement
                .getStatement()
                .executeUpdateDelete();
    }

    /**
     * Builds CREATE TABLE from the entity columns. A single primary column gets an inline PRIMARY
     * KEY, and two or more get one table-level composite key. Example: id INTEGER PRIMARY_KEY and
     * name TEXT NOT_NULL give CREATE TABLE t (id INTEGER PRIMARY KEY,name TEXT NOT NULL). A lone
     * TEXT key instead adds WITHOUT ROWID, and keys a and b end in ,PRIMARY KEY (a,b)) WITHOUT
     * ROWID.
     */
    private static <E> String buildCreateSql(DbEntity<E> entity) {
        StringBuilder sql = new StringBuilder();
        boolean hasRelations = false;
        // Stays true only if no primary column is INTEGER.
        boolean hasPrimaries = true;
        sql.append("CREATE TABLE ")
                .append(entity.getTableName())
                .append(" (");
        // Composite key columns are emitted in HashSet iteration order, which need not match
        // getColumns order.
        Set<DbEntity.Column> primaryColumns = new HashSet<>(2);
        for (DbEntity.Column column : entity.getColumns()) {
            if (NumericUtils.INSTANCE.hasMask(column.constraint(), DbEntity.Column.PRIMARY_KEY)) {
                primaryColumns.add(column);
                if (DbEntity.Column.TYPE_INTEGER == column.dataType()) {
                    hasPrimaries = false;
                }
            }
        }
        // Two or more key columns move the key to a table-level PRIMARY KEY clause.
        hasRelations = 1 < primaryColumns.size();
        final StringBuilder separator = new StringBuilder();
        for (DbEntity.Column column : entity.getColumns()) {
            sql.append(separator)
                    .append(column.name())
                    .append(" ");
            switch (column.dataType()) {
                case DbEntity.Column.TYPE_INTEGER:
                    sql.append("INTEGER");
                    break;
                case DbEntity.Column.TYPE_TEXT:
                    sql.append("TEXT");
                    break;
                case DbEntity.Column.TYPE_BLOB:
                    sql.append("BLOB");
                    break;
                case DbEntity.Column.TYPE_REAL:
                    sql.append("REAL");
                    break;
                case DbEntity.Column.TYPE_NUMERIC:
                    sql.append("NUMERIC");
                    break;
                default:
                    throw new IllegalArgumentException("Unsupported DB column dataType [" + column.dataType() + "]");
            }
            int constraint = column.constraint();
            if (!hasRelations && NumericUtils.INSTANCE.hasMask(constraint, DbEntity.Column.PRIMARY_KEY)) {
                sql.append(" PRIMARY KEY");
            }
            if (NumericUtils.INSTANCE.hasMask(constraint, DbEntity.Column.UNIQUE)) {
                sql.append(" UNIQUE");
            }
            if (NumericUtils.INSTANCE.hasMask(constraint, DbEntity.Column.AUTOINCREMENT)) {
                sql.append(" AUTOINCREMENT");
            }
            if (NumericUtils.INSTANCE.hasMask(constraint, DbEntity.Column.NOT_NULL)) {
                sql.append(" NOT NULL");
            }
            // The separator is empty before the first column and a comma after it, so no leading
            // or trailing comma appears.
            separator.setLength(0);
            separator.append(",");
        }
        if (hasRelations) {
            separator.setLength(0);
            sql.append(", PRIMARY KEY (");
            for (DbEntity.Column column : primaryColumns) {
                sql.append(separator)
                        .append(column.name());
                separator.setLength(0);
                separator.append(",");
            }
            sql.append(")");
        }
        sql.append(")");
        // WITHOUT ROWID is added for any composite key, even one with an INTEGER column, and for
        // single keys that are not INTEGER; it is skipped under Robolectric.
        if ((hasRelations || (hasPrimaries && !primaryColumns.isEmpty())) && !isUnitTest()) {
            // WITHOUT ROWID is not compatible with robolectric.
            sql.append(" WITHOUT ROWID");
        }
        return sql.toString();
    }

    /**
     * Robolectric reports this fingerprint string, which is how test runs are told apart from
     * devices.
     */
    private static boolean isUnitTest() {
        return "robolectric".equals(Build.FINGERPRINT);
    }

    /**
     * Example: a unique index idx on t over columns a and b gives CREATE UNIQUE INDEX idx ON t
     * (a,b).
     */
    private static <E> String buildIndexSql(DbEntity<E> entity, DbEntity.Index index) {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE");
        if (index.isUnique()) {
            sql.append(" UNIQUE");
        }
        sql.append(" INDEX ")
                .append(index.name())
                .append(" ON ")
                .append(entity.getTableName())
                .append(" (");
        StringBuilder separator = new StringBuilder();
        for (DbEntity.Column column : index.getColumns()) {
            sql.append(separator)
                    .append(column.name());
            separator.setLength(0);
            separator.append(",");
        }
        sql.append(")");
        return sql.toString();
    }

    /**
     * Lists every column in getColumns order with one ? each, so bindValues must bind by that
     * 1-based position. Example: columns id and name give INSERT OR REPLACE INTO t (id,name)
     * VALUES (?,?).
     */
    private static <E> String buildInsertSql(DbEntity<E> entity) {
        final StringBuilder sql = new StringBuilder("INSERT OR REPLACE INTO ")
                .append(entity.getTableName())
                .append(" (");
        final StringBuilder values = new StringBuilder();
        final StringBuilder separator = new StringBuilder();
        for (DbEntity.Column column : entity.getColumns()) {
            sql.append(separator)
                    .append(column.name());
            values.append(separator)
                    .append("?");
            separator.setLength(0);
            separator.append(",");
        }
        sql.append(") VALUES (")
                .append(values)
                .append(")");
        return sql.toString();
    }

    /**
     * Non-key columns go into SET and key columns into WHERE, joined with AND. Example: columns id
     * (PK), name, age give UPDATE t SET name=?2,age=?3 WHERE id=?1.
     */
    private static <E> String buildUpdateSql(DbEntity<E> entity) {
        final StringBuilder sql = new StringBuilder("UPDATE ");
        final StringBuilder primaries = new StringBuilder();
        final StringBuilder separatorKeys = new StringBuilder();
        final StringBuilder separatorValues = new StringBuilder();
        sql.append(entity.getTableName())
                .append(" SET ");
        // The counter advances for every column, key or not, so each ?N equals the column's
        // position in the insert statement too.
        int position = 0;
        for (DbEntity.Column column : entity.getColumns()) {
            position++;
            if (NumericUtils.INSTANCE.hasMask(column.constraint(), DbEntity.Column.PRIMARY_KEY)) {
                primaries.append(separatorValues)
                        .append(column.name())
                        .append("=?").append(position);
                separatorValues.setLength(0);
                separatorValues.append(" AND ");
            } else {
                sql.append(separatorKeys)
                        .append(column.name())
                        .append("=?").append(position);
                separatorKeys.setLength(0);
                separatorKeys.append(",");
            }
        }

        sql.append(" WHERE ")
                .append(primaries);
        return sql.toString();
    }

    /**
     * Drops only listed tables; SQLite removes each table's indexes with it.
     */
    private void dropDatabase(SQLiteDatabase db) {
        for (DbEntity<?> entity : getEntities()) {
            db.execSQL("DROP TABLE IF EXISTS " + entity.getTableName());
        }
    }

}

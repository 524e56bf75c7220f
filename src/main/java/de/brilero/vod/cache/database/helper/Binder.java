package de.brilero.vod.cache.database.helper;

import android.database.sqlite.SQLiteStatement;

import de.brilero.vod.cache.database.DbEntity;

/**
 * Binds values to a compiled INSERT or UPDATE statement by column. The statements that Database
 * builds list the columns in the order of the entity's getColumns(), so a column's parameter index
 * is its ordinal plus one.
 */
public class Binder {

    private final SQLiteStatement statement;

    public Binder(SQLiteStatement statement) {
        this.statement = statement;
    }

    public SQLiteStatement getStatement() {
        return statement;
    }

    public void clearBindings() {
        statement.clearBindings();
    }

    /**
     * A null value binds SQL NULL.
     */
    public void bind(DbEntity.Column column, String value) {
        if (value == null) {
            statement.bindNull(indexOf(column));
        } else {
            statement.bindString(indexOf(column), value);
        }
    }

    public void bind(DbEntity.Column column, long value) {
        statement.bindLong(indexOf(column), value);
    }

    private static int indexOf(DbEntity.Column column) {
        return column.ordinal() + 1;
    }
}

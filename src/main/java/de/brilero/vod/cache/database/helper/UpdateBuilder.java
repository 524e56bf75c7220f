package de.brilero.vod.cache.database.helper;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

import de.brilero.vod.cache.database.Database;
import de.brilero.vod.cache.database.DbEntity;

/**
 * Builds and runs an UPDATE of single columns of the entity's table; the values and the values of
 * the condition are passed as parameters.
 */
public class UpdateBuilder<E> {

    private final Database database;
    private final DbEntity<E> entity;
    private final ContentValues values = new ContentValues();
    private final List<String> conditions = new ArrayList<>();
    private final List<String> arguments = new ArrayList<>();

    public UpdateBuilder(Database database, DbEntity<E> entity) {
        this.database = database;
        this.entity = entity;
    }

    public UpdateBuilder<E> set(DbEntity.Column column, String value) {
        values.put(column.name(), value);
        return this;
    }

    public UpdateBuilder<E> set(DbEntity.Column column, long value) {
        values.put(column.name(), value);
        return this;
    }

    public UpdateBuilder<E> whereEquals(DbEntity.Column column, String value) {
        conditions.add(column.prefixedName() + "=?");
        arguments.add(value);
        return this;
    }

    /**
     * Runs the update and returns the number of changed rows; without a condition every row is
     * changed.
     */
    public int run() {
        return database.getWritableDatabase().update(
                entity.getTableName(),
                values,
                conditions.isEmpty() ? null : String.join(" AND ", conditions),
                arguments.toArray(new String[0]));
    }
}

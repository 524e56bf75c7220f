/*
 * Collects the parts of a SELECT through chained calls, then assembles and runs them in run().
 * leftJoin adds join clauses, where(column).in(values) adds a placeholder condition together with
 * its arguments, and order adds sort columns. run() puts these in SQL order behind the entity's
 * projection and table, and hands the cursor to the entity to build the rows. Nothing is reset
 * after run(), so a second call repeats the same query.
 */
package de.brilero.vod.cache.database.helper;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.brilero.vod.cache.database.Database;
import de.brilero.vod.cache.database.DbEntity;

/**
 * Builds and runs a SELECT of the entity's projection, for example
 * {@code query(EventEntity.ENTITY).leftJoin(...).where(id).in(ids).order(id).run()}.
 * The values of the conditions are passed as parameters.
 */
public class QueryBuilder<E> {

    private final Database database;
    private final DbEntity<E> entity;
    private final StringBuilder joins = new StringBuilder();
    private final List<String> conditions = new ArrayList<>();
    /**
     * SQLite binds these by position, so they must follow the placeholders of the conditions in
     * order; in() adds both at once, which keeps them aligned.
     */
    private final List<String> arguments = new ArrayList<>();
    private final List<String> orders = new ArrayList<>();

    public QueryBuilder(Database database, DbEntity<E> entity) {
        this.database = database;
        this.entity = entity;
    }

    /**
     * Joins are kept in call order and each becomes " LEFT JOIN other ON a.x=b.y", matching on one
     * pair of columns.
     */
    public QueryBuilder<E> leftJoin(DbEntity<?> other, DbEntity.Column column, DbEntity.Column otherColumn) {
        joins.append(" LEFT JOIN ")
                .append(other.getTableName())
                .append(" ON ")
                .append(column.prefixedName())
                .append("=")
                .append(otherColumn.prefixedName());
        return this;
    }

    public Condition where(DbEntity.Column column) {
        return new Condition(column);
    }

    public QueryBuilder<E> order(DbEntity.Column column) {
        orders.add(column.prefixedName());
        return this;
    }

    /**
     * Runs the query; no matching row gives an empty list.
     */
    public List<E> run() {
        // The projection is joined by commas, e.g. ["a.id","a.name"] gives "SELECT a.id,a.name".
        StringBuilder sql = new StringBuilder("SELECT ");
        String[] projection = entity.getProjection();
        for (int index = 0; index < projection.length; index++) {
            if (index > 0) {
                sql.append(",");
            }
            sql.append(projection[index]);
        }
        sql.append(" FROM ")
                .append(entity.getTableName())
                .append(joins);
        // Conditions are joined by AND; with none, the query returns every row of the table and
        // its joins.
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ").append(String.join(" AND ", conditions));
        }
        if (!orders.isEmpty()) {
            sql.append(" ORDER BY ").append(String.join(",", orders));
        }
        // The cursor is closed when this block ends; an empty result returns before fromRows is
        // reached.
        try (Cursor cursor = database.getReadableDatabase()
                .rawQuery(sql.toString(), arguments.toArray(new String[0]))) {
            if (cursor == null || !cursor.moveToFirst()) {
                return Collections.emptyList();
            }
            return entity.fromRows(new CursorReader(cursor));
        }
    }

    /**
     * A condition on one column, added to the query by one of its operators.
     */
    public class Condition {

        private final DbEntity.Column column;

        Condition(DbEntity.Column column) {
            this.column = column;
        }

        public QueryBuilder<E> in(long[] values) {
            // Values {5, 7} add "events.id IN (?,?)" and the arguments "5" and "7".
            conditions.add(SqlStatementBuilder.buildPlaceholderSelection(column.prefixedName(), "IN", values.length));
            for (long value : values) {
                arguments.add(String.valueOf(value));
            }
            return QueryBuilder.this;
        }
    }
}

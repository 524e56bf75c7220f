/*
 * Describes one table for Database: its name, columns, indexes, and how a value of type E is bound
 * into a statement or read back from a cursor row. Column constraints are bit flags tested with a
 * mask, while data types are plain codes. Column order drives the generated insert and update SQL,
 * so bindValues must follow it.
 */
package de.brilero.vod.cache.database;

import de.brilero.vod.cache.database.helper.Binder;
import de.brilero.vod.cache.database.helper.CursorReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The default values will be used if no extending DAO entity overrides them.
 */
public interface DbEntity<E> {

    /**
     * Constraint flags are distinct bits and may be combined, for example PRIMARY_KEY | NOT_NULL
     * is 3; the TYPE_ values are single codes and must not be combined.
     */
    interface Column {

        int NOT_NULL = 2; // 0b0010;

        int PRIMARY_KEY = 1; // 0b0001;
        int UNIQUE = 4; // 0b0100;
        int AUTOINCREMENT = 8; // 0b1000;
        int TYPE_BLOB = 3;
        int TYPE_INTEGER = 1;
        int TYPE_NUMERIC = 5;
        int TYPE_REAL = 4;
        int TYPE_TEXT = 2;

        int constraint();

        int dataType();

        String name();

        int ordinal();

        String prefixedName();
    }

    interface Index {

        Column[] getColumns();

        boolean isUnique();

        String name();
    }

    /**
     * Binds one value by column position in getColumns order; the same binding serves both the
     * insert and the update statement.
     */
    void bindValues(final Binder binder, final E data, final long timestamp);

    /**
     * Binds the relation between a parent row and one of its dependant rows.
     */
    default void bindRelations(final Binder binder, final E data, final long id, final long timestamp, final DbEntity<?> key, final Object value) {
        // by default, does nothing
    }

    Column[] getColumns();

    E fromRow(CursorReader reader);

    /**
     * Reads the current row before moving, so the reader must already be on a valid row; the list
     * is sized from the reader's row count.
     */
    default List<E> fromRows(CursorReader reader) {
        List<E> data = new ArrayList<>(reader.getCount());
        do {
            data.add(fromRow(reader));
        } while (reader.moveToNext());
        return data;
    }

    Index[] getIndexes();

    String getTableName();

    /**
     * Every column in getColumns order, each under its prefixed name.
     */
    default String[] getProjection() {
        return getPrefixedNames(Arrays.asList(getColumns()));
    }

    default String[] getPrefixedNames(List<DbEntity.Column> columns) {
        String[] prefixedNames = new String[columns.size()];
        for (int index = 0; index < columns.size(); index++) {
            prefixedNames[index] = columns.get(index).prefixedName();
        }
        return prefixedNames;
    }

}

package de.brilero.vod.cache.database.helper;

import android.database.Cursor;

import de.brilero.vod.cache.database.DbEntity;

/**
 * Reads the rows of a query cursor, by position in the projection or by column.
 */
public class CursorReader {

    private final Cursor cursor;

    public CursorReader(Cursor cursor) {
        this.cursor = cursor;
    }

    public int getCount() {
        return cursor.getCount();
    }

    public boolean moveToNext() {
        return cursor.moveToNext();
    }

    public String getString(int index) {
        return cursor.getString(index);
    }

    public long getLong(int index) {
        return cursor.getLong(index);
    }

    /**
     * Finds the column by its name in the result; the cursor ignores the table prefix.
     */
    public String getString(DbEntity.Column column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column.prefixedName()));
    }
}

/*
 * Maps one event detail, a key-value map entry, to a row of event_details. bindValues writes the
 * key and the value as text, and EventEntity.bindRelations fills in event_id while the parent
 * event is inserted. Details are never read through this class; they come back as joined columns
 * inside EventEntity.fromRows.
 */
package de.brilero.vod.cache.logger.entity;

import de.brilero.vod.cache.database.DbEntity;
import de.brilero.vod.cache.database.helper.Binder;
import de.brilero.vod.cache.database.helper.CursorReader;

import java.util.Map;

public class EventDetailEntity implements DbEntity<Map.Entry<String, Object>> {

    static final String TABLE_NAME = "event_details";

    public static final EventDetailEntity ENTITY = new EventDetailEntity();

    @Override
    public Column[] getColumns() {
        return Column.values();
    }

    @Override
    public void bindValues(Binder binder, Map.Entry<String, Object> detail, long timestamp) {
        binder.bind(Column.key, detail.getKey());
        // String.valueOf stores a null value as the text "null" and any other value as its
        // toString, so an Integer 42 becomes "42" and returns from fromRows as a String.
        binder.bind(Column.value, String.valueOf(detail.getValue()));
    }

    @Override
    public Map.Entry<String, Object> fromRow(CursorReader reader) {
        // Detail rows are only read as part of the events join in EventEntity.fromRows.
        throw new UnsupportedOperationException("Can't read an event detail from cursor");
    }

    @Override
    public Index[] getIndexes() {
        return new Index[0];
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    public enum Column implements DbEntity.Column {

        // TODO add indexes
        id(1, 11),
        event_id(1, 2),
        key(2, 2),
        value(2, 2);

        private final int dataType;
        private final int constraint;
        private final String prefixedName;

        @Override
        public String prefixedName() {
            return prefixedName;
        }

        @Override
        public int dataType() {
            return dataType;
        }

        @Override
        public int constraint() {
            return constraint;
        }

        Column(int dataType, int constraint) {
            this.dataType = dataType;
            this.constraint = constraint;
            // Gives names such as "event_details.key", which joined queries need because event_id
            // and id exist in several tables; TABLE_NAME can be used here because it is a
            // compile-time constant.
            this.prefixedName = TABLE_NAME + "." + name();
        }
    }

}

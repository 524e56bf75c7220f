/*
 * Describes the events table and turns joined event and detail rows back into Event objects.
 * getProjection selects the event columns followed by the detail key and value, and fromRows
 * merges the several rows of one event into a single Event. bindRelations writes the new event's
 * row id into the event_id of its detail and reporter-link rows during insert.
 */
package de.brilero.vod.cache.logger.entity;

import de.brilero.vod.api.logger.Event;
import de.brilero.vod.cache.database.DbEntity;
import de.brilero.vod.cache.database.helper.Binder;
import de.brilero.vod.cache.database.helper.CursorReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventEntity<E extends Enum<E> & Event.Kind, D extends Event.Detail<E>> extends Event<E, D> implements DbEntity<Event<E, D>> {

    static final String TABLE_NAME = "events";

    /**
     * Used by callers as the events table descriptor; the methods here do not read its own name,
     * domain or time.
     */
    public static final EventEntity<?, ?> ENTITY = new EventEntity<>("", "", 0L);

    public EventEntity(String name, String domain, long timeStamp) {
        super(name, domain, timeStamp);
    }

    @Override
    public Column[] getColumns() {
        return Column.values();
    }

    @Override
    public String[] getProjection() {
        // The event columns come first in enum order, which is why fromRows can read them by
        // ordinal; key and value are appended after them from the joined detail table.
        List<DbEntity.Column> pn = new ArrayList<>(Arrays.asList(Column.values()));
        pn.add(EventDetailEntity.Column.key);
        pn.add(EventDetailEntity.Column.value);
        return getPrefixedNames(pn);
    }

    @Override
    public void bindValues(Binder binder, Event<E, D> event, long timeStamp) {
        binder.bind(Column.name, event.getName());
        binder.bind(Column.domain, event.getDomain());
        // Stores the timeStamp argument, not event.getTimeStamp(); EventCacheImpl passes the
        // event's own time, so the two match there.
        binder.bind(Column.timestamp, timeStamp);
    }

    @Override
    public Event<E, D> fromRow(CursorReader reader) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Event<E, D>> fromRows(CursorReader reader) {
        // we need a map to avoid duplicate events in join mode
        Map<String, Event<E, D>> entities = new LinkedHashMap<>(reader.getCount());
        // The do-while reads the current row before moving, so the reader must already be on the
        // first row of a non-empty result.
        do {
            // The id is used as a string map key so each event is built once however many detail
            // rows it has, and LinkedHashMap keeps the query's id order.
            String id = reader.getString(Column.id.ordinal());
            Event<E, D> event = entities.get(id);
            if (event == null) {
                String name = reader.getString(Column.name.ordinal());
                String domain = reader.getString(Column.domain.ordinal());
                long timeStamp = reader.getLong(Column.timestamp.ordinal());
                // Plain Event objects are returned, not EventEntity instances.
                event = new Event<>(name, domain, timeStamp);
                entities.put(id, event);
            }
            String key = reader.getString(EventDetailEntity.Column.key);
            String value = reader.getString(EventDetailEntity.Column.value);
            //noinspection unchecked
            event.getDetails().put(key, value);
        } while (reader.moveToNext());
        return new ArrayList<>(entities.values());
    }

    @Override
    public void bindRelations(Binder binder, Event<E, D> entity, long id, long timeStamp, DbEntity<?> entityType, Object param) {
        // Child tables are recognised by table name; for any other table nothing is bound.
        if (EventReporterEntity.ENTITY.getTableName().equals(entityType.getTableName())) {
            binder.bind(EventReporterEntity.Column.event_id, id);
        }
        if (EventDetailEntity.ENTITY.getTableName().equals(entityType.getTableName())) {
            binder.bind(EventDetailEntity.Column.event_id, id);
        }
    }

    @Override
    public Index[] getIndexes() {
        return new Index[0];
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * The ordinals double as cursor positions in fromRows, so reordering these constants or the
     * projection breaks reading.
     */
    public enum Column implements DbEntity.Column {

        // TODO add indexes
        id(1, 11),
        name(2, 0),
        domain(2, 0),
        timestamp(1, 0);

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
            this.prefixedName = TABLE_NAME + "." + name();
        }
    }

}

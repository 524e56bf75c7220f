/*
 * Maps a reporter's link to one event as a row of event_reporters, holding the reporter id and a
 * keep_until time after which deleteObsoleteReporters removes the link. event_id is filled in by
 * EventEntity.bindRelations during insert. Rows are never read through this class;
 * EventCacheImpl.getEventIds queries the event_id column directly.
 */
package de.brilero.vod.cache.logger.entity;

import de.brilero.vod.api.logger.Reporter;
import de.brilero.vod.cache.database.DbEntity;
import de.brilero.vod.cache.database.helper.Binder;
import de.brilero.vod.cache.database.helper.CursorReader;

public class EventReporterEntity implements DbEntity<Reporter> {

    static final String TABLE_NAME = "event_reporters";

    public static final EventReporterEntity ENTITY = new EventReporterEntity();

    @Override
    public Column[] getColumns() {
        return Column.values();
    }

    @Override
    public void bindValues(Binder binder, Reporter reporter, long timestamp) {
        // keep_until is counted from the current clock, not from the timestamp argument. For
        // example, now 1000 with period 500 gives 1500.
        long now = System.currentTimeMillis();
        long keepUntil = now + reporter.maxKeepPeriod();
        // A zero or negative period, or a sum that overflows past Long.MAX_VALUE and wraps
        // negative, gives a value no later than now, so the link is kept forever instead.
        if (keepUntil <= now) {
            keepUntil = Long.MAX_VALUE;
        }
        binder.bind(Column.reporter_id, reporter.getId());
        binder.bind(Column.keep_until, keepUntil);
    }

    @Override
    public Reporter fromRow(CursorReader reader) {
        throw new UnsupportedOperationException("Can't read an event reporter from cursor");
    }

    @Override
    public Index[] getIndexes() {
        return new Index[0];
    }

    @Override
    public String[] getProjection() {
        // An empty projection, since link rows are never loaded as entities.
        return new String[0];
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    public enum Column implements DbEntity.Column {

        // TODO add indexes
        id(1, 11),
        event_id(1, 2),
        reporter_id(2, 2),
        keep_until(1, 2);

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
            // Gives names such as "event_reporters.reporter_id", which the where clauses in
            // EventCacheImpl use.
            this.prefixedName = TABLE_NAME + "." + name();
        }

    }

}

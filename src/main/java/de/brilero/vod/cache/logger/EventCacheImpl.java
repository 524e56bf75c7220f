/*
 * Stores logged events in the SQLite report database and serves them back per reporter.
 * persistEvent writes one events row with its detail rows and one link row per reporter.
 * getEventIds lists the event ids linked to a reporter, and getEvents loads those events with
 * their details. deleteEvents removes only that reporter's links, and deleteObsoleteReporters
 * removes links whose keep_until has passed. Events and details are then cleared by
 * deleteOrphanEvents followed by deleteOrphanDetails, in that order, because a detail only loses
 * its event once the event row is gone.
 */
package de.brilero.vod.cache.logger;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import de.brilero.vod.api.generic.helper.FileUtils;
import de.brilero.vod.api.logger.Event;
import de.brilero.vod.api.logger.EventCache;
import de.brilero.vod.api.logger.Reporter;
import de.brilero.vod.cache.database.DbEntity;
import de.brilero.vod.cache.database.helper.SqlStatementBuilder;
import de.brilero.vod.cache.logger.database.ReportDatabase;
import de.brilero.vod.cache.logger.entity.EventDetailEntity;
import de.brilero.vod.cache.logger.entity.EventEntity;
import de.brilero.vod.cache.logger.entity.EventReporterEntity;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * @see EventCache
 */
public class EventCacheImpl implements EventCache {

    private static final String TAG = EventCacheImpl.class.getName();

    /**
     * Where clause for the events table that matches every event whose id appears in no
     * event_reporters row, that is, events no reporter still holds a link to.
     */
    @SuppressWarnings("RedundantStringConcatenationInspection")
    private static final String DELETE_ORPHAN_EVENTS = ""
            + EventEntity.Column.id.prefixedName()
            + " NOT IN "
            + "(SELECT "
            + EventReporterEntity.Column.event_id.prefixedName()
            + " FROM " + EventReporterEntity.ENTITY.getTableName() + ")";

    /**
     * Where clause for the event_details table that matches details whose event_id no longer
     * matches any events row.
     */
    @SuppressWarnings("RedundantStringConcatenationInspection")
    private static final String DELETE_ORPHAN_DETAILS = ""
            + EventDetailEntity.Column.event_id.prefixedName()
            + " NOT IN "
            + "(SELECT "
            + EventEntity.Column.id.prefixedName()
            + " FROM " + EventEntity.ENTITY.getTableName() + ")";

    private final ReportDatabase database;

    public EventCacheImpl(Context context) {
        this.database = new ReportDatabase(context);
    }

    @Override
    public void persistEvent(Event<?, ?> event, Set<Reporter<?, ?>> reporters) {
        // Changes the caller's set in place, dropping null reporters and reporters with an empty
        // id, so those get no link row.
        validateReporters(reporters);
        long timestamp = event.getTimeStamp();
        // Maps each child table to the items stored under the new event row;
        // EventEntity.bindRelations sets each child row's event_id to the new row id.
        Map<DbEntity<?>, Collection<?>> relatedEntities = new HashMap<>();
        relatedEntities.put(EventDetailEntity.ENTITY, event.getDetails().entrySet());
        relatedEntities.put(EventReporterEntity.ENTITY, reporters);
        // The raw cast is needed because ENTITY has a wildcard type; the timestamp ends up in
        // events.timestamp through EventEntity.bindValues.
        database.insert((DbEntity) EventEntity.ENTITY, event, timestamp, relatedEntities);
    }

    @Override
    public Event[] getEvents(long[] eventIds) {
        // The left join keeps events that have no details, and ordering by event id gives
        // EventEntity.fromRows its rows grouped per event. For example, event 7 with two details
        // arrives as two adjacent rows.
        return database.query(EventEntity.ENTITY)
                .leftJoin(EventDetailEntity.ENTITY, EventEntity.Column.id, EventDetailEntity.Column.event_id)
                .where(EventEntity.Column.id).in(eventIds)
                .order(EventEntity.Column.id)
                .order(EventDetailEntity.Column.event_id)
                .run()
                .toArray(new Event[0]);
    }

    @Override
    public long[] getEventIds(String reporterId, int limit) {
        // Reads only link rows, never the events table, with limit as the SQL row cap; no order is
        // given, so which ids come first is up to SQLite.
        SQLiteDatabase reader = database.getReadableDatabase();
        String selection = EventReporterEntity.Column.reporter_id.prefixedName() + "=?";
        String[] selectionArgs = new String[]{reporterId};
        long[] ids = null;

        Cursor cursor = null;
        try {
            cursor = reader.query(
                    EventReporterEntity.ENTITY.getTableName(),
                    new String[]{EventReporterEntity.Column.event_id.prefixedName()},
                    selection, selectionArgs,
                    null, null, null,
                    String.valueOf(limit));
            if (cursor != null) {
                // Sized to the rows actually returned, so a limit of 50 with 3 matching links
                // gives an array of 3; if the cursor is null the method returns null.
                ids = new long[cursor.getCount()];
                for (int i = 0; i < cursor.getCount(); i++) {
                    if (cursor.moveToPosition(i)) {
                        ids[i] = cursor.getLong(0);
                    }
                }
            }
        } finally {
            // Runs in finally so the cursor is released even when the query or a read throws.
            FileUtils.Companion.closeSafe(cursor);
        }
        return ids;
    }

    @Override
    public int deleteEvents(String reporterId, long[] eventIds) {
        // Removes only this reporter's links to the given ids; the event rows stay until
        // deleteOrphanEvents finds no link left. The reporter id is a bound argument, and the
        // builder places the ids in the IN clause.
        String whereClause = EventReporterEntity.Column.reporter_id.prefixedName() + "=? AND "
                + SqlStatementBuilder.buildSelection(EventReporterEntity.Column.event_id.prefixedName(), "IN", eventIds);
        String[] whereArgs = new String[]{reporterId};
        return database.delete(EventReporterEntity.ENTITY, whereClause, whereArgs);
    }

    @Override
    public int deleteObsoleteReporters(long timeStamp) {
        // Matches links whose keep_until is earlier than timeStamp; links stored with
        // Long.MAX_VALUE never match.
        String whereClause = EventReporterEntity.Column.keep_until.prefixedName() + "<" + timeStamp;
        return database.delete(EventReporterEntity.ENTITY, whereClause);
    }

    @Override
    public int deleteOrphanEvents() {
        return database.delete(EventEntity.ENTITY, DELETE_ORPHAN_EVENTS);
    }

    @Override
    public int deleteOrphanDetails() {
        return database.delete(EventDetailEntity.ENTITY, DELETE_ORPHAN_DETAILS);
    }

    /**
     * Removes through the iterator so the set can be changed during the loop without a
     * ConcurrentModificationException; the set must support remove.
     */
    private void validateReporters(Set<Reporter<?, ?>> reporters) {
        Iterator<Reporter<?, ?>> reporterIterator = reporters.iterator();
        while (reporterIterator.hasNext()) {
            Reporter<?, ?> reporter = reporterIterator.next();
            if (reporter == null || TextUtils.isEmpty(reporter.getId())) {
                Log.w(TAG, "invalid event reporter: " + reporter);
                reporterIterator.remove();
            }
        }
    }

}

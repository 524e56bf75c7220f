/*
 * Names the report.db database at schema version 1 and gives its three tables (events, event
 * details and event-reporter links) to the Database base class through getEntities.
 */
package de.brilero.vod.cache.logger.database;

import android.content.Context;

import de.brilero.vod.cache.database.Database;
import de.brilero.vod.cache.database.DbEntity;
import de.brilero.vod.cache.logger.entity.EventDetailEntity;
import de.brilero.vod.cache.logger.entity.EventEntity;
import de.brilero.vod.cache.logger.entity.EventReporterEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ReportDatabase extends Database {
    private static final String NAME = "report.db";
    private static final int VERSION = 1;

    /**
     * Built once when the class loads, with events first; getEntities returns this same list on
     * every call.
     */
    private static final List<DbEntity<?>> entities;

    static {
        entities = new ArrayList<>();
        entities.add(EventEntity.ENTITY);
        entities.add(EventDetailEntity.ENTITY);
        entities.add(EventReporterEntity.ENTITY);
    }

    public ReportDatabase(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public Collection<DbEntity<?>> getEntities() {
        return entities;
    }
}

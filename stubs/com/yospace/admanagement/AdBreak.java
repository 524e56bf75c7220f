// Stand-in for the Yospace ad management SDK (com.yospace.admanagement):
// an ad break of the session's timeline.
package com.yospace.admanagement;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the start, duration and its own copy of the advert list; a start of 30000 gives the
 * identifier "adbreak-30000".
 */
public class AdBreak {
    private final long start;
    private final long duration;
    private final List<Advert> adverts;
    private boolean active = true;

    public AdBreak(long start, long duration, List<Advert> adverts) {
        this.start = start;
        this.duration = duration;
        this.adverts = new ArrayList<>(adverts);
    }

    public String getIdentifier() { return "adbreak-" + start; }

    public long getStart() { return start; }

    public long getDuration() { return duration; }

    public List<Advert> getAdverts() { return adverts; }

    public boolean isActive() { return active; }

    public void setInactive() { active = false; }
}

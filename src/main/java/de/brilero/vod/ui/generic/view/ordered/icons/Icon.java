/*
 * Pairs a drawable resource id with the priority that orders it among an item's icons.
 */
package de.brilero.vod.ui.generic.view.ordered.icons;

class Icon {
    private int priority;
    private int resourceId;

    Icon(int priority, int resourceId) {
        this.priority = priority;
        this.resourceId = resourceId;
    }

    int getPriority() {
        return priority;
    }

    int getResourceId() {
        return resourceId;
    }
}

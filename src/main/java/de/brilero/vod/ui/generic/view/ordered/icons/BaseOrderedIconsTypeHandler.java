/*
 * Collects the icons for an item. A subclass's init calls add once per candidate icon with its
 * condition, and getIconList returns the accepted icons in ascending priority.
 */
package de.brilero.vod.ui.generic.view.ordered.icons;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

abstract class BaseOrderedIconsTypeHandler<T> {
    private List<Icon> iconList;

    BaseOrderedIconsTypeHandler() {
        this.iconList = new ArrayList<>();
    }

    abstract void init(T item);

    BaseOrderedIconsTypeHandler<T> add(int priority, int drawable, boolean condition) {
        if (condition) {
            iconList.add(new Icon(priority, drawable));
        }
        return this;
    }

    /**
     * Icons build up in a single list, so a second call on the same handler runs init again and
     * adds duplicates.
     */
    List<Icon> getIconList(T item) {
        init(item);
        Collections.sort(iconList, (o1, o2) -> Integer.compare(o1.getPriority(), o2.getPriority()));
        return iconList;
    }
}

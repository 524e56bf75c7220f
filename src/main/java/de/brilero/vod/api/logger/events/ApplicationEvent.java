/*
 * Kinds of application UI events. Each kind reports the shared domain "UI" from domain().
 */
package de.brilero.vod.api.logger.events;

import de.brilero.vod.api.logger.Event;

public enum ApplicationEvent implements Event.Kind {
    AppStart, AppStop, PageView, ItemClick, UiError;

    public final static String DOMAIN = "UI";

    @Override
    public String domain() {
        return DOMAIN;
    }
}

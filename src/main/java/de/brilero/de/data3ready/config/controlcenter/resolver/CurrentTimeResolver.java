/*
 * Returns the current wall-clock time as whole seconds since the Unix epoch, truncating the
 * millisecond reading from System.currentTimeMillis.
 */
package de.brilero.de.data3ready.config.controlcenter.resolver;

import java.util.concurrent.TimeUnit;

public class CurrentTimeResolver implements ValueResolver<Long> {
    @Override
    public Long resolve() {
        final long currentSystemMilliSeconds = System.currentTimeMillis();
        return TimeUnit.SECONDS.convert(currentSystemMilliSeconds, TimeUnit.MILLISECONDS);
    }
}

/*
 * Defines a contract for objects that turn one playback command into another, and a shared static
 * registry holding such decorators. Each registry entry is keyed by a DecoratorKey. The key pairs
 * a playback type with a command class, so a lookup matches only when both are equal.
 */
package de.brilero.vod.playback.generic.model;

import de.brilero.vod.api.generic.contract.playback.PlaybackType;
import de.brilero.vod.playback.generic.commands.PlaybackCommand;

import java.util.HashMap;
import java.util.Map;

public interface CommandDecorator<C extends PlaybackCommand> {
    /**
     * A single map shared by every user of the interface. Its initial capacity is 4. Keys must be
     * DecoratorKey instances built from the same type and command class for a lookup to hit.
     */
    public static final Map<DecoratorKey, CommandDecorator<? extends PlaybackCommand>> DECORATORS = new HashMap<DecoratorKey, CommandDecorator<? extends PlaybackCommand>>(4);

    PlaybackCommand decorate(C commandObject);

    public static class DecoratorKey {
        private final Class<? extends PlaybackCommand> commandClass;
        private final PlaybackType type;
        /**
         * This caches the hash. Zero means "not yet computed", so a key whose combined hash really
         * is 0 recomputes it on each call. A null type or class makes hashCode and equals throw
         * NullPointerException.
         */
        private int hashCode;

        public DecoratorKey(final PlaybackType type, final Class<? extends PlaybackCommand> commandClass) {
            this.type = type;
            this.commandClass = commandClass;
        }

        @Override
        public int hashCode() {
            int hash = hashCode;
            if (hash == 0) {
                hash = type.hashCode();
                hash = 31 * hash + commandClass.hashCode();
                hashCode = hash;
            }
            return hash;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) {
                return true;
            }

            if (!(o instanceof DecoratorKey)) {
                return false;
            }

            final DecoratorKey key = (DecoratorKey) o;
            return commandClass.equals(key.commandClass)
                    && type.equals(key.type);
        }

        @Override
        public String toString() {
            return "Key{" + type.toString() + "/" + commandClass.getSimpleName() + "}";
        }
    }
}

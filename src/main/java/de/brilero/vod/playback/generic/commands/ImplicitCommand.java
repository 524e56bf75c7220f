/*
 * Base for commands created without a type or control. prepare binds both later and may swap the
 * command for a decorator registered for its domain and exact class. Until prepare runs, the type,
 * domain and control are null, so resolve, subclass verify and execute depend on it; execute
 * throws if prepare was skipped. A static registry maps domain and class pairs to decorators, and
 * subclasses supply the actual control call through executeImplicit.
 */
package de.brilero.vod.playback.generic.commands;

import de.brilero.vod.api.logger.Log;
import de.brilero.vod.playback.generic.TagUtils;
import de.brilero.vod.playback.generic.contract.PlaybackAction;
import de.brilero.vod.playback.generic.contract.PlaybackDomain;
import de.brilero.vod.playback.generic.contract.PlaybackState;
import de.brilero.vod.playback.generic.contract.PlaybackType;
import de.brilero.vod.playback.generic.controls.PlaybackControl;
import de.brilero.vod.playback.generic.model.CommandDecorator;
import de.brilero.vod.playback.generic.model.PlaybackDetailsBuilder;
import de.brilero.vod.playback.generic.model.PlaybackStatusBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public abstract class ImplicitCommand extends AbstractCommand {
	private static final String TAG = TagUtils.makeTag(ImplicitCommand.class);

	/**
	 * Private and static, so it is shared by all implicit commands and changes only through
	 * registerDecorator; registering the same key again replaces the earlier decorator.
	 */
	private static final Map<ImplicitCommand.DecoratorKey, CommandDecorator> DECORATORS = new HashMap<ImplicitCommand.DecoratorKey, CommandDecorator>(4);

	protected PlaybackType type;
	protected PlaybackControl control;
	protected long timeout;
	
	public ImplicitCommand(final long id, final PlaybackAction action, final PlaybackState targetState) {
		super(id, action, targetState);
	}
	
	@Override
	public PlaybackType getType() {
		return type;
	}
	
	@Override
	public PlaybackDomain getDomain() {
		// Null before prepare, so callers such as relate must not reach this before then.
		return type == null ? null : type.getDomain();
	}

	@Override
	public long getTimeout() {
		return timeout;
	}

	@Override
	public void resolve() {
		// Reads the dispatch timeout for this action from the control that prepare bound.
		timeout = control.getDispatchTimeout(action);
	}
	
	@Override
	public void execute() {
		// The transition time is stamped before the null check, so it is recorded even when the
		// call then throws.
		super.execute();
		if (control == null) {
			throw new IllegalStateException("Execute called on implicit command without prepare");
		}
		executeImplicit();
	}
	
	@Override
	public void state(PlaybackStatusBuilder builder) {
		builder.setType(type);
	}
	
	@Override
	public void detail(PlaybackDetailsBuilder builder) {
		builder.setType(type);
	}
	
	protected abstract void executeImplicit();
	
	public PlaybackCommand prepare(final PlaybackType type, final PlaybackControl control) {
		this.type = type;
		this.control = control;
		try {
			// The key uses the runtime class, so a decorator registered for a parent class does
			// not match a subclass. A null type throws here and is caught below.
			ImplicitCommand.DecoratorKey key = new ImplicitCommand.DecoratorKey(this.type.getDomain(), this.getClass());
			CommandDecorator<ImplicitCommand> decorator = getDecorator(key);
			if (decorator != null) {
				Log.d(TAG, "Found decorator for " + key.toString());
				// The decorator's result replaces this command, so callers must use the returned
				// value.
				return decorator.decorate(this);
			}
		} catch (Exception e) {
			// Any failure during lookup or decoration is logged, and the undecorated command is
			// used instead.
			Log.e(TAG, "Failed to decorate " + toString(), e);
		}
		return this;
	}
	
	@Override
	public boolean equals(Object o) {
		if (!super.equals(o)) {
			return false;
		}
		ImplicitCommand other = o instanceof ImplicitCommand ? (ImplicitCommand) o : null;
		// Type and control are compared by reference here.
		return other != null &&
				type == other.type &&
				control == other.control &&
				getClass().equals(other.getClass());
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, control, getClass());
	}
	
	@Override
	public String toString() {
		// Produces Name{type[T],id[N]}, or Name{id[N]} when unprepared, with "synthetic" in place
		// of a negative id. The text ends in ]} so that subclasses can splice fields in before the
		// final brace.
		StringBuilder bldr = new StringBuilder();
        bldr.append(getClass().getSimpleName());
        if (type != null) {
        	bldr.append("{type[").append(type);
        	bldr.append("],id[");
        }
        else {
        	bldr.append("{id[");
        }
        if (isSynthetic()) {
			bldr.append("synthetic");
        }
        else {
        	bldr.append(id);
        }
        bldr.append("]}");
		return bldr.toString();
	}
	
	@SuppressWarnings("unchecked")
	private static <T extends ImplicitCommand>CommandDecorator<T> getDecorator(ImplicitCommand.DecoratorKey key) {
		return (CommandDecorator<T>) DECORATORS.get(key);
	}

	public static <T extends ImplicitCommand>void registerDecorator(PlaybackDomain domain, Class<T> cmdClass, CommandDecorator<T> decorator) {
		DECORATORS.put(new DecoratorKey(domain, cmdClass), decorator);
	}
	
	private static class DecoratorKey {
		private final PlaybackDomain domain;
		private final Class<? extends PlaybackCommand> commandClass;
		private int hashCode;
		
		DecoratorKey(PlaybackDomain domain, Class<? extends PlaybackCommand> cmdClass) {
			this.domain = domain;
			this.commandClass = cmdClass;
		}
		
		@Override
		public int hashCode() {
			// Caches the hash in the field, with zero meaning not yet computed; both domain and
			// class must be non-null.
			int hc = hashCode;
			if (hc == 0) {
				hc = domain.hashCode() * 31 + commandClass.hashCode();
				hashCode = hc;
			}
			return hc;
		}
		
		@Override
		public boolean equals(Object other) {
			if (other == this) {
				return true;
			}
			if (!(other instanceof ImplicitCommand.DecoratorKey)) {
				return false;
			}
			ImplicitCommand.DecoratorKey k = (ImplicitCommand.DecoratorKey) other;
			// Keys match on the same command class and an equal domain.
			return commandClass.equals(k.commandClass) && domain.equals(k.domain); 
		}
		
		@Override
		public String toString() {
			return new StringBuilder("Key{").append(domain.toString()).append("/").append(commandClass.getSimpleName()).append("}").toString();
		}
	}
}

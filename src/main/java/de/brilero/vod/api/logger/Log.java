/*
 * Static logging facade that sends each message two ways: as an analytics Event through the
 * registered EventHandler, and to Android logcat. Until init stores a Context and both threshold
 * levels, those levels are null and the level helpers report and print nothing. Every v, d, i, w
 * and e helper funnels into logCatLog, which emits the event first and then filters by the logcat
 * threshold. Level doubles as the Event.Kind for these log events.
 */
package de.brilero.vod.api.logger;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import de.brilero.vod.api.component.Components;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;

public class Log {
	/**
	 * Caps how many Intent extras the Intent overload of d appends, keeping the log line bounded.
	 */
	private static final int MAX_EXTRA_DATA = 100;

	private static final String TAG = Log.class.getCanonicalName();
	/**
	 * Resolved when the class loads and again in init, so the EventHandler registered before init
	 * receives the reported events even if Log was used earlier.
	 */
	private static EventHandler eventHandler = Components.get(EventHandler.class);

	private static Level reportedLogLevel;
	private static Level logCatLogLevel;
	/**
	 * Held weakly so the logger does not keep the Context alive; once it is collected, events are
	 * dropped as if init had never run.
	 */
	private static WeakReference<Context> context = new WeakReference<>(null);

	@SafeVarargs
	public static void init(
			Context context,
			Level logCatLogLevel,
			Level reportedLogLevel,
			Class<? extends Reporter>... classes) {
		Log.reportedLogLevel = reportedLogLevel;
		Log.logCatLogLevel = logCatLogLevel;
		Log.context = new WeakReference<>(context);
		Log.eventHandler = Components.get(EventHandler.class);
		// Reporters are initialized only when both a Context and a class list are given; each
		// failure is logged and skipped so the remaining reporters still start.
		if (context != null && classes != null) {
			for (Class<? extends Reporter> clazz : classes) {
				try {
					eventHandler.initializeReporter(clazz.getCanonicalName());
				} catch (Exception e) {
					android.util.Log.e(TAG, "Failed to initialize reporter: " + clazz.getCanonicalName(), e);
				}
			}
		} else
			android.util.Log.w(TAG, "Can not configure reporters");
	}

	public static void v(String tag, String message, Throwable throwable) {
		logCatLog(Level.Verbose, tag, message, throwable);
	}

	public static void v(String tag, String message) {
		v(tag, message, null);
	}

	public static void d(String tag, String message, Throwable throwable) {
		logCatLog(Level.Debug, tag, message, throwable);
	}

	/**
	 * The single-argument form logs under the literal tag "null".
	 */
	public static void d(String message) {
		d("null", message, (Throwable) null);
	}

	public static void d(String tag, String message) {
		d(tag, message, (Throwable) null);
	}

	public static void i(String tag, String message, Throwable throwable) {
		logCatLog(Level.Info, tag, message, throwable);
	}

	public static void i(String tag, String message) {
		i(tag, message, null);
	}

	public static void w(String tag, String message, Throwable throwable) {
		logCatLog(Level.Warn, tag, message, throwable);
	}

	public static void w(String tag, String message) {
		w(tag, message, null);
	}

	/**
	 * The throwable's message becomes the log text, so a null throwable throws
	 * NullPointerException here.
	 */
	public static void w(String tag, Throwable throwable) {
		w(tag, throwable.getMessage(), throwable);
	}

	public static void e(String tag, String message, Throwable throwable) {
		logCatLog(Level.Error, tag, message, throwable);
	}

	public static void e(String tag, String message) {
		e(tag, message, null);
	}

	public static void e(String tag, Throwable throwable) {
		e(tag, throwable.getMessage(), throwable);
	}

	/**
	 * Wraps the kind in a detail-less Event and routes it through event(Event).
	 */
	public static <T extends Enum<T> & Event.Kind> void event(T name) {
		event(new Event<>(name));
	}

	public static void event(Event<?, ?> event) {
		// No Context means either init has not run or the Context was collected; in both cases the
		// event is dropped.
		if (context.get() == null)
			return;

		eventHandler.sendEvent(event);
	}

	public enum Level implements Event.Kind {
		Verbose(android.util.Log.VERBOSE),
		Debug(android.util.Log.DEBUG),
		Info(android.util.Log.INFO),
		Warn(android.util.Log.WARN),
		Error(android.util.Log.ERROR),
		Assert(android.util.Log.ASSERT),
		/**
		 * Integer.MAX_VALUE puts every real level below None, so None as a threshold lets nothing
		 * through.
		 */
		None(Integer.MAX_VALUE);

		private final int level;

		Level(int level) {this.level = level;}

		/**
		 * Compares Android priorities; e.g. Debug (3) lessThan Info (4) is true. A null target
		 * yields false.
		 */
		public boolean lessThan(Level target) {
			if (target == null) return false;
			return level < target.level;
		}

		@Override
		public String domain() {
			return "Logging";
		}

		/**
		 * Private, so only Log itself can attach these detail keys.
		 */
		private enum Detail implements Event.Detail<Level> {message, level, tag, error, trace}
	}

	/**
	 * Does nothing.
	 *
	 * @param tag    Tag
	 * @param cursor database cursor
	 * @param error  boolean
	 * @param column Element which causes crash
	 */
	public static void d(String tag, Cursor cursor, boolean error, int column, Throwable throwable) {
	}

	public static void logCatLog(Level level, String tag, String message, Throwable throwable) {
		// The event is emitted before the logcat filter, so reporting depends only on
		// reportedLogLevel, not on whether logcat prints the line.
		event(level, tag, message, throwable);

		// With threshold Warn, for example, a Debug call returns here after its event was already
		// sent.
		if (logCatLogLevel == null || level.lessThan(logCatLogLevel))
			return;

		switch (level) {
			case Verbose:
				android.util.Log.v(tag, toString(message, throwable));
				break;

			case Debug:
				android.util.Log.d(tag, toString(message, throwable));
				break;

			case Info:
				android.util.Log.i(tag, toString(message, throwable));
				break;

			case Warn:
				android.util.Log.w(tag, toString(message, throwable));
				break;

			case Error:
				android.util.Log.e(tag, toString(message, throwable));
				break;

			// Assert and None land here and are written as warnings with a marker prefix.
			default:
				android.util.Log.w(tag, "[UNKNOWN LOG LEVEL] " + toString(message, throwable));
				break;
		}
	}

	private static void event(Level level, String tag, String message, Throwable throwable) {
		// Reporting needs a threshold, a level at or above it, and a live Context.
		if (reportedLogLevel == null || level.lessThan(reportedLogLevel) || context.get() == null)
			return;

		Event<Level, Level.Detail> event = new Event<>(level);
		event.addDetail(Level.Detail.message, message);
		event.addDetail(Level.Detail.level, level.name());
		event.addDetail(Level.Detail.tag, tag);

		if (throwable != null) { // do we have an error?
			event.addDetail(Level.Detail.error, throwable.getMessage());
			// Passing null builds the trace from the throwable alone, so the message is not
			// repeated ahead of the stack trace.
			event.addDetail(Level.Detail.trace, toString(null, throwable));
		}
		event(event);
	}

	public static void d(String tag, String message, Intent intent) {
		// Unlike the other helpers, this overload ignores both thresholds, sends no event and
		// writes at warning priority; a null Intent logs nothing.
		if (intent == null)
			return;

		StringBuilder sb = new StringBuilder(message);

		String action = intent.getAction();
		if (!TextUtils.isEmpty(action))
			sb.append("\nIntent action: ").append(action);

		Uri uri = intent.getData();
		if (uri != null)
			sb.append("\nUri: ").append(uri);

		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			int extra = 0;
			// The pre-increment makes the 101st key trigger the break, so at most MAX_EXTRA_DATA
			// extras are appended, in keySet order.
			for (String key : bundle.keySet())
				if (++extra > MAX_EXTRA_DATA)
					break;
				else
					sb.append("\n[").append(key).append("]: ").append(bundle.get(key));
		}

		android.util.Log.w(tag, sb.toString());
	}

	/**
	 * Without a throwable the message is returned unchanged, possibly null; otherwise the result
	 * is the message, a newline, then the full stack trace.
	 */
	private static String toString(String msg, Throwable ex) {
		if (ex == null)
			return msg;

		StringWriter writer = new StringWriter();

		if (msg != null)
			writer.append(msg).append('\n');

		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		printWriter.flush();
		return writer.toString();
	}
}

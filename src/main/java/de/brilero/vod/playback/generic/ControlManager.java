/*
 * The constructor asks the factory for a control for each domain, registers the shared feedback
 * consumer on it and stores it in an EnumMap, so every query walks the controls in enum
 * declaration order. The status, details and entire-state queries each read a control's current
 * PlaybackState and consider only controls whose active flag is set. Lifecycle calls fan out to
 * each stored control.
 */
package de.brilero.vod.playback.generic;

import android.content.Context;

import de.brilero.vod.api.logger.Log;
import de.brilero.vod.playback.generic.contract.PlaybackDomain;
import de.brilero.vod.playback.generic.contract.PlaybackState;
import de.brilero.vod.playback.generic.controls.PlaybackControl;
import de.brilero.vod.playback.generic.model.PlaybackDetailsBuilder;
import de.brilero.vod.playback.generic.model.PlaybackEntireState;
import de.brilero.vod.playback.generic.model.PlaybackStatus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one PlaybackControl per PlaybackDomain and collects status, details
 * and state of all active controls.
 */
public class ControlManager implements ControlProvider, Lifecycleable {

  static final String TAG = TagUtils.makeTag(ControlManager.class);

  /**
   * Keys are only the domains for which the factory returned a control, so getControl yields null
   * for every other domain.
   */
  private final Map<PlaybackDomain, PlaybackControl> controls;

  /**
   * A single reused instance: getPlaybackEntireState clears and refills it on every call, so
   * callers always get the same object and an earlier result changes when the method is called
   * again.
   */
  private final PlaybackEntireState state = new PlaybackEntireState();

  /**
   * Construct control manager, based on Factory
   *
   * @param factory
   *          creator for all PlaybackControls
   * @param context
   *          context to use in controls
   * @param consumer
   *          feedback consumer registered at every control
   */
  ControlManager(final WeakReference<Context> context,
    final ControlFactory factory, final FeedbackConsumer consumer) {

    this.controls = new EnumMap<PlaybackDomain, PlaybackControl>(
      PlaybackDomain.class);

    for (final PlaybackDomain domain : PlaybackDomain.values()) {
      final PlaybackControl control = factory.createControl(domain, context);
      if (control != null) {
        // The consumer is registered before the control is stored, so no control reachable through
        // this manager lacks feedback wiring.
        control.registerFeedbackConsumer(consumer);
        controls.put(domain, control);
      } else {
        Log.w(TAG, "No PlaybackControl defined for domain [" + domain + "]");
      }
    }
  }

  @Override
  public PlaybackControl getControl(final PlaybackDomain domain) {
    return controls.get(domain);
  }

  @Override
  public List<PlaybackStatus> getStatus() {
    // The capacity of 2 is only a sizing hint; the list grows if more controls are active.
    final List<PlaybackStatus> statusList = new ArrayList<PlaybackStatus>(2);
    for (final Map.Entry<PlaybackDomain, PlaybackControl> control : controls
      .entrySet()) {
      final PlaybackControl impl = control.getValue();
      final PlaybackState current = impl.getCurrentState();
      // Inactive controls contribute nothing, so the list is empty when no control is active.
      if (current.active) {
        statusList.add(impl.getStatus());
      }
    }
    return statusList;
  }

  @Override
  public PlaybackDetailsBuilder getExclusiveDetails() {
    for (final Map.Entry<PlaybackDomain, PlaybackControl> entry : controls
      .entrySet()) {
      // Returns the details of the first active exclusive domain in enum order; with none active,
      // a fresh empty builder is returned instead of null.
      if (entry.getKey().exclusive) {
        final PlaybackControl control = entry.getValue();
        if (control.getCurrentState().active) {
          return control.getDetails();
        }
      }
    }
    return new PlaybackDetailsBuilder();
  }

  @Override
  public Map<PlaybackDomain, PlaybackDetailsBuilder> getDetails() {
    final Map<PlaybackDomain, PlaybackDetailsBuilder> states = new EnumMap<PlaybackDomain, PlaybackDetailsBuilder>(
      PlaybackDomain.class);
    for (final Map.Entry<PlaybackDomain, PlaybackControl> control : controls
      .entrySet()) {
      final PlaybackControl impl = control.getValue();
      final PlaybackState current = impl.getCurrentState();
      if (current.active) {
        states.put(control.getKey(), impl.getDetails());
      }
    }
    return states;
  }

  @Override
  public PlaybackEntireState getPlaybackEntireState() {
    // Clearing first drops entries from the previous call, whose domains may since have become
    // inactive.
    state.recycle();
    for (final Map.Entry<PlaybackDomain, PlaybackControl> control : controls
      .entrySet()) {
      final PlaybackDomain domain = control.getKey();
      final PlaybackState current = control.getValue().getCurrentState();
      if (current.active) {
        final PlaybackStatus status = control.getValue().getStatus();
        // If two exclusive domains are active, the later one in enum order wins because each
        // overwrites exclusiveState and the exclusive type.
        if (domain.exclusive) {
          state.exclusiveState = current;
          state.setExclusiveType(status.getType());
        } else {
          // Keyed by the status type, not the domain, so two inclusive domains reporting the same
          // type leave only the later one.
          state.inclusive.put(status.getType(), current);
        }
      }
    }
    return state;
  }

  @Override
  public void onCreate() {
    // Forwarded in enum order to controls that exist; domains without a control are skipped.
    for (final PlaybackControl control : controls.values()) {
      control.onCreate();
    }
  }

  @Override
  public void onDestroy() {
    for (final PlaybackControl control : controls.values()) {
      control.onDestroy();
    }
  }
}

/*
 * Turns each playback request (starting VOD, audio, radio, web channels or the game ad player,
 * stopping, pausing, seeking, opening ad windows) into a command built by the CommandFactory and
 * queued on the PlaybackQueue, returning that command's id so callers can match later results. The
 * constructor wires a CommandDispatcher that reads the command queue and writes to a shared result
 * queue, with weak references to the ControlManager and CallbackDispatcher handed to the
 * collaborators. Events come back through offerEvent, get the details of their domain attached and
 * are posted via the CallbackDispatcher, which holds this manager as its IPlaybackCallback; the
 * callback methods here then fan out to every registered listener. Status and detail queries read
 * the ControlManager and pick the first exclusive domain. The bundle from the latest start call is
 * kept for now-playing lookups.
 */
package de.brilero.vod.playback.generic;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import de.brilero.vod.api.component.Component;
import de.brilero.vod.api.component.Components;
import de.brilero.vod.api.generic.model.ContentItem;
import de.brilero.vod.api.logger.AnalyticsLogHandler;
import de.brilero.vod.api.logger.Log;
import de.brilero.vod.api.playback.player.PlayerData;
import de.brilero.vod.playback.generic.commands.EventCommand;
import de.brilero.vod.playback.generic.commands.PlaybackCommand;
import de.brilero.vod.playback.generic.commands.StartCommand;
import de.brilero.vod.playback.generic.commands.StopEventCommand;
import de.brilero.vod.playback.generic.contract.FailureReason;
import de.brilero.vod.playback.generic.contract.PlaybackAction;
import de.brilero.vod.playback.generic.contract.PlaybackDomain;
import de.brilero.vod.playback.generic.contract.PlaybackEvent;
import de.brilero.vod.playback.generic.contract.PlaybackState;
import de.brilero.vod.playback.generic.contract.PlaybackType;
import de.brilero.vod.playback.generic.controls.PlaybackControl;
import de.brilero.vod.playback.generic.model.PlaybackDetails;
import de.brilero.vod.playback.generic.model.PlaybackDetailsBuilder;
import de.brilero.vod.playback.generic.model.PlaybackStatus;
import de.brilero.vod.playback.generic.model.PlaybackStatusBuilder;
import de.brilero.vod.playback.generic.plugin.PlaybackPlugin;
import de.brilero.vod.playback.generic.plugin.PlaybackPluginException;
import de.brilero.vod.playback.generic.results.EventResult;
import de.brilero.vod.playback.generic.results.ExactFailure;
import de.brilero.vod.playback.generic.results.Result;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class PlaybackManager implements IPlaybackCallback, Lifecycleable, FeedbackConsumer, PlaybackDispatcher, Component {
    /**
     * Bundle key whose value getVod reads and casts to PlayerData to find the content item.
     */
    public static final String EXTRA_VOD_PLAYER_DATA = "EXTRA_VOD_PLAYER_DATA";
    public static final String EXTRA_BOOKMARK_POSITION = "EXTRA_BOOKMARK_POSITION";

    static final String TAG = TagUtils.makeTag(PlaybackManager.class);

    /**
     * Held weakly and passed on to the ControlManager, so this manager does not keep the Context
     * alive.
     */
    final WeakReference<Context> context;
    private final PluginManager pluginManager;
    private final CallbackDispatcher callbackDispatcher;
    /**
     * Receives results from offerCommandResult and is shared with the CommandDispatcher; cleared
     * in onDestroy so pending results are dropped.
     */
    private final BlockingQueue<Result> resultQ;
    protected final CommandDispatcher commandDispatcher;
    private final PlaybackQueue commandQ;
    public final ControlManager controller;
    final CommandFactory commandFactory;
    /**
     * Starts at 0 and is read with incrementAndGet, so the first callback id is 1 and ids are
     * never reused.
     */
    private final AtomicInteger callbackCounter;
    /**
     * Listeners keyed by their callback id, held weakly so registering does not keep a listener
     * alive; a collected listener is skipped during dispatch and pruned on the next registration.
     */
    final SparseArray<WeakReference<IPlaybackCallback>> callbacks;
    /**
     * Empty until a start call replaces it, so getVod returns null for a new manager.
     */
    private Bundle bundle = new Bundle();

    /**
     * Order matters: each weak reference is taken from an object built just before it, the
     * controller must exist before commandFactory.initialize receives it, and commandQ must exist
     * before the CommandDispatcher that reads it. The weak references stay valid only because the
     * fields here hold the same objects strongly.
     */
    public PlaybackManager(WeakReference<Context> context, ControlFactory controlFactory, CommandFactory commandFactory) {
        this.context = context;
        callbackCounter = new AtomicInteger(0);
        callbacks = new SparseArray<>(4);
        pluginManager = new PluginManager();
        resultQ = new BlockingQueue<>();

        this.commandFactory = commandFactory;
        callbackDispatcher = new CallbackDispatcher(new WeakReference<IPlaybackCallback>(this));
        WeakReference<ResultDispatcher> playbackCallbackWeakReference = new WeakReference<ResultDispatcher>(callbackDispatcher);

        this.controller = new ControlManager(context, controlFactory, this);
        WeakReference<ControlProvider> controlManagerWeakReference = new WeakReference<>(controller);

        commandFactory.initialize(controlManagerWeakReference);
        commandQ = new PlaybackQueue(playbackCallbackWeakReference, new WeakReference<PlaybackDispatcher>(this), controlManagerWeakReference);
        commandDispatcher = new CommandDispatcher(commandQ, resultQ, controlManagerWeakReference, playbackCallbackWeakReference, pluginManager);
    }

    public void registerPlugin(PlaybackPlugin plugin) {
        pluginManager.registerPlugin(plugin);
    }

    public void unregisterPlugin(PlaybackPlugin plugin) {
        pluginManager.unregisterPlugin(plugin);
    }

    @Override
    public void onCreate() {
        // Starts the parts from controls outward to plugins, so controls and dispatchers are up
        // before the queue and plugins begin using them.
        controller.onCreate();
        callbackDispatcher.onCreate();
        commandDispatcher.onCreate();
        commandQ.onCreate();
        pluginManager.onCreate();
    }

    @Override
    public void onDestroy() {
        // Plugins and the command queue are stopped first so no new commands are taken while the
        // dispatchers and controls shut down.
        pluginManager.onDestroy();
        commandQ.onDestroy();
        callbackDispatcher.onDestroy();
        commandDispatcher.onDestroy();
        controller.onDestroy();
        resultQ.clear();
    }

    /**
     * The bundle is stored before the command is offered, so getNowPlayingItem and isVodPlayer
     * reflect the new request at once, before the command has run. Analytics is told STARTED at
     * request time, whatever the command's outcome later.
     */
    public long startVod(Bundle bundle, boolean startOver) {
        this.bundle = bundle;
        long commandId = nextCommandId();
        Log.d(TAG, "startVod(cid: " + commandId + ", startOver: " + startOver + ")");
        if (Components.get(AnalyticsLogHandler.class) != null) {
            Components.get(AnalyticsLogHandler.class).setPlaybackStatus(AnalyticsLogHandler.PlaybackStatus.STARTED);
        }
        offerCommand(commandFactory.makeVodStartCommand(commandId, startOver, bundle));
        return commandId;
    }

    public long startAudio(Bundle bundle) {
        this.bundle = bundle;
        long commandId = nextCommandId();
        Log.d(TAG, "startAudio(cid: " + commandId + ")");
        if (Components.get(AnalyticsLogHandler.class) != null) {
            Components.get(AnalyticsLogHandler.class).setPlaybackStatus(AnalyticsLogHandler.PlaybackStatus.STARTED);
        }
        offerCommand(commandFactory.makeAudioStartCommand(commandId, bundle));
        return commandId;
    }

    /**
     * Unlike VOD and audio, radio starts report no analytics status.
     */
    public long startRadio(Bundle bundle) {
        this.bundle = bundle;
        long commandId = nextCommandId();
        Log.d(TAG, "startRadio(cid: " + commandId + ")");
        offerCommand(commandFactory.makeRadioStartCommand(commandId, bundle));
        return commandId;
    }
    public long startWebChannel(Bundle bundle) {
        this.bundle = bundle;
        long commandId = nextCommandId();
        Log.d(TAG, "startWeChannels(cid: " + commandId + ")");
        offerCommand(commandFactory.makeWebChannelsStartCommand(commandId, bundle));
        return commandId;
    }
    public long startGameAdPlayer(Bundle bundle) {
        this.bundle = bundle;
        long commandId = nextCommandId();
        Log.d(TAG, "startGameAdPlayer(cid: " + commandId + ")");
        offerCommand(commandFactory.makeGameAdPlayerStartCommand(commandId, bundle));
        return commandId;
    }

    /**
     * The STOPPED analytics status is set before the command is queued, so it is recorded even if
     * the stop later fails or is discarded.
     */
    public long stop() {
        if (Components.get(AnalyticsLogHandler.class) != null) {
            Components.get(AnalyticsLogHandler.class).setPlaybackStatus(AnalyticsLogHandler.PlaybackStatus.STOPPED);
        }
        long commandId = nextCommandId();
        Log.d(TAG, "stop(cid: " + commandId + ")");
        offerCommand(commandFactory.makeStopCommand(commandId));
        return commandId;
    }

    /**
     * The control is looked up by the domain of the current exclusive status, not by the domain
     * argument; that argument is used only when no control is found and a PlaybackFailed event is
     * offered directly. With a control, a stop command tied to the event is queued instead, and it
     * may still be discarded in offerEventCommand.
     */
    public void fail(PlaybackEvent event, PlaybackDomain domain, Throwable reason) {
        Log.d(TAG, "PlaybackManager fail Event: " + event + " reason: " + reason);
        PlaybackControl control = controller.getControl(getCurrentStatus().getDomain());
        if (control != null) {
            PlaybackType currentType = control.getStatus().getType();
            offerEventCommand(new StopEventCommand(event, currentType, PlaybackAction.Stop, control, reason));
        } else {
            offerEvent(new EventResult(PlaybackEvent.PlaybackFailed, domain, reason));
        }
    }

    /**
     * Same flow as stop, but the factory builds a force-stop command; analytics is told STOPPED as
     * well.
     */
    public long forceStop() {
        if (Components.get(AnalyticsLogHandler.class) != null) {
            Components.get(AnalyticsLogHandler.class).setPlaybackStatus(AnalyticsLogHandler.PlaybackStatus.STOPPED);
        }
        long commandId = nextCommandId();
        Log.d(TAG, "forceStop(cid: " + commandId + ")");
        offerCommand(commandFactory.makeForceStopCommand(commandId));
        return commandId;
    }

    public long pause() {
        if (Components.get(AnalyticsLogHandler.class) != null) {
            Components.get(AnalyticsLogHandler.class).setPlaybackStatus(AnalyticsLogHandler.PlaybackStatus.PAUSED);
        }
        long commandId = nextCommandId();
        offerCommand(commandFactory.makePauseCommand(commandId));
        // Logged after the command is offered, unlike resume and stop, which log first.
        Log.d(TAG, "pause(cid: " + commandId);
        return commandId;
    }

    public long resume() {
        if (Components.get(AnalyticsLogHandler.class) != null) {
            Components.get(AnalyticsLogHandler.class).setPlaybackStatus(AnalyticsLogHandler.PlaybackStatus.RESUMED);
        }
        long commandId = nextCommandId();
        Log.d(TAG, "resume(cid: " + commandId);
        offerCommand(commandFactory.makeResumeCommand(commandId));
        return commandId;
    }

    public long openVodAdWindow() {
        long commandId = nextCommandId();
        offerCommand(commandFactory.makeOpenVodAdWindowCommand(commandId));
        return commandId;
    }

    public long openGameAdWindow() {
        long commandId = nextCommandId();
        offerCommand(commandFactory.makeOpenGameAdWindowCommand(commandId));
        return commandId;
    }

    /**
     * The seconds value is passed to the factory unchanged; rewind below does the same.
     */
    public long fastForward(int seconds) {
        long commandId = nextCommandId();
        offerCommand(commandFactory.makeFastForwardCommand(commandId, seconds));
        return commandId;
    }

    public long rewind(int seconds) {
        long commandId = nextCommandId();
        offerCommand(commandFactory.makeRewindCommand(commandId, seconds));
        return commandId;
    }

    /**
     * The id is taken before the JUMPED analytics status is set; the position is passed on as
     * given.
     */
    public long jump(int position) {
        long commandId = nextCommandId();
        if (Components.get(AnalyticsLogHandler.class) != null) {
            Components.get(AnalyticsLogHandler.class).setPlaybackStatus(AnalyticsLogHandler.PlaybackStatus.JUMPED);
        }
        offerCommand(commandFactory.makeJumpCommand(commandId, position));
        return commandId;
    }

    /**
     * Returns the first status whose domain is exclusive, in the order controller.getStatus yields
     * them; statuses with a null or non-exclusive domain are skipped. For example, statuses [audio
     * (non-exclusive), vod (exclusive)] give vod. With none, a fresh Stopped status is built,
     * whose domain is never set here.
     */
    public PlaybackStatus getCurrentStatus() {
        PlaybackStatus status = null;
        for (PlaybackStatus controlStatus : controller.getStatus()) {
            PlaybackDomain domain = controlStatus.getDomain();
            if (domain != null && domain.exclusive) {
                status = controlStatus;
                break;
            }
        }
        if (status == null) {
            status = new PlaybackStatusBuilder().setState(PlaybackState.Stopped).build();
        }
        return status;
    }

    /**
     * Same selection as getCurrentStatus but over the details map; if more than one domain is
     * exclusive, the map's iteration order decides. Details are built anew on each call, so
     * callers get a snapshot.
     */
    public PlaybackDetails getCurrentDetails() {
        PlaybackDetails currentDetails = null;
        Map<PlaybackDomain, PlaybackDetailsBuilder> details = controller.getDetails();
        for (Map.Entry<PlaybackDomain, PlaybackDetailsBuilder> detail : details.entrySet()) {
            if (detail.getKey().exclusive) {
                currentDetails = detail.getValue().build();
                break;
            }
        }
        if (currentDetails == null) {
            currentDetails = new PlaybackDetailsBuilder().setState(PlaybackState.Stopped).build();
        }
        return currentDetails;
    }

    /**
     * The new entry is added before pruning; the caller still holds the callback strongly, so it
     * is not removed by the pruning pass that follows.
     */
    public int registerCallback(IPlaybackCallback callback) {
        int callbackId = callbackCounter.incrementAndGet();
        callbacks.put(callbackId, new WeakReference<>(callback));

        //Remove invalid WeakReferences

        for (int i = 0; i < callbacks.size(); i++) {

            if ((i < callbacks.size() && callbacks.valueAt(i) == null) || (callbacks.valueAt(i).get() == null)) {
                callbacks.removeAt(i);
            }
        }
        return callbackId;
    }

    /**
     * SparseArray.remove ignores an id that is absent, so unregistering twice or with an unknown
     * id does nothing.
     */
    public void unregisterCallback(int callbackId) {
        callbacks.remove(callbackId);
    }

    @Override
    public void onCommandSuccess(PlaybackCommand command, PlaybackDetails info) {
        // An exception from one callback is logged with its id and does not stop delivery to the
        // rest. A copy is walked, so a callback that unregisters during the call shifts no index.
        final SparseArray<WeakReference<IPlaybackCallback>> snapshot = callbacks.clone();
        int size = snapshot.size();
        for (int i = 0; i < size; i++) {
            try {
                if (snapshot.valueAt(i) != null) {
                    IPlaybackCallback callback = snapshot.valueAt(i).get();
                    if (callback != null) {
                        callback.onCommandSuccess(command, info);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Failed to dispatch command success to callback with id[" + snapshot.keyAt(i) + "]", e);
            }
        }
    }

    @Override
    public void onCommandFailure(PlaybackCommand command, PlaybackDetails info, FailureReason reason, Throwable error) {
        // Same fan-out as onCommandSuccess: a clone is walked, a collected listener is skipped,
        // and one listener's exception is logged with its id without stopping the rest.
        final SparseArray<WeakReference<IPlaybackCallback>> snapshot = callbacks.clone();
        int size = snapshot.size();
        for (int i = 0; i < size; i++) {
            try {
                if (snapshot.valueAt(i) != null) {
                    IPlaybackCallback callback = snapshot.valueAt(i).get();
                    if (callback != null) {
                        callback.onCommandFailure(command, info, reason, error);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Failed to dispatch command failure to callback with id[" + snapshot.keyAt(i) + "]", e);
            }
        }
    }

    @Override
    public void onPlaybackEvent(PlaybackEvent action, PlaybackDetails info, Throwable throwable) {
        List<IPlaybackCallback> callbacks2process = new ArrayList<>();
        synchronized (PlaybackManager.this) {
            for (int i = 0; i < callbacks.size(); i++) {
                WeakReference<IPlaybackCallback> callbackWR = callbacks.valueAt(i);
                IPlaybackCallback playbackCallback = callbackWR != null ? callbackWR.get() : null;
                if (playbackCallback != null)
                    callbacks2process.add(playbackCallback);
            }
        }
        for (IPlaybackCallback playbackCallback : callbacks2process) {
            try {
                playbackCallback.onPlaybackEvent(action, info, throwable);
            } catch (Exception e) {
                Log.e(TAG, "Failed to dispatch playback event", e);
            }
        }
    }

    /**
     * All commands are queued before plugins see anything, and only the first command is passed to
     * plugins, gives the id and is checked for StartCommand. A PlaybackPluginException is turned
     * into an ExactFailure result with that id; the commands stay queued. The id is -1 if the
     * exception comes while queueing.
     */
    public void offerCommand(PlaybackCommand... command) {
        long commandId = -1;
        try {
            for (PlaybackCommand c : command) {
                commandQ.offer(c);
            }
            if (command.length > 0) {
                commandId = command[0].getId();
                pluginManager.onOfferCommand(command[0]);

                if (command[0] instanceof StartCommand) {
                    // Sent synchronously with getCurrentDetails taken now, before the start
                    // command runs, so the details may still describe the previous playback.
                    onPlaybackEvent(PlaybackEvent.PlaybackInitialized, getCurrentDetails(), null);
                }
            }
        } catch (PlaybackPluginException e) {
            Log.e(TAG, e.getMessage());
            offerCommandResult(new ExactFailure(commandId, e.reason, e));
        }
    }

    @Override
    public void offerCommandResult(Result result) {
        // offer returns false when the queue refuses the result; the result is then dropped and
        // only logged.
        if (!resultQ.offer(result)) {
            Log.d("OfferCommand: Queue is full");
        }
    }

    @Override
    public void offerEvent(EventResult eventResult) {
        // Whether an event is dropped is decided by the CommandDispatcher.
        if (discardEvent(eventResult)) {
            Log.d(TAG, "Discarded event " + eventResult);
        } else {
            PlaybackControl control = controller.getControl(eventResult.domain);
            // Details are taken from the event's own domain at dispatch time, or a Stopped
            // placeholder when that domain has no control, and attached to the event before it is posted.
            PlaybackDetails details = control != null ? control.getDetails().build()
                    : new PlaybackDetailsBuilder().setState(PlaybackState.Stopped).build();
            // complete attaches the details before posting, so listeners receive them with the
            // event.
            eventResult.complete(details);
            callbackDispatcher.postCommandResult(eventResult);

            // Plugins see the event after it has been posted to listeners, and a plugin exception
            // is logged without affecting that delivery.
            try {
                pluginManager.onEvent(eventResult);
            } catch (Exception e) {
                Log.e(TAG, "Error while dispatching event to plugins", e);
            }
        }
    }

    @Override
    public void offerEventCommand(EventCommand command) {
        // The event carried by the command goes through the same discard check as offerEvent
        // before the command is queued.
        if (discardEvent(command.getEventResult())) {
            Log.d(TAG, "Discarded command generated by event " + command.getEventResult());
        } else {
            commandQ.offerEventCommand(command);
        }
    }

    @Override
    public boolean discardEvent(EventResult result) {
        return commandDispatcher.discardEvent(result);
    }

    @Override
    public PlaybackCommand getLastCommand() {
        return commandDispatcher.getLastCommand();
    }

    /**
     * An InterruptedException from the queue check is logged and reported as false.
     */
    public boolean isCommandQueued(Class<? extends PlaybackCommand> clazz) {
        try {
            return commandQ.isCommandQueued(clazz);
        } catch (InterruptedException e) {
            Log.e(TAG, "Fail check isCommandQueued, class: " + clazz, e);
        }
        return false;
    }

    /**
     * True if the exclusive domain's state equals any argument; with no arguments, or when only
     * the Stopped placeholder is present and Stopped is not asked for, it returns false.
     */
    public boolean inPlaybackState(PlaybackState... states) {
        PlaybackDetails playbackDetails = getCurrentDetails();
        PlaybackState detailsPlaybackState = playbackDetails.getState();
        for (PlaybackState state : states) {
            if (detailsPlaybackState == state) {
                return true;
            }
        }
        return false;
    }

    /**
     * Based on the last start bundle, not on the playback state: after stop it stays true until
     * another start call replaces the bundle.
     */
    public boolean isVodPlayer() {
        ContentItem vod = getVod(bundle);
        return vod != null;
    }

    public boolean isPlayerStarted() {
        return getCurrentDetails().getState() == PlaybackState.Started;
    }

    /**
     * Returns null for a null bundle, a missing key or a null value; a value of another type makes
     * the cast throw ClassCastException.
     */
    public static ContentItem getVod(Bundle bundle) {
        ContentItem vod = null;
        if (bundle != null && bundle.containsKey(EXTRA_VOD_PLAYER_DATA)) {
            PlayerData data = (PlayerData) bundle.get(EXTRA_VOD_PLAYER_DATA);
            if (data != null) {
                vod = data.getItem();
            }
        }
        return vod;
    }

    public ContentItem getNowPlayingItem() {
        return getVod(bundle);
    }

    /**
     * Ids come from a counter held statically on PlaybackCommand, so they are shared with any
     * other code drawing from it.
     */
    protected long nextCommandId() {
        return PlaybackCommand.userIdCounter.getNextId();
    }

    /**
     * Toggles: only the Started state leads to pause; any other state, including Stopped, queues a
     * resume.
     */
    public long resumePause() {
        if (inPlaybackState(PlaybackState.Started)) {
            return pause();
        }
        return resume();

    }
}

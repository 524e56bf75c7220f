package de.brilero.vod.playback.generic.controls;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import de.brilero.vod.api.logger.Log;
import de.brilero.vod.api.playback.player.PlayerData;
import de.brilero.vod.playback.generic.FeedbackConsumer;
import de.brilero.vod.playback.generic.Lifecycleable;
import de.brilero.vod.playback.generic.commands.EventCommand;
import de.brilero.vod.playback.generic.commands.PlaybackCommand;
import de.brilero.vod.playback.generic.commands.StartCommand;
import de.brilero.vod.playback.generic.contract.PlaybackAction;
import de.brilero.vod.playback.generic.contract.PlaybackDomain;
import de.brilero.vod.playback.generic.contract.PlaybackEvent;
import de.brilero.vod.playback.generic.contract.PlaybackState;
import de.brilero.vod.playback.generic.contract.VideoContentType;
import de.brilero.vod.playback.generic.model.PlaybackDetailsBuilder;
import de.brilero.vod.playback.generic.model.PlaybackStatus;
import de.brilero.vod.playback.generic.model.PlaybackStatusBuilder;
import de.brilero.vod.playback.generic.results.EventResult;
import de.brilero.vod.playback.generic.results.ExactSuccess;
import de.brilero.vod.playback.generic.results.Result;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 *
 * Provides an interface with method bodies for communication with the playback
 * The subclass typically overrides {@link #offerResult(Result)} or {@link #offerEvent(PlaybackEvent)} in order to interact with subsystems later
 */
public abstract class PlaybackControl<T extends View> implements Lifecycleable {
    /** Window after a position update in which further position jumps are validated */
    private static long MAXIMUM_JUMP_TIMEOUT = TimeUnit.SECONDS.toMillis(6);
    /**
     * This is the tolerance in millis added to the elapsed time when an unforced position change
     * is checked.
     */
    private static long MAXIMUM_JUMP_ERROR = 500;

    protected static final long TIMEOUT_DEFAULT = TimeUnit.SECONDS.toMillis(30);

    /**
     * The control starts in Released, and cleanup leaves it in Stopped, not Released.
     */
    protected volatile PlaybackState state = PlaybackState.Released;

    protected volatile int speedStep = 0;
    /**
     * Integer.MIN_VALUE marks an unknown position after reset.
     */
    protected volatile int currentPosition = 0; // in millis
    public volatile VideoContentType videoContentType = VideoContentType.NONE;

    protected volatile long lastJump = 0l;
    protected volatile StartCommand lastStartCommand;

    protected final WeakReference<Context> context;

    protected final PlaybackDomain domain;

    protected T mPlaybackView;

    public PlaybackDomain getDomain() {
        return domain;
    }

    public int getCurrentSpeedStep () {
        return this.speedStep;
    }

    /**
     * If the duration is negative the result is 0. After reset the MIN_VALUE marker also reads as
     * 0.
     */
    public int getCurrentPosition () {
        // perform validation, player might report negative positions
        return Math.max( 0, Math.min( currentPosition, this.getDuration( ) ) );
    }

    /**
     * This reports success for the given command through offerResult. Nothing happens if no
     * consumer is registered.
     */
    public
    void confirm( long commandId ) {
        offerResult(new ExactSuccess( commandId ));
    }

    public
    PlaybackState getCurrentState ( ) {
        return this.state;
    }

    public
    void applyState ( PlaybackState state ) {
        this.state = state;
    }

    public
    void applyDetails ( StartCommand details ) {
        this.lastStartCommand = details;
    }

    /**
     * Example: the last accepted update was 2000 ms ago, so a change of up to 2500 ms is accepted.
     * Once 6000 ms have passed, any value is accepted.
     */
    public
    void applyPosition ( int position, boolean force ) {
        // Validate jump on our own.
        // Unless forced, a position change shortly after the last update is rejected
        // if it is larger than the time passed since then plus a tolerance.

        long now = System.currentTimeMillis();

        // An accepted position restarts the window by stamping lastJump.
        if (force || now - lastJump >= MAXIMUM_JUMP_TIMEOUT || Math.abs(this.currentPosition - position) <= (now - lastJump)+ MAXIMUM_JUMP_ERROR) {

            this.currentPosition = position;
            this.lastJump = now;
        } else {
            Log.d(TAG, "Invalid jump detected");
        }
    }

    public
    void applySpeedStep( int step ) {
        this.speedStep = step;
    }

    /**
     * Reset the speed step and jump information for this vodplayer
     */
    public void reset() {
        this.speedStep = 0;
        // Stamping lastJump restarts the 6 s window, so the next unforced update is checked
        // against the MIN_VALUE marker.
        this.lastJump = System.currentTimeMillis();
        this.currentPosition = Integer.MIN_VALUE; // invalid state
    }

    public PlaybackStatus getStatus() {
        PlaybackStatusBuilder builder = new PlaybackStatusBuilder();
        // The volatile field is copied once, so the null check and the call see the same command.
        PlaybackCommand lastStartCommand = this.lastStartCommand;

        if (lastStartCommand != null)
            lastStartCommand.state(builder);

        return builder.setState(this.state).build();
    }

    public PlaybackDetailsBuilder getDetails() {
        PlaybackDetailsBuilder builder = new PlaybackDetailsBuilder();
        PlaybackCommand lastStartCommand = this.lastStartCommand;

        // Position, duration and speed are only filled in while a start command is known. The
        // state is always set.
        if (lastStartCommand != null) {
            lastStartCommand.detail(builder);

            builder.setSpeedStep(this.speedStep)
                    .setMaxSpeedStep( getSpeedSteps( ).length )
                    .setVodPlayerData(getPlayerData())
                    .setPosition(this.currentPosition)
                    .setDuration(getDuration())
                    .setLastContentPosition(getContentPosition())
                    .setVideoContentType(videoContentType);
        }

        // This returns the builder unbuilt, so callers can add to it.
        return builder.setState( this.state );
    }

    protected PlaybackControl(Context context, PlaybackDomain domain, T playbackView) {
        super();
        // Held weakly so the control does not keep the Context alive. Users must expect get() to
        // return null.
        this.context = new WeakReference<>(context);
        this.domain = domain;
        this.mPlaybackView = playbackView;
    }

    /**
     * This leaves mPlaybackView null.
     */
    protected PlaybackControl(Context context, PlaybackDomain domain) {
        super();
        this.context = new WeakReference<>(context);
        this.domain = domain;
    }


    /**
     * Default command result logic:
     * Offer a command result to the feedback consumer
     *
     * @param result  the command result
     */
    protected void offerResult ( Result result ) {
        // A local copy keeps the null check and the call on the same consumer if it is swapped or
        // cleared concurrently.
        FeedbackConsumer feedbackConsumer = this.feedbackConsumer;
        // Without a registered consumer, results are dropped silently.
        if (feedbackConsumer == null) {
            return;
        }

        feedbackConsumer.offerCommandResult(result);
    }

    /**
     * Default inner command logic
     * Offers an event command to the feedback consumer
     *
     * @param command  the event command
     */
    protected void offerEventCommand ( EventCommand command ) {
        FeedbackConsumer feedbackConsumer = this.feedbackConsumer;
        if (feedbackConsumer == null) {
            return;
        }

        feedbackConsumer.offerEventCommand(command);
    }


    /**
     * Default event logic:
     * Offers a playback event to the feedback consumer
     *
     * @param event  the event
     */
    public
    void offerEvent ( PlaybackEvent event ) {
        offerEvent(event, null);
    }

    /**
     * Default event logic:
     * Offers a playback event and a cause  to the feedback consumer
     *
     * @param event  the event
     * @param cause  the cause
     */
    protected
    void offerEvent ( PlaybackEvent event, Throwable cause ) {
        FeedbackConsumer feedbackConsumer = this.feedbackConsumer;
        // Without a registered consumer, events are dropped silently.
        if (feedbackConsumer == null)
            return;

        EventResult result = new EventResult(event, this.domain, cause);
        feedbackConsumer.offerEvent(result);
    }

    /**
     * Convert trick mode speed step to actual speed value
     *
     * @param step  speed step
     * @return  equivalent speed value
     */
    protected int stepToSpeed( int step ) {
        int[] speedSteps = getSpeedSteps();

        // Step 0 or an empty step table means normal speed 1.
        if ( step == 0 || speedSteps.length == 0 )
            return 1;

        // Example with steps {2, 4, 8}: step -2 gives -4 and step 3 gives 8. A step magnitude
        // beyond the table length throws ArrayIndexOutOfBoundsException.
        return ( step > 0 ? 1 : -1 ) * speedSteps[ Math.abs( step ) - 1 ];
    }

    /**
     * Convert trick mode speed value to actual speed step
     *
     * @param speed  actual speed value
     *
     * @return speed step
     */
    protected int speedToStep( int speed ) {
        int[] speedSteps = getSpeedSteps();

        // Speed 1 or an empty step table means step 0.
        if ( speed == 1 || speedSteps.length == 0 )
            return 0;

        int speedStep = ( speed < 0 ? -1 : 1 );
        int absSpeed = Math.abs( speed );

        // Example with steps {2, 4, 8}: speed -4 gives step -2, while speed 3 matches nothing and
        // falls back to 0.
        for ( int i = 0; i < speedSteps.length; i++ ) {
            if ( speedSteps[ i ] == absSpeed ) {
                return speedStep * ( i + 1 );
            }
        }

        Log.w(TAG, "Illegal trick speed [" + absSpeed + "]. Cannot translate to step, falling back to normal playback." );
        return 0;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {
        cleanupReferenceAndResetState();
    }

    protected void cleanupReferenceAndResetState() {
        // Clearing the consumer stops all further results and events from this control.
        feedbackConsumer = null;

        this.lastStartCommand = null;
        // Destroy leaves the control in Stopped, not in the initial Released state.
        this.state = PlaybackState.Stopped;
    }

    private FeedbackConsumer feedbackConsumer;

    public void registerFeedbackConsumer( FeedbackConsumer consumer ) {
        this.feedbackConsumer = consumer;
    }

    public abstract PlayerData getPlayerData ();

    /**
     * Log tag
     */
    private static final String TAG = "ContentValues";

    /**
     * Starts playback of the specified media
     *
     * @param commandId  the command id
     * @param data  bundle containing command-specific details
     */
    public abstract void start( long commandId, Bundle data );

    /**
     * Stops playback of any media
     *
     * @param commandId  the command id
     */
    public abstract void stop( long commandId );

    /**
     * Selects an audio track of any media
     *
     * @param commandId  the command id
     * @param trackId  the track id to select
     */
    public abstract void selectAudioTrack( long commandId, String trackId );

    /**
     * Selects a subtitle track of any media
     *
     * @param commandId  the command id
     * @param trackId  the track id to select
     */
    public abstract void selectSubtitleTrack( long commandId, String trackId );

    /**
     * Opens an ad
     *
     * @param commandId  the command id
     */
    public abstract void openAd( Long commandId );

    /**
     * Pauses playback of any media
     *
     * @param commandId  the command id
     */
    public abstract void pause( long commandId );

    /**
     * Resumes playback of any media
     *
     * @param commandId  the command id
     */
    public abstract void resume( long commandId );

    /**
     * Sets the speed step of the player
     *
     * @param commandId  the command id
     * @param speedStep  the speed step
     */
    public abstract void setSpeedStep( long commandId, int speedStep );

    /**
     * Each entry is the absolute speed for step index + 1. The length is reported as the maximum
     * speed step.
     */
    public abstract int[] getSpeedSteps();

    /**
     * Jumps a specific distance in the currently played media
     *
     * @param commandId  the command id
     * @param millis  amount of millis to jump for, negative values for backward jumping
     */
    public abstract void jump( long commandId, int millis );

    /**
     * Scales the currently played media
     *
     * @param commandId  the command id
     * @param leftMargin  the left margin inside the parent container
     * @param bottomMargin  the bottom margin inside the parent container
     * @param width  the width of the playing media
     * @param height  the height of the playing media
     */
    public abstract void scale( long commandId, int leftMargin, int bottomMargin, int width, int height );

    /**
     * Gives the duration of the current media
     *
     * @return  the duration of the video stream
     */
    public abstract int getDuration();

    /**
     * Retrieves the current content position of the stream
     *
     * @return  the current content position in the video stream
     */
    public long getContentPosition() {
        // The default is 0 for controls that do not track a separate content position.
        return 0L;
    }

    /**
     * Gives the maximum time this playback control will take when a command is dispatched
     *
     * @param action  the action that has been executed
     *
     * @return  timeout in millis
     */
    public abstract long getDispatchTimeout ( PlaybackAction action );

}

/*
 * Builds playback command objects for callers of CommandFactory. initialize stores a weak
 * reference to a ControlProvider. Each start method and each ad-window method dereferences that
 * reference on every call, fetches the PlaybackControl for one PlaybackDomain and hands it to the
 * new command. So initialize must run first, and the provider must stay strongly held elsewhere.
 * The stop, pause, resume, fast-forward, rewind and jump methods only wrap the program id (plus an
 * amount where given) and never read the provider, so they work even before initialize. Each start
 * method returns a one-element array.
 */
package de.brilero.vod.playback.specific.factory;

import android.os.Bundle;

import de.brilero.vod.playback.generic.CommandFactory;
import de.brilero.vod.playback.generic.ControlProvider;
import de.brilero.vod.playback.generic.commands.FastForwardCommand;
import de.brilero.vod.playback.generic.commands.ForceStopCommand;
import de.brilero.vod.playback.generic.commands.JumpCommand;
import de.brilero.vod.playback.generic.commands.OpenZenvoTorAdCommand;
import de.brilero.vod.playback.generic.commands.PauseCommand;
import de.brilero.vod.playback.generic.commands.PlaybackCommand;
import de.brilero.vod.playback.generic.commands.ResumeCommand;
import de.brilero.vod.playback.generic.commands.RewindCommand;
import de.brilero.vod.playback.generic.commands.StopCommand;
import de.brilero.vod.playback.generic.commands.start.StartOttCommand;
import de.brilero.vod.playback.generic.contract.PlaybackDomain;
import de.brilero.vod.playback.generic.contract.PlaybackType;
import de.brilero.vod.playback.generic.controls.PlaybackControl;

import java.lang.ref.WeakReference;

public class CommandFactoryImp implements CommandFactory {
    /**
     * Weak, so the factory does not keep the provider alive; get() is dereferenced without a null
     * check, so the provider must outlive every start or ad-window call.
     */
    private WeakReference<ControlProvider> mController;

    @Override
    public void initialize(WeakReference<ControlProvider> controller) {
        // Replaces any earlier provider; later start and ad-window commands use the new provider's
        // controls.
        mController = controller;
    }

    @Override
    public PlaybackCommand[] makeVodStartCommand(long prId, boolean isCountUp, Bundle playoutOptions) {
        // Only the VOD start passes isCountUp through; the audio, radio, web channel and game ad
        // starts below always pass false.
        PlaybackControl control = mController.get().getControl(PlaybackDomain.Vod);
        // Domain and type are paired here as the Vod control with the VodFeature type; the other
        // start methods pair same-named domain and type.
        StartOttCommand command = new StartOttCommand(prId, PlaybackType.VodFeature, playoutOptions, control, isCountUp);
        return new PlaybackCommand[]{command};
    }

    @Override
    public PlaybackCommand[] makeAudioStartCommand(long prId, Bundle playbackOptions) {
        PlaybackControl control = mController.get().getControl(PlaybackDomain.Audio);
        StartOttCommand command = new StartOttCommand(prId, PlaybackType.Audio, playbackOptions, control, false);
        return new PlaybackCommand[]{command};
    }

    @Override
    public PlaybackCommand[] makeRadioStartCommand(long prId, Bundle playbackOptions) {
        PlaybackControl control = mController.get().getControl(PlaybackDomain.Radio);
        StartOttCommand command = new StartOttCommand(prId, PlaybackType.Radio, playbackOptions, control, false);
        return new PlaybackCommand[]{command};
    }

    @Override
    public PlaybackCommand[] makeWebChannelsStartCommand(long prId, Bundle playbackOptions) {
        PlaybackControl control = mController.get().getControl(PlaybackDomain.WebChannels);
        StartOttCommand command = new StartOttCommand(prId, PlaybackType.WebChannels, playbackOptions, control, false);
        return new PlaybackCommand[]{command};
    }

    @Override
    public PlaybackCommand[] makeGameAdPlayerStartCommand(long prId, Bundle playbackOptions) {
        // The GameAd domain is paired with the GameAd type, here and again in
        // makeOpenGameAdWindowCommand.
        PlaybackControl control = mController.get().getControl(PlaybackDomain.GameAd);
        StartOttCommand command = new StartOttCommand(prId, PlaybackType.GameAd, playbackOptions, control, false);
        return new PlaybackCommand[]{command};
    }

    @Override
    public PlaybackCommand makeStopCommand(long prId) {
        // Carries only the id; unlike the start commands, no control is fetched or attached.
        return new StopCommand(prId);
    }

    @Override
    public PlaybackCommand makeForceStopCommand(long prId) {
        return new ForceStopCommand(prId);
    }

    @Override
    public PlaybackCommand makePauseCommand(long prId) {
        return new PauseCommand(prId);
    }

    @Override
    public PlaybackCommand makeResumeCommand(long prId) {
        return new ResumeCommand(prId);
    }

    @Override
    public PlaybackCommand makeOpenGameAdWindowCommand(long prId) {
        return new OpenZenvoTorAdCommand(prId, PlaybackType.GameAd, mController.get().getControl(PlaybackDomain.GameAd));
    }

    @Override
    public PlaybackCommand makeOpenVodAdWindowCommand(long prId) {
        // Uses the Vod domain control with the VodFeature type, the same pairing as
        // makeVodStartCommand, so the ad window goes to the control used for VOD playback.
        return new OpenZenvoTorAdCommand(prId, PlaybackType.VodFeature, mController.get().getControl(PlaybackDomain.Vod));

    }

    @Override
    public PlaybackCommand makeFastForwardCommand(long prId, int seconds) {
        // seconds is passed on as given, with no range or sign check in this method.
        return new FastForwardCommand(prId, seconds);
    }

    @Override
    public PlaybackCommand makeRewindCommand(long prId, int seconds) {
        return new RewindCommand(prId, seconds);
    }

    @Override
    public PlaybackCommand makeJumpCommand(long prid, int sec) {
        // Like the seek commands, prid and sec are handed over unchanged and no control is looked
        // up.
        return new JumpCommand(prid,sec);
    }

}

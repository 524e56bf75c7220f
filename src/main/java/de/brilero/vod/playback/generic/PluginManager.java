/*
 * Fans each playback hook out to every registered plugin in registration order, so the manager
 * acts as one plugin. The list is copy-on-write: registering or unregistering during a dispatch
 * leaves the current loop working on its snapshot. An exception thrown by one plugin stops that
 * hook's loop and reaches the caller, so later plugins are skipped.
 */
package de.brilero.vod.playback.generic;

import de.brilero.vod.playback.generic.commands.PlaybackCommand;
import de.brilero.vod.playback.generic.contract.PlaybackDomain;
import de.brilero.vod.playback.generic.contract.PlaybackState;
import de.brilero.vod.playback.generic.model.PlaybackDetailsBuilder;
import de.brilero.vod.playback.generic.model.PlaybackEntireState;
import de.brilero.vod.playback.generic.plugin.PlaybackPlugin;
import de.brilero.vod.playback.generic.plugin.PlaybackPluginException;
import de.brilero.vod.playback.generic.results.EventResult;
import de.brilero.vod.playback.generic.results.Result;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class PluginManager implements PlaybackPlugin {

    static final String TAG = TagUtils.makeTag(PluginManager.class);

    /**
     * Duplicates are allowed, so a plugin registered twice is called twice per hook, and each
     * unregisterPlugin call removes one occurrence.
     */
    private final List<PlaybackPlugin> plugins = new CopyOnWriteArrayList<>();

    public PluginManager() {
    }

    public void registerPlugin(PlaybackPlugin aPlugin) {
        plugins.add(aPlugin);
    }

    public void unregisterPlugin(PlaybackPlugin aPlugin) {
        plugins.remove(aPlugin);
    }

    @Override
    public void onCreate() {
        for (PlaybackPlugin plugin : plugins) {
            plugin.onCreate();
        }
    }

    @Override
    public void onDestroy() {
        for (PlaybackPlugin plugin : plugins) {
            plugin.onDestroy();
        }
    }

    @Override
    public void onOfferCommand(PlaybackCommand command) throws PlaybackPluginException {
        for (PlaybackPlugin plugin : plugins) {
            plugin.onOfferCommand(command);
        }
    }

    @Override
    public void onBeforeResolve(PlaybackCommand command, PlaybackEntireState picture) throws PlaybackPluginException {
        for (PlaybackPlugin plugin : plugins) {
            plugin.onBeforeResolve(command, picture);
        }
    }

    @Override
    public void onAfterResolve(PlaybackCommand command, PlaybackEntireState picture) throws PlaybackPluginException {
        for (PlaybackPlugin plugin : plugins) {
            plugin.onAfterResolve(command, picture);
        }
    }

    /**
     * Plugins are chained until one returns a different state instance, compared by reference.
     * That state is returned and the remaining plugins are not asked. If every plugin returns the
     * state it received, the original comes back. For example, with plugins A, B and C where B
     * replaces the state, C is never called.
     */
    @Override
    public PlaybackState onBeforeInject(PlaybackDomain injectingDomain, PlaybackDomain destinationDomain, PlaybackState playbackState) {
        PlaybackState toReturn = playbackState;
        for (PlaybackPlugin plugin : plugins) {
            PlaybackState plugged = plugin.onBeforeInject(injectingDomain, destinationDomain, toReturn);
            if (plugged != toReturn) {
                toReturn = plugged;
                break;
            }
        }
        return toReturn;
    }

    @Override
    public void onBeforeExecute(PlaybackCommand command, PlaybackEntireState picture, PlaybackDetailsBuilder builder) throws PlaybackPluginException {
        for (PlaybackPlugin plugin : plugins) {
            plugin.onBeforeExecute(command, picture, builder);
        }
    }

    @Override
    public void onResult(PlaybackCommand command, Result result) {
        for (PlaybackPlugin plugin : plugins) {
            plugin.onResult(command, result);
        }
    }

    @Override
    public void onEvent(EventResult event) {
        for (PlaybackPlugin plugin : plugins) {
            plugin.onEvent(event);
        }
    }
}

/*
 * ControlManager forwards both calls to each of its controls.
 */
package de.brilero.vod.playback.generic;

public interface Lifecycleable {
	void onCreate();
	void onDestroy();
}

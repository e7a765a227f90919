/*
 * Names the four playback states a MusicService reports and the single callback that receives each
 * change.
 */
package com.belritix.smartmansions.musicplayer;

/**
 * Told by a MusicService each time its playback state changes.
 */
public interface MusicPlayerListener {

    enum State {
        Stopped,
        Preparing,
        Playing,
        Paused
    }

    void onMusicPlayerStateChanged(State a_State);
}

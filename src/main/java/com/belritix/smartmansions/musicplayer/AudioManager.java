/*
 * Maps string keys to MusicService players in a HashMap. Adding under an existing key replaces the
 * old player without stopping it.
 */
package com.belritix.smartmansions.musicplayer;

import java.util.HashMap;

/**
 * The app's players, each kept under a key: a room number for the tour's rooms and
 * "substop_playback" for the substop list. It also remembers which substop plays.
 */
public class AudioManager {

    private final HashMap<String, MusicService> mServices = new HashMap<String, MusicService>();

    /**
     * -1 means no substop is selected.
     */
    private int mSubstopIndex = -1;

    public MusicService getService(String a_Key) {
        return mServices.get(a_Key);
    }

    public void addService(String a_Key, MusicService a_Service) {
        mServices.put(a_Key, a_Service);
    }

    public int getSubstopIndex() {
        return mSubstopIndex;
    }

    public void setSubstopIndex(int a_SubstopIndex) {
        mSubstopIndex = a_SubstopIndex;
    }

    /**
     * Stops every player and forgets them.
     */
    public void onDestroy() {
        // Every stored player gets a stop request before the map is cleared, including players
        // that were already stopped.
        for (MusicService l_Service : mServices.values()) {
            l_Service.processStopRequest();
        }
        mServices.clear();
    }
}

/*
 * Pairs a partial CPU wake lock with a full Wi-Fi lock. Both are created once in the constructor
 * and tagged with DownloadService.TAG, and acquire and release always act on the two together.
 */
package com.belritix.smartmansions.service;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

/**
 * Keeps the CPU and the Wi-Fi radio awake while a download runs. release() is safe to call when
 * nothing is held.
 */
public class WakeLockHelper {

    private final PowerManager.WakeLock mWakeLock;
    private final WifiManager.WifiLock mWifiLock;

    public WakeLockHelper(Context a_Context) {
        PowerManager l_PowerManager = (PowerManager) a_Context.getSystemService(Context.POWER_SERVICE);
        mWakeLock = l_PowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, DownloadService.TAG);
        WifiManager l_WifiManager = (WifiManager) a_Context.getSystemService(Context.WIFI_SERVICE);
        mWifiLock = l_WifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, DownloadService.TAG);
    }

    public void acquire() {
        // Both locks are reference-counted by default. The isHeld guard keeps each count at one,
        // so a single release call frees each lock however often acquire ran.
        if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
        if (!mWifiLock.isHeld()) {
            mWifiLock.acquire();
        }
    }

    public void release() {
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        if (mWifiLock.isHeld()) {
            mWifiLock.release();
        }
    }
}

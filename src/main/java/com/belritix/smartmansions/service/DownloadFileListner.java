/*
 * Callback through which download code reports state changes, with an untyped argument for extra
 * data.
 */
package com.belritix.smartmansions.service;

public interface DownloadFileListner {
    public enum State {
        Stopped,
        Starting,
        Started,
        Failed,
        Aborted
    };
    public void onDownloadProcessStatusChanged(State a_eState, Object a_Arguments);
}

/*
 * Listeners sum the deltas passed to transferred for a running total; the other four calls carry
 * no data.
 */
package com.belritix.smartmansions.service;

/**
 * Progress of one file transfer, called from the transferring thread.
 */
public interface DataTransferListener {

    void started();

    /**
     * @param a_Bytes bytes moved since the last call
     */
    void transferred(int a_Bytes);

    void completed();

    void failed();

    void aborted();
}

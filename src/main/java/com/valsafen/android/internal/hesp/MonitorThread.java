/*
 * Runs a loop that hands two buffer pools to HespDebug.logSnapshotPair every
 * bufferDumpIntervalMillis until interrupted. On exit it clears HespDebug's monitor field and both
 * snapshots, which stopMonitor relies on.
 */
package com.valsafen.android.internal.hesp;

import com.valsafen.android.internal.hesp2.BufferPool;

public class MonitorThread extends Thread {

    public final BufferPool firstBuffer;
    public final BufferPool secondBuffer;

    public MonitorThread(String threadName, BufferPool b1, BufferPool b2) {
        super(threadName);
        this.firstBuffer = b1;
        this.secondBuffer = b2;
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            HespDebug.logSnapshotPair(HespDebug.buffersBanner, firstBuffer, secondBuffer);
            try {
                Thread.sleep(HespDebug.bufferDumpIntervalMillis);
            } catch (Exception e){
                break;
            }
        }
        HespDebug.monitorThread = null;
        HespDebug.primarySnapshot = null;
        HespDebug.secondarySnapshot = null;
    }

}

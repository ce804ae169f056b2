/*
 * A Handler bound to one looper carries the work. Both run methods compare the calling thread's
 * looper with it to choose between running inline and posting. The blocking form pairs the post
 * with a CountDownLatch that the caller awaits.
 */
package com.valsafen.android.internal.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/** Runs work on one looper's thread (the main thread for createMainThreadUtil). */
public final class ThreadHelper {
    private final Handler handler;

    private ThreadHelper(Looper looper) {
        this.handler = new Handler(looper);
    }

    public static ThreadHelper createMainThreadUtil() {
        return new ThreadHelper(Looper.getMainLooper());
    }

    /** Runs at once when called on the looper's thread, otherwise posts. */
    public void runOrPost(Runnable runnable) {
        // Looper.myLooper() is null on a thread without a looper, so such callers always post.
        if (Looper.myLooper() == handler.getLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /** Like runOrPost, but a call from another thread waits until the work has run. */
    public void runOrPostBlocking(Runnable runnable) {
        // Running inline here matters, because posting and then awaiting from the looper's own
        // thread would wait on a queue that thread can no longer drain.
        if (Looper.myLooper() == handler.getLooper()) {
            runnable.run();
            return;
        }
        CountDownLatch done = new CountDownLatch(1);
        handler.post(() -> {
            // The countdown sits in finally, so the waiting caller is released even if the work
            // throws; the exception itself stays on the looper thread.
            try {
                runnable.run();
            } finally {
                done.countDown();
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            // An interrupt ends the wait early: the flag is set again and the call returns,
            // possibly before the work has run.
            Thread.currentThread().interrupt();
        }
    }
}

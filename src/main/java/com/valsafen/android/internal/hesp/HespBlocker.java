/*
 * Builds a reusable gate on ConditionVariable: a thread parks in await or awaitTimeout until
 * another thread calls release. After each wake the condition is closed again, so the next wait
 * blocks anew. The volatile blocked flag lets other threads see whether someone is currently
 * waiting.
 */
package com.valsafen.android.internal.hesp;

import android.os.ConditionVariable;

public class HespBlocker {

    public static final String BLOCKER_TAG = "HESP_Blocker";
    public final String name;
    public ConditionVariable condition;
    public volatile boolean blocked;

    public HespBlocker() {
        this.name = null;
        this.condition = new ConditionVariable();
        this.blocked = false;
    }

    public HespBlocker(String name) {
        this.name = name;
        this.condition = new ConditionVariable();
        this.blocked = false;
    }

    public void release() {
        // If release comes before any wait, the condition stays open and the next await returns at
        // once.
        condition.open();
    }

    public void await() {
        blocked = true;
        condition.block();
        condition.close();
        blocked = false;
    }

    public boolean awaitTimeout(long timeoutMillis) {
        blocked = true;
        // Returns false when the time runs out without a release. The condition is closed and the
        // flag cleared in both cases.
        boolean result = condition.block(timeoutMillis);
        condition.close();
        blocked = false;
        return result;
    }

    public boolean isBlocked() {
        return blocked;
    }

}

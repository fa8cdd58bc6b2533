/*
 * Drives periodic callbacks on a given Looper. start posts a tick message, and ClockHandler
 * handles each tick by calling every registered Tickable with the milliseconds since the previous
 * tick, then re-posts itself after the interval while the clock is running. stop clears the flag
 * and pending messages, so the chain ends. The Tickable list is shared under a lock, so callers on
 * other threads can add and remove listeners while ticks run on the Looper thread.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class Clock {

    public interface Tickable {
        public void tick(long deltaT);
    }

    /**
     * Floor for the interval: setInterval(0) or setInterval(-5) both become 1 ms.
     */
    private static final int  MIN_INTERVAL = 1;
    private static final int  MSG_TICK     = 1;

    private boolean     mIsRunning;
    private final List<Tickable> mTickables;
    private final Handler mHandler;
    private long        mInterval;
    private long        mLastTime;


    public Clock(@NonNull Looper looper, long interval) {
        mHandler   = new ClockHandler(looper, this);
        // The first lap is measured from construction, so a clock built at t=0 and started at
        // t=5000 delivers deltaT=5000 on its first tick. The same holds after stop and start: the
        // first delta spans the whole paused gap.
        mLastTime  = System.currentTimeMillis();
        mTickables = new ArrayList<Tickable>();
        setInterval(interval);
    }


    public void start() {
        if(mIsRunning) {
            return;
        }
        mIsRunning = true;
        // Clears any queued tick before posting one, so a single chain of ticks runs; the first
        // tick is delivered without delay.
        mHandler.removeMessages(MSG_TICK);
        mHandler.sendEmptyMessage(MSG_TICK);
    }


    public void stop() {
        mIsRunning = false;
        mHandler.removeMessages(MSG_TICK);
    }


    public boolean isRunning() {
        return mIsRunning;
    }


    public void setInterval(long interval) {
        if(interval < MIN_INTERVAL) {
            mInterval = MIN_INTERVAL;
        } else {
            mInterval = interval;
        }
    }


    public long getInterval() {
        return mInterval;
    }


    public void addTickable(Tickable tick) {
        synchronized(mTickables) {
            mTickables.add(tick);
        }
    }


    public void removeTickable(Tickable tick) {
        synchronized(mTickables) {
            mTickables.remove(tick);
        }
    }


    private void tick(long deltaT) {
        // Listeners run on a copy of the list taken under the lock. A Tickable that adds or
        // removes one from inside tick changes the list from the next tick on.
        List<Tickable> snapshot;
        synchronized(mTickables) {
            snapshot = new ArrayList<Tickable>(mTickables);
        }
        for (Tickable t : snapshot) {
            t.tick(deltaT);
        }
    }


    private long lap() {
        long now = System.currentTimeMillis();
        long delta = now - mLastTime;
        mLastTime = now;
        return delta;
    }


    private static class ClockHandler extends Handler {

        private final Clock mClock;


        public ClockHandler(@NonNull Looper looper, @NonNull Clock clock) {
            super(looper);
            mClock = clock;
        }


        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TICK) {
                mClock.tick(mClock.lap());

                // Dropping queued ticks before re-posting keeps at most one pending, and because
                // isRunning is checked after the callbacks, a stop called from inside a Tickable
                // ends the chain.
                removeMessages(MSG_TICK);
                if (mClock.isRunning()) {
                    sendEmptyMessageDelayed(MSG_TICK, mClock.getInterval());
                }
            }
        }

    }

}

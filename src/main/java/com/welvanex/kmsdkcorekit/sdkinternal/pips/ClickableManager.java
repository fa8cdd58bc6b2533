/*
 * Keeps the clickables for a player, combining ones added by hand with ones generated from
 * incoming data. process() hands raw bytes to ClickableProcessor, turns the raw infos into
 * positioned infos through ClickablePresenter, then creates, updates or drops generated
 * ShapeClickables by id and tells the change listener. Pooled info objects are released after each
 * pass. All map access goes through one fair reentrant lock. The obtain methods lock without
 * unlocking and return live map views, so callers must finish with returnControl.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.pips;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public class ClickableManager {

    public interface OnClickableChangeListener {
        void onCreateClickable(Clickable clickable);
        void onDestroyClickable(Clickable clickable);
    }

    private Map<Integer, Clickable> mClickables;
    private Map<Integer, Clickable> mGeneratedClickables;

    private OnClickableChangeListener mOnClickableChangeListener;
    private ShapeProvider mShapeProvider;
    private final ReentrantLock mMutex;
    private ClickableInfoPool mInfoPool;
    private RawClickableInfoPool mRawInfoPool;
    private ClickableProcessor mProcessor;
    private ClickablePresenter mPresenter;

    public ClickableManager(Context context, ShapeProvider shapeProvider) {
        mClickables = new HashMap<>();
        mGeneratedClickables = new HashMap<>();
        mShapeProvider = shapeProvider;
        mInfoPool = new ClickableInfoPool();
        mRawInfoPool = new RawClickableInfoPool();
        mProcessor = new ClickableProcessor(mRawInfoPool);
        mPresenter = new ClickablePresenter(context, mInfoPool);
        // A fair lock hands itself to waiting threads in arrival order.
        mMutex = new ReentrantLock(true);
    }

    public void setOnClickableChangeListener(OnClickableChangeListener l) {
        mOnClickableChangeListener = l;
    }

    public void add(@NonNull Clickable clickable) {
        try {
            mMutex.lock();
            // A clickable already stored under the same id is replaced without notifying the
            // listener.
            mClickables.put(clickable.getId(), clickable);
        } finally {
            mMutex.unlock();
        }
    }

    public void remove(int id) {
        try {
            mMutex.lock();
            // Generated ids are owned by process(), so removing one throws. The throw happens
            // inside try, so finally still unlocks.
            if(mGeneratedClickables.containsKey(id))
                throw new IllegalArgumentException("Cannot remove a dynamically generated clickable!");
            mClickables.remove(id);
        }finally {
            mMutex.unlock();
        }
    }

    public void remove(@NonNull Clickable clickable) {
        try {
            mMutex.lock();
            if(mGeneratedClickables.containsKey(clickable.getId()))
                throw new IllegalArgumentException("Cannot remove a dynamically generated clickable!");
            mClickables.remove(clickable.getId());
        }finally {
            mMutex.unlock();
        }
    }

    public void removeAll() {
        try {
            mMutex.lock();
            // The listener hears about every clickable in mClickables, manual ones included,
            // before both maps are cleared.
            if (mOnClickableChangeListener != null) {
                for (Clickable clickable : mClickables.values()) {
                     mOnClickableChangeListener.onDestroyClickable(clickable);
                }
            }
            mClickables.clear();
            mGeneratedClickables.clear();
        } finally {
            mMutex.unlock();
        }
    }

    /**
     * Returns with the lock still held. The same thread must call returnControl afterwards, or
     * every other locking call blocks.
     */
    public Clickable obtainClickable(int id) {
        mMutex.lock();
        return mClickables.get(id);
    }

    public Collection<Clickable> obtainClickables() {
        mMutex.lock();
        // This is the map's live values view, safe to iterate only while the lock is held.
        return mClickables.values();
    }

    public Collection<Clickable> obtainGeneratedClickables() {
        mMutex.lock();
        return mGeneratedClickables.values();
    }

    public void returnControl() {
        // Unlocks once for each hold the current thread has, so several obtain calls are undone by
        // a single call. A thread holding nothing gets count 0 and does nothing.
        for(int i = 0, count = mMutex.getHoldCount(); i < count; i++) {
            mMutex.unlock();
        }
    }

    /**
     * Always returns a new list copy, so callers can iterate it after the lock is released.
     */
    public Collection<Clickable> process(byte[] data) {
        try {
            mMutex.lock();
            List<RawClickableInfo> rawInfoList = mProcessor.process(data);
            if(rawInfoList == null) {
                // no new clickable data: return the current clickables
                return new ArrayList<>(mClickables.values());
            }

            List<ClickableInfo> infoList = mPresenter.process(rawInfoList);

            // Raw infos go back to their pool once the presenter has consumed them. The
            // presenter's output is released only after onDynamicData has copied its values into
            // clickables.
            mRawInfoPool.releaseAll(rawInfoList);

            onDynamicData(infoList);
            mInfoPool.releaseAll(infoList);

            return new ArrayList<>(mClickables.values());
        } finally {
            mMutex.unlock();
        }
    }

    public void notifyScreenChange(float playerWidth, float playerHeight) {
        mPresenter.notifyScreenChange(playerWidth, playerHeight);
    }

    private void onDynamicData(@NonNull Collection<ClickableInfo> dataList) {
        try {
            // Reentrant, so this succeeds while process already holds the lock.
            mMutex.lock();
            // Starts with every generated id, strikes out each id present in the new data, and
            // removes whatever remains. For example, generated {1,2,3} with data ids {2,4} creates
            // 4, updates 2, and removes and reports 1 and 3.
            Set<Integer> idList = new HashSet<>(mGeneratedClickables.keySet());

            for (ClickableInfo clickableInfo : dataList) {
                // A null entry neither creates a clickable nor keeps one alive.
                if(clickableInfo == null) {
                    continue;
                }

                Clickable clickable = updateDynamic(clickableInfo);
                idList.remove(clickable.getId());
            }

            for(int id : idList) {
                // Removed from both maps so the generated id stops blocking remove().
                mClickables.remove(id);
                Clickable clickable = mGeneratedClickables.remove(id);
                if(clickable != null && mOnClickableChangeListener != null) {
                    mOnClickableChangeListener.onDestroyClickable(clickable);
                }
            }
        } finally {
            mMutex.unlock();
        }
    }

    private Clickable updateDynamic(ClickableInfo clickableInfo) {
        // Reuses the instance for a known id; listeners get onCreateClickable only when a new
        // instance is built.
        Clickable clickable = mGeneratedClickables.get(clickableInfo.id);
        boolean created = clickable == null;
        if(created) {
            clickable = new ShapeClickable(clickableInfo.id, mShapeProvider);
        }
        // Put into both maps. A manually added clickable with the same id is replaced and becomes
        // generated, so remove() then throws for it.
        mClickables.put(clickableInfo.id, clickable);
        mGeneratedClickables.put(clickableInfo.id, clickable);

        // Geometry, offset and shape are overwritten on every pass, whether the instance is new or
        // reused.
        clickable.set(clickableInfo.x, clickableInfo.y, clickableInfo.width, clickableInfo.height);
        clickable.setFrameOffset(clickableInfo.frameOffset);

        if(clickable instanceof ShapeClickable) {
            ((ShapeClickable) clickable).setShape(clickableInfo.shape);
        }

        if(created && mOnClickableChangeListener != null) {
            mOnClickableChangeListener.onCreateClickable(clickable);
        }

        return clickable;
    }
}

/*
 * Recycles objects of one type: get hands out a reset free object, or a fresh one from
 * getNewInstance when none is free, and release returns objects for reuse. One mutex guards the
 * free list, so get and release may be called from different threads.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.util;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class Pool<T> {
    private static final int DEFAULT_INITIAL_CAPACITY = 32;

    private final List<T> mFree;
    private final Object mMutex;

    public Pool () {
        this (DEFAULT_INITIAL_CAPACITY);
    }

    public Pool (int initialCapacity) {
        mFree = new ArrayList<> (initialCapacity);
        mMutex = new Object ();
    }

    @NonNull
    public T get () {
        T entry;
        synchronized (mMutex) {
            // Free objects are reset when taken out, not when released, and reset's return value
            // is what the caller receives.
            entry = mFree.isEmpty () ? getNewInstance () : reset (mFree.remove (0));
        }
        return entry;
    }

    @NonNull
    public List<T> get (int count) {
        List<T> result = new ArrayList<> ();
        T entry;
        synchronized (mMutex) {
            while (count-- > 0) {
                entry = mFree.isEmpty () ? getNewInstance () : reset (mFree.remove (0));
                result.add (entry);
            }
        }
        return result;
    }

    public void release (@NonNull T obj) {
        synchronized (mMutex) {
            // There is no duplicate check, so releasing one object twice lets two later get calls
            // return it.
            mFree.add (obj);
        }
    }

    public void releaseAll (@NonNull Collection<T> objs) {
        synchronized (mMutex) {
            mFree.addAll (objs);
            // The caller's collection is cleared after its objects are taken, so it must be
            // modifiable.
            objs.clear ();
        }
    }

    protected abstract T getNewInstance ();

    protected abstract T reset (T obj);
}

package com.welvanex.hangtime.adapter;

import android.widget.Filter;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Recycler adapter over a list, with optional filtering. Before any filter runs, mObjects is the
 * only list. After a filter runs, mOriginalValues holds the full list and mObjects holds the
 * filtered view. Mutations then go to the full list and re-run the filter.
 */
public abstract class ArrayRecyclerAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {
    /**
     * Guards reads and writes of both lists.
     */
    private final Object mLock = new Object();
    protected List<T> mObjects;
    /**
     * Null until the first filter pass. After that it is the master copy that mutations write to.
     */
    protected ArrayList<T> mOriginalValues;
    private Filter mFilter;
    private boolean mNotifyOnChange;
    private OnBindItemListener mOnBindItemListener;

    /**
     * Constructor
     *
     * @param objects The objects to represent in the RecyclerView.
     */
    public ArrayRecyclerAdapter(@NonNull final List<T> objects) {
        mObjects = objects;
        mNotifyOnChange = true;
    }

    public ArrayRecyclerAdapter(@NonNull final T[] objects) {
        // Arrays.asList gives a fixed-size list. On such a list, add, insert, remove(object) and
        // clear throw UnsupportedOperationException.
        this(Arrays.asList(objects));
    }

    /**
     * Adds the specified object at the end of the array.
     *
     * @param object The object to add at the end of the array.
     * @return index of added object
     */
    public int add(T object) {
        int index;

        synchronized (mLock) {
            // While a filter is active, the object goes into the full list rather than the shown
            // one.
            if (mOriginalValues != null) {
                index = mOriginalValues.size();
                mOriginalValues.add(object);
            } else {
                index = mObjects.size();
                mObjects.add(object);
            }
        }

        // Notifications and filter refreshes are skipped while notify-on-change is off.
        if (mNotifyOnChange) {
            if (mOriginalValues == null)
                notifyItemInserted(index);

            // Re-applies the last constraint so the shown list picks up the new item.
            if (hasFilter())
                getFilter().refresh();
        }

        return index;
    }

    /**
     * Adds the specified Collection at the end of the array.
     *
     * @param collection The Collection to add at the end of the array.
     */
    public void addAll(Collection<? extends T> collection) {
        int newSize;

        synchronized (mLock) {
            if (mOriginalValues != null) {
                mOriginalValues.addAll(collection);
                newSize = mOriginalValues.size();
            } else {
                mObjects.addAll(collection);
                newSize = mObjects.size();
            }
        }

        if (mNotifyOnChange) {
            // The range start is derived from the final size. Adding 3 items to a list of 5 gives
            // newSize 8, so the range notified starts at 5 with a count of 3.
            if (mOriginalValues == null)
                notifyItemRangeInserted(newSize - collection.size(), collection.size());

            if (hasFilter())
                getFilter().refresh();
        }
    }

    /**
     * Inserts the specified object at the specified index in the array.
     *
     * @param object The object to insert into the array.
     * @param index The index at which the object must be inserted.
     */
    public void insert(T object, int index) {
        synchronized (mLock) {
            if (mOriginalValues != null) {
                mOriginalValues.add(index, object);
            } else {
                mObjects.add(index, object);
            }
        }

        if (mNotifyOnChange) {
            if (mOriginalValues == null)
                notifyItemInserted(index);

            if (hasFilter())
                getFilter().refresh();
        }
    }

    /**
     * Removes the specified object from the array.
     *
     * @param object The object to remove.
     * @return position of removed object, or -1
     */
    public int remove(T object) {
        int position;

        synchronized (mLock) {
            if (mOriginalValues != null) {
                // The index is taken before removal. It is -1 when the object is absent, and then
                // nothing is notified.
                position = mOriginalValues.indexOf(object);
                mOriginalValues.remove(object);
            } else {
                position = mObjects.indexOf(object);
                mObjects.remove(object);
            }
        }

        if (position != -1 && mNotifyOnChange) {
            if (mOriginalValues == null)
                notifyItemRemoved(position);

            if (hasFilter())
                getFilter().refresh();
        }

        return position;
    }

    /**
     * Removes the range of objects from the array
     *
     * @param start Index of the first object to remove.
     * @param end Index of the last object to remove.
     * @return false if the range is empty or out of bounds
     */
    public boolean remove(int start, int end) {
        // Both bounds are inclusive, and end must be greater than start.
        if (end <= start)
            return false;

        synchronized (mLock) {
            // Only the shown list is checked. end must be a valid index in it. The removed items
            // also leave mOriginalValues.
            if (mObjects.size() - 1 < end)
                return false;

            if (mOriginalValues != null)
                for (T item : mObjects.subList(start, end + 1))
                    mOriginalValues.remove(item);

            List<T> result = null;

            // Keeps the items before start and after end. For a size of 6 with start 1 and end 3,
            // entries 0, 4 and 5 remain, and 3 removals from position 1 are notified.
            if (start != 0)
                result = mObjects.subList(0, start);

            if (end < mObjects.size() - 1) {
                if (result == null)
                    result = mObjects.subList(end + 1, mObjects.size());
                else
                    result.addAll(mObjects.subList(end + 1, mObjects.size()));
            }

            // If start is 0 and end is the last index, nothing is kept and a new empty list
            // replaces the old one.
            if (result != null)
                mObjects = result;
            else
                mObjects = new ArrayList<>();
        }

        if (mNotifyOnChange) {
            notifyItemRangeRemoved(start, end - start + 1);

            if (hasFilter())
                getFilter().refresh();
        }

        return true;
    }

    /**
     * Remove all elements from array.
     */
    public void clear() {
        int removedAllIndexes;

        synchronized (mLock) {
            if (mOriginalValues != null) {
                removedAllIndexes = mOriginalValues.size();
                mOriginalValues.clear();
            } else {
                removedAllIndexes = mObjects.size();
                mObjects.clear();
            }
        }

        // Nothing is notified when the list was already empty.
        if (removedAllIndexes > 0 && mNotifyOnChange) {
            if (mOriginalValues == null)
                notifyItemRangeRemoved(0, removedAllIndexes);

            if (hasFilter())
                getFilter().refresh();
        }
    }

    /**
     * Returns whether the currently shown list is empty.
     */
    public boolean isEmpty() {
        synchronized (mLock) {
            // While a filter is active, this reports on the filtered view.
            return mObjects.isEmpty();
        }
    }

    /**
     * Returns whether the currently shown list holds an item the comparator considers equal to the given object.
     */
    public boolean contains(T object, Comparator<T> comparator) {
        synchronized (mLock) {
            for (T existing : mObjects) {
                // Only a result of 0 counts as a match, so the comparator need not define a real
                // ordering.
                if (comparator.compare(object, existing) == 0)
                    return true;
            }

            return false;
        }
    }

    /**
     * Sorts the content of this adapter using the specified comparator.
     *
     * @param comparator The comparator used to sort the objects contained in this adapter.
     */
    public void sort(Comparator<? super T> comparator) {
        synchronized (mLock) {
            if (mOriginalValues != null) {
                Collections.sort(mOriginalValues, comparator);
            } else {
                Collections.sort(mObjects, comparator);
            }
        }

        if (mNotifyOnChange) {
            // Every position may have moved, so the whole set is reported as changed.
            notifyDataSetChanged();

            if (hasFilter())
                getFilter().refresh();
        }
    }

    /**
     * Control whether methods that change the list ({@link #add}, {@link #addAll}, {@link #insert(Object, int)},
     * {@link #remove}, {@link #clear}, {@link #sort}) automatically notify the adapter's observers.
     * If set to false, caller must manually notify to have the changes reflected in the attached view.
     * <p>
     * The default is true.
     *
     * @param notifyOnChange if true, modifications to the list will automatically notify the observers
     */
    public void setNotifyOnChange(boolean notifyOnChange) {
        mNotifyOnChange = notifyOnChange;
    }

    /**
     * Returns the item at the specified position of the underlying data set.
     *
     * @param position Index of the item whose data we want within the adapter's data set.
     * @return The data at the specified position.
     */
    public T getItem(int position) {
        return mObjects.get(position);
    }

    /**
     * Returns the underlying array data structure.
     *
     * @return The underlying array data structure.
     */
    public List<T> getAllItems() {
        // Returns the live list, not a copy. While a filter is active, this is the filtered view.
        return mObjects;
    }

    /**
     * Returns the position of the specified item in the array.
     *
     * @param item The item to retrieve the position of.
     * @return The position of the specified item.
     */
    public int getPosition(T item) {
        return mObjects.indexOf(item);
    }

    public void setOnBindItemListener(OnBindItemListener listener) {
        mOnBindItemListener = listener;
    }

    @Override
    public int getItemCount() {
        synchronized (mLock) {
            return mObjects.size();
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    /**
     * Subclasses must call super so the bind listener still fires.
     */
    @CallSuper
    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (mOnBindItemListener == null)
            return;

        mOnBindItemListener.onBoundItem(this, position);
    }

    /**
     * Returns null by default. A subclass that filters must override both this and hasFilter,
     * because hasFilter gates every refresh call.
     */
    public ArrayRecyclerAdapter<T, VH>.ArrayFilter getFilter() {
        return null;
    }

    protected boolean hasFilter() {
        return false;
    }

    public interface OnBindItemListener {
        void onBoundItem(ArrayRecyclerAdapter adapter, int position);
    }

    public abstract class ArrayFilter extends Filter {
        private CharSequence mConstraint;

        @Override
        protected final FilterResults performFiltering(CharSequence prefix) {
            // The constraint is kept so refresh can re-run it after the data changes.
            mConstraint = prefix;

            FilterResults results = new FilterResults();

            // The first pass snapshots the shown list as the master copy. From then on, mutations
            // target that copy.
            if (mOriginalValues == null) {
                synchronized (mLock) {
                    mOriginalValues = new ArrayList<>(mObjects);
                }
            }

            // A null or empty constraint shows a copy of the full list.
            if (prefix == null || prefix.length() == 0) {
                ArrayList<T> list;
                synchronized (mLock) {
                    list = new ArrayList<>(mOriginalValues);
                }
                results.values = list;
                results.count = list.size();
            } else {
                ArrayList<T> values;
                // Filtering runs on Filter's worker thread. The subclass gets a copy taken under
                // the lock and works on it outside the lock.
                synchronized (mLock) {
                    values = new ArrayList<>(mOriginalValues);
                }

                ArrayList<T> newValues = filter(prefix, values);

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @Override
        protected final void publishResults(CharSequence constraint, FilterResults results) {
            //noinspection unchecked
            mObjects = (List<T>) results.values;
            // Runs on the UI thread. The shown list is replaced by the result, and the whole set
            // is reported as changed.
            notifyDataSetChanged();
        }

        /**
         * Re-runs the last constraint. Filter.filter queues the work, so the shown list updates
         * later.
         */
        void refresh() {
            filter(mConstraint);
        }

        /**
         * Returns the matches for a non-empty prefix. values is a private copy, so the
         * implementation may modify it.
         */
        protected abstract ArrayList<T> filter(CharSequence prefix, List<T> values);
    }
}

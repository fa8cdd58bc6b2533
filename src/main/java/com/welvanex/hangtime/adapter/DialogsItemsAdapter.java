package com.welvanex.hangtime.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;

import com.welvanex.hangtime.R;
import com.welvanex.hangtime.util.LayoutUtil;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides an adapter suitable for providing very basic list item dialog choices.
 */
public class DialogsItemsAdapter implements ListAdapter {
    /**
     * One item per label, fixed at construction.
     */
    private final Item[] mItems;
    /**
     * Register and unregister guard this list with its own monitor.
     */
    private final List<DataSetObserver> mObservers;
    private final LayoutInflater mInflater;

    /**
     * Helper class to combine a label and an optional icon together.
     */
    private static class Item {
        String label;
        Drawable icon;
    }

    /**
     * Constructs a new adapter taking a label array resource ID for items.
     *
     * @param context   Context to access the resources of.
     * @param labelsRes An array resource of the items you want to use.
     */
    public DialogsItemsAdapter(final Context context, @ArrayRes final int labelsRes) {
        // The array resource is resolved immediately through the context's resources.
        this(context, context.getResources().getStringArray(labelsRes), null);
    }

    /**
     * Constructs a new adapter taking labels for items.
     *
     * @param context Context to access the resources of.
     * @param labels  An array of label items you want to use.
     */
    public DialogsItemsAdapter(final Context context, @NonNull final String[] labels) {
        this(context, labels, null);
    }

    public DialogsItemsAdapter(final Context context, @ArrayRes final int labelsRes, final Drawable[] icons) {
        this(context, context.getResources().getStringArray(labelsRes), icons);
    }

    public DialogsItemsAdapter(final Context context, @NonNull final String[] labels, final Drawable[] icons) {
        // icons may be null for text-only items. When given, it must match labels one-to-one, or
        // InvalidParameterException is thrown. A null entry gives that item no icon.
        if ((icons != null) && (labels.length != icons.length))
            throw new InvalidParameterException("Label and icon arrays must be of equal length!");

        mInflater = LayoutInflater.from(context);
        mObservers = new ArrayList<DataSetObserver>();
        mItems = new Item[labels.length];

        for (int i = 0; i < labels.length; i++) {
            mItems[i] = new Item();
            mItems[i].label = labels[i];
            if (icons != null)
                mItems[i].icon = icons[i];
        }
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        synchronized (mObservers) {
            mObservers.add(observer);
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        synchronized (mObservers) {
            mObservers.remove(observer);
        }
    }

    /**
     * @return The number of data items in this adapter.
     */
    @Override
    public int getCount() {
        return mItems.length;
    }

    @Override
    public Object getItem(int position) {
        return mItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // There is only view type 0, so every recycled view is a select_dialog_item row.
        return 0;
    }

    /**
     * Provides the dialog item to each list position as defined using {@link
     * DialogsItemsAdapter.Item}s.
     *
     * @param position    The row number being requested.
     * @param convertView The view to recycle.
     * @param parent      The parent view to which the row will be attached.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = mInflater.inflate(android.R.layout.select_dialog_item, parent, false);

        Context context = convertView.getContext();

        Item item = (Item) getItem(position);
        TextView tv = (TextView) convertView;
        tv.setText(item.label);

        // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
        // avoid scaling it twice.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.body_text_regular));

        // A null icon clears any drawable left over from a recycled row.
        tv.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
        tv.setCompoundDrawablePadding(context.getResources()
                .getDimensionPixelSize(R.dimen.list_side_padding));

        // Written in terms of both methods, so overriding either one changes the result. With the
        // current returns it is always enabled.
        tv.setEnabled((areAllItemsEnabled()) || (isEnabled(position)));

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not reported as stable.
        return false;
    }

    @Override
    public boolean isEmpty() {
        return mItems.length == 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }
}

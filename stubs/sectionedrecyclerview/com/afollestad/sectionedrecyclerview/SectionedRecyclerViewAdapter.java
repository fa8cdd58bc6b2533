// Stand-in for com.afollestad:sectionedrecyclerview's SectionedRecyclerViewAdapter (0.5.x API, over
// androidx.recyclerview; the served 0.5.0 is built on the old support RecyclerView). The flat list
// is, for each section in order, a header row followed by the section's items; as in the library,
// a section without items shows no header, and sections are always expanded without footers.
package com.afollestad.sectionedrecyclerview;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SectionedRecyclerViewAdapter<VH extends SectionedViewHolder>
        extends RecyclerView.Adapter<VH> {

    protected static final int VIEW_TYPE_HEADER = -2;
    protected static final int VIEW_TYPE_ITEM = -1;

    public abstract int getSectionCount();

    public abstract int getItemCount(int section);

    public abstract void onBindHeaderViewHolder(VH holder, int section, boolean expanded);

    public abstract void onBindFooterViewHolder(VH holder, int section);

    public abstract void onBindViewHolder(VH holder, int section, int relativePosition, int absolutePosition);

    @Override
    public final int getItemCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int items = getItemCount(section);
            if (items > 0) {
                count += items + 1;
            }
        }
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        return locate(position)[1] < 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        int[] place = locate(position);
        if (place[1] < 0) {
            onBindHeaderViewHolder(holder, place[0], true);
        } else {
            onBindViewHolder(holder, place[0], place[1], position);
        }
    }

    /** {section, position in section} for a flat position; -1 in the second place for a header. */
    private int[] locate(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int items = getItemCount(section);
            if (items == 0) {
                continue;
            }
            if (position <= start + items) {
                return new int[] {section, position - start - 1};
            }
            start += items + 1;
        }
        throw new IndexOutOfBoundsException("No row at " + position + " of " + getItemCount());
    }
}

// Stand-in for com.afollestad:sectionedrecyclerview's SectionedViewHolder (the served 0.5.0 is
// built on the old support RecyclerView, which this AndroidX app can't use).
package com.afollestad.sectionedrecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SectionedViewHolder extends RecyclerView.ViewHolder {

    public SectionedViewHolder(View itemView) {
        super(itemView);
    }
}

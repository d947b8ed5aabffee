// Stand-in for SectionedRecyclerViewAdapter's Section: one section of the list, an optional header
// row, getContentItemsTotal() item rows and an optional footer row, each made from its layout.
// A footer row without its own holder is shown as laid out and not bound.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Section {
    final SectionParameters parameters;

    public Section(SectionParameters parameters) {
        this.parameters = parameters;
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new RecyclerView.ViewHolder(view) {};
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {}

    RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new RecyclerView.ViewHolder(view) {};
    }

    int rowCount() {
        return (parameters.headerResourceId != null ? 1 : 0) + getContentItemsTotal()
                + (parameters.footerResourceId != null ? 1 : 0);
    }
}

// Stand-in for SectionedRecyclerViewAdapter: a RecyclerView adapter that lays out its sections one
// after another in the order added, each as header row, item rows and footer row, inflating each
// row from the section's layout and handing it to the section's holders and binders. Every added
// section gets view types of its own, so recycled rows never pass to another section.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.Map;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER = 0, ITEM = 1, FOOTER = 2, KINDS = 3;

    private final Map<Integer, Section> sections = new LinkedHashMap<>();
    private int nextKey;

    public void addSection(Section section) {
        sections.put(nextKey++, section);
    }

    public void removeAllSections() {
        sections.clear();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections.values()) count += section.rowCount();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        for (Map.Entry<Integer, Section> entry : sections.entrySet()) {
            Section section = entry.getValue();
            int rows = section.rowCount();
            if (position < rows) {
                boolean header = section.parameters.headerResourceId != null;
                boolean footer = section.parameters.footerResourceId != null;
                int kind = header && position == 0 ? HEADER : footer && position == rows - 1 ? FOOTER : ITEM;
                return entry.getKey() * KINDS + kind;
            }
            position -= rows;
        }
        throw new IndexOutOfBoundsException("No row at " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Section section = sections.get(viewType / KINDS);
        int kind = viewType % KINDS;
        int layout = kind == HEADER ? section.parameters.headerResourceId
                : kind == FOOTER ? section.parameters.footerResourceId : section.parameters.itemResourceId;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return kind == HEADER ? section.getHeaderViewHolder(view)
                : kind == FOOTER ? section.getFooterViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        for (Section section : sections.values()) {
            int rows = section.rowCount();
            if (position < rows) {
                int item = position - (section.parameters.headerResourceId != null ? 1 : 0);
                if (item < 0) {
                    section.onBindHeaderViewHolder(holder);
                } else if (item < section.getContentItemsTotal()) {
                    section.onBindItemViewHolder(holder, item);
                }
                return;
            }
            position -= rows;
        }
    }
}

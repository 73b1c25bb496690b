// Stand-in for com.intrusoft.sectionedrecyclerview.SectionRecyclerViewAdapter (the intrusoft
// sectioned-recyclerview library): not served by any registry here. Only the members the app
// calls are provided.
package com.intrusoft.sectionedrecyclerview;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows the sections as one flat list: each section's header row, then one row per child.
 * Subclasses create and bind the two kinds of rows; the row positions are worked out from the
 * section list each time, so it is read as it is when RecyclerView asks.
 */
public abstract class SectionRecyclerViewAdapter<S extends Section<C>, C,
        SVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_SECTION = 0;
    private static final int VIEW_TYPE_CHILD = 1;

    private final List<S> sectionList;

    public SectionRecyclerViewAdapter(Context context, List<S> sectionList) {
        this.sectionList = sectionList;
    }

    public abstract SVH onCreateSectionViewHolder(ViewGroup sectionViewGroup, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup childViewGroup, int viewType);

    public abstract void onBindSectionViewHolder(SVH sectionViewHolder, int sectionPosition, S section);

    public abstract void onBindChildViewHolder(CVH childViewHolder, int sectionPosition, int childPosition, C child);

    @Override
    public int getItemCount() {
        int count = 0;
        for (S section : sectionList) {
            count += 1 + section.getChildItems().size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? VIEW_TYPE_SECTION : VIEW_TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_SECTION) {
            return onCreateSectionViewHolder(parent, viewType);
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        S section = sectionList.get(at[0]);
        if (at[1] < 0) {
            onBindSectionViewHolder((SVH) holder, at[0], section);
        } else {
            onBindChildViewHolder((CVH) holder, at[0], at[1], section.getChildItems().get(at[1]));
        }
    }

    // {section position, child position}; the child position is -1 for a section's header row.
    private int[] locate(int position) {
        int rest = position;
        for (int i = 0; i < sectionList.size(); i++) {
            int children = sectionList.get(i).getChildItems().size();
            if (rest <= children) {
                return new int[]{i, rest - 1};
            }
            rest -= 1 + children;
        }
        throw new IndexOutOfBoundsException("position " + position + " of " + getItemCount());
    }
}

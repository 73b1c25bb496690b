/*
 * Renders SectionHeader items as headers and their Child items as checkable rows. A row is shown
 * ticked when its ID is in Constant.SolutionList. That ID is read from
 * ProductsListFragment.filterSolutionList at the row's section and child positions, so the
 * sections must be built from those same lists in the same order. Tapping a row flips its tick and
 * adds its ID to, or removes it from, the shared list.
 */
package com.solrator.app.fosrocinternational;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrator.app.fosrocinternational.utils.Constant;
import com.intrusoft.sectionedrecyclerview.SectionRecyclerViewAdapter;

import java.util.List;

public class SolutionFilterRecyclerAdapter extends SectionRecyclerViewAdapter<SectionHeader, Child,
        SolutionFilterRecyclerAdapter.SectionViewHolder, SolutionFilterRecyclerAdapter.ChildViewHolder> {
    Context context;

    public SolutionFilterRecyclerAdapter(Context context, List<SectionHeader> sectionList) {
        super(context, sectionList);
        this.context = context;
    }

    @Override
    public SectionViewHolder onCreateSectionViewHolder(ViewGroup sectionViewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_solution_section_header, sectionViewGroup, false);
        return new SectionViewHolder(view);
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup childViewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_solution_section_child, childViewGroup, false);
        return new ChildViewHolder(view);
    }

    @Override
    public void onBindSectionViewHolder(SectionViewHolder sectionViewHolder, int sectionPosition, SectionHeader section) {
        // Headers only show the section text; they hold no selection state.
        sectionViewHolder.tv_header.setText(section.getSectionText());

    }

    @Override
    public void onBindChildViewHolder(final ChildViewHolder childViewHolder, final int sectionPosition, final int childPosition, final Child child) {
        childViewHolder.tv_child.setText(child.getName());

        // The bind sets the icon from SolutionList and stores "tick" or "untick" as the tag, so
        // the click handler can read the row's current state from the view.
        if (Constant.SolutionList.contains(ProductsListFragment.filterSolutionList.get(sectionPosition).get(childPosition).getId())) {
            childViewHolder.img_tick.setImageResource(R.drawable.tick);
            childViewHolder.img_tick.setTag("tick");
        } else {
            childViewHolder.img_tick.setImageResource(R.drawable.untick);
            childViewHolder.img_tick.setTag("untick");
        }
        // The listener is set again on each bind, so a recycled row uses its current section and
        // child positions.
        childViewHolder.li.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("sectionPosition++", String.valueOf(sectionPosition));
                Log.e("childPosition++", String.valueOf(childPosition));
                // A "tick" tag is only set when the ID is in the list or has just been added, so
                // indexOf finds it here; remove is given that int index.
                if ("tick".equalsIgnoreCase(String.valueOf(childViewHolder.img_tick.getTag()))) {
                    childViewHolder.img_tick.setImageResource(R.drawable.untick);
                    childViewHolder.img_tick.setTag("untick");
                    Constant.SolutionList.remove(Constant.SolutionList.indexOf(ProductsListFragment.filterSolutionList.get(sectionPosition).get(childPosition).getId()));
                } else
                {
                    childViewHolder.img_tick.setImageResource(R.drawable.tick);
                    childViewHolder.img_tick.setTag("tick");
                    // The ID is appended, so SolutionList keeps IDs in the order they were ticked.
                    Constant.SolutionList.add(ProductsListFragment.filterSolutionList.get(sectionPosition).get(childPosition).getId());
                }
            }
        });
    }


    /**
     * ChildViewHolder is an inner class, so each instance keeps a reference to its adapter.
     */
    public class ChildViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_child;
        public ImageView img_tick;
        public LinearLayout li;

        public ChildViewHolder(View itemView) {
            super(itemView);

            li = itemView.findViewById(R.id.li);
            img_tick = itemView.findViewById(R.id.img_tick);
            tv_child = itemView.findViewById(R.id.tv_child);
        }
    }

    public class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_header;

        public SectionViewHolder(View itemView) {
            super(itemView);
            tv_header = itemView.findViewById(R.id.tv_header);
        }
    }
}

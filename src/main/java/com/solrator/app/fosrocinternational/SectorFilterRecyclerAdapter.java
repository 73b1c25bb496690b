/*
 * Supplies the section-header rows and child rows for a sectioned RecyclerView built from
 * SectionHeader items and their Child entries. The base class receives the list and calls these
 * create and bind hooks for each kind of row.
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

import com.intrusoft.sectionedrecyclerview.SectionRecyclerViewAdapter;

import java.util.List;

public class SectorFilterRecyclerAdapter extends SectionRecyclerViewAdapter<SectionHeader,Child, SectorFilterRecyclerAdapter.SectionViewHolder,SectorFilterRecyclerAdapter.ChildViewHolder> {
        Context context;

        /**
         * context is kept for inflating rows. The section list is handed to the base class, and
         * this class keeps no reference of its own to it.
         */
        public SectorFilterRecyclerAdapter(Context context, List<SectionHeader> sectionItemList) {
            super(context,sectionItemList);
            this.context=context;
        }

        @Override
        public SectionViewHolder onCreateSectionViewHolder(ViewGroup sectionViewGroup, int viewType){
            // Inflates with attachToRoot false, so RecyclerView, not this method, attaches the row
            // to its parent.
            View view = LayoutInflater.from(context).inflate(R.layout.item_solution_section_header,sectionViewGroup,false);
            return  new SectionViewHolder(view);

        }

        @Override
        public ChildViewHolder onCreateChildViewHolder(ViewGroup childViewGroup, int viewType){
            View view = LayoutInflater.from(context).inflate(R.layout.item_solution_section_child,childViewGroup,false);
            return  new ChildViewHolder(view);
        }

        @Override
        public void onBindSectionViewHolder(SectionViewHolder sectionViewHolder, int sectionPosition, SectionHeader section){
            sectionViewHolder.tv_header.setText(section.getSectionText());

        }
        @Override
        public void onBindChildViewHolder(ChildViewHolder childViewHolder, int sectionPosition, int childPosition, Child child){
            // A child row only shows its name. Tapping the row logs its section and child
            // positions and changes no selection. img_tick is looked up in the holder but is not
            // set here.
            childViewHolder.tv_child.setText(child.getName());

            childViewHolder.li.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("sectionPosition++", String.valueOf(sectionPosition));
                    Log.e("childPosition++", String.valueOf(childPosition));
                }
            });

        }

        /**
         * Each holder looks its views up once when created, so binding only has to set text.
         */
        public class SectionViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_header;

            public SectionViewHolder(View itemView) {
                super(itemView);
                tv_header = itemView.findViewById(R.id.tv_header);
            }
        }

        public class ChildViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout li;
            public ImageView img_tick;
            public TextView tv_child;

            public ChildViewHolder(View itemView) {
                super(itemView);
                li = itemView.findViewById(R.id.li);
                img_tick = itemView.findViewById(R.id.img_tick);
                tv_child = itemView.findViewById(R.id.tv_child);
            }
        }
    }

package com.solrator.app.fosrocinternational;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Cards of recommended products, each with an image, a heading and a description.
 */
public class RecommendedRecyclerAdapter extends RecyclerView.Adapter<RecommendedRecyclerAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private Context context;
    private ArrayList<RecommendedModel> list;
    private Fragment fragment;

    public RecommendedRecyclerAdapter(Context context, ArrayList<RecommendedModel> list, Fragment fragment) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
        this.fragment = fragment;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_recycler_recommended, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.img.setImageResource(list.get(position).getImg());
        holder.tv_heading.setText(list.get(position).getHeading());
        holder.tv_description.setText(list.get(position).getDescription());
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return list.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public TextView tv_heading, tv_description;

        public ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            tv_heading = itemView.findViewById(R.id.tv_heading);
            tv_description = itemView.findViewById(R.id.tv_description);
        }
    }
}

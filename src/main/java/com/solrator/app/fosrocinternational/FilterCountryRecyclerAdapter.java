/*
 * Shows only the chosen countries, one row per entry of SelectLocationFragment.selectedList, where
 * each entry is an index into Constant.country used to look up the name, count and image. A click
 * on any row calls back into the hosting fragment to open the country picker. That fragment must
 * therefore be a FilterFragment, or the click fails with a ClassCastException.
 */
package com.solrator.app.fosrocinternational;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solrator.app.fosrocinternational.utils.Constant;

class FilterCountryRecyclerAdapter extends RecyclerView.Adapter<FilterCountryRecyclerAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private Context context;
    /**
     * Held only so a row click can be passed to FilterFragment.ClickCountry.
     */
    private Fragment fragment;

    public FilterCountryRecyclerAdapter(Context context, Fragment fragment) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.fragment = fragment;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_recycler_filter, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // getItemCount returns the list size, so rows are only bound while the list holds entries.
        if (SelectLocationFragment.selectedList.size() > 0) {
            // The row position picks a slot in the selected list, and the value there picks the
            // country; e.g. with selectedList [2, 5], row 1 shows Constant.country.get(5).
            holder.tv_country.setText(Constant.country.get(SelectLocationFragment.selectedList.get(position)).getRegionName());
            // The count text gets " PRODUCTS" appended, so "12" shows as "12 PRODUCTS".
            holder.tv_product_count.setText(Constant.country.get(SelectLocationFragment.selectedList.get(position)).getRegionCount() + " PRODUCTS");

            String url = "https://www.solrator.com/" + Constant.country.get(SelectLocationFragment.selectedList.get(position)).getFilename();
            if (url != null) {
                Glide.with(context)
                        .load(url)
                        .error(R.drawable.app_icon)
                        .into(holder.img);
            }
        }
        // Every row opens the same picker, whichever country it shows.
        holder.li.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FilterFragment) fragment).ClickCountry();
            }
        });
    }

    // total number of rows
    @Override
    public int getItemCount() {

        // One row per selected index; an empty selection shows an empty strip.
        return SelectLocationFragment.selectedList.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public TextView tv_country, tv_product_count;
        public LinearLayout li;

        public ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            tv_country = itemView.findViewById(R.id.tv_country);
            tv_product_count = itemView.findViewById(R.id.tv_product_count);
            li = itemView.findViewById(R.id.li);

        }

    }


}

/*
 * Binds each CountryModel in the list it is given to a grid tile. The tile shows the region name,
 * its product count and an image loaded with Glide from a fixed web address plus the model's
 * filename. The comingFrom string passed to the constructor decides whether the product count line
 * is shown.
 */
package com.solrator.app.fosrocinternational;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Adapter for the country tiles. getItem and getItemId both return the position.
 */
public class SelectLocationGridAdapter extends BaseAdapter {
    Context context;
    String[] result;
    private ArrayList<CountryModel> country;
    /**
     * Static, so each new adapter replaces the inflater for all instances with one taken from its
     * own context.
     */
    private static LayoutInflater inflater = null;
    private String comingFrom;

    public SelectLocationGridAdapter(Context context,
                                     ArrayList<CountryModel> country, String comingFrom) {
        this.comingFrom = comingFrom;
        this.context = context;
        this.country = country;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // The constructor keeps the caller's list rather than a copy, so changes the caller makes
        // to it show up after notifyDataSetChanged.
        return country.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new Holder is made on every getView call and is never attached to the row, so it only
     * groups the lookups for one bind.
     */
    public class Holder {
        public TextView tv_country, tv_product_count;
        public ImageView img;
        public LinearLayout li_selected;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        Holder holder = new Holder();
        View rowView;

        rowView = convertView;

        // A recycled view is reused as is; only when none is offered is a tile inflated, with no
        // parent.
        if (convertView == null) {
            rowView = inflater.inflate(R.layout.item_grid_select_location, null);

        }
        holder.img = rowView.findViewById(R.id.img);
        holder.tv_country = rowView.findViewById(R.id.tv_country);
        holder.tv_product_count = rowView.findViewById(R.id.tv_product_count);
        holder.li_selected = rowView.findViewById(R.id.li_selected);
        holder.tv_country.setText(country.get(position).getRegionName());
        // A region count of 14 shows as "14 PRODUCTS".
        holder.tv_product_count.setText(country.get(position).getRegionCount() + " PRODUCTS");

        // The comparison ignores case; any other comingFrom value leaves the count's visibility as
        // the layout or the recycled row had it.
        if ("SelectBranchLocationFragment".equalsIgnoreCase(comingFrom)) {
            holder.tv_product_count.setVisibility(View.GONE);
        } else if ("SelectLocationFragment".equalsIgnoreCase(comingFrom)) {
            holder.tv_product_count.setVisibility(View.VISIBLE);
        }

        String path = "https://www.app-vendor.example/" + country.get(position).getFilename();
        if (path != null) {
            // If the image fails to load, app_icon is shown in its place.
            Glide.with(context).load(path).error(R.drawable.app_icon).into(holder.img);
        }

        return rowView;
    }
}

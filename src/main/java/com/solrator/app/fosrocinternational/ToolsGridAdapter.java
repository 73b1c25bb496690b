/*
 * Grid adapter that shows one cell per entry of product, with that entry's name and the image
 * resource at the same index of img. The two lists are read in parallel, and getCount follows
 * product, so img needs at least as many entries. getView reuses a recycled cell when the grid
 * offers one and inflates item_grid_tools otherwise.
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

import java.util.ArrayList;

public class ToolsGridAdapter extends BaseAdapter{
    Context context;
    private ArrayList<String> product;
    private ArrayList<Integer> img;
    /**
     * The inflater of this adapter's context.
     */
    private LayoutInflater inflater = null;

    public ToolsGridAdapter(Context context, ArrayList<String> product, ArrayList<Integer> img) {
        this.context =context;
        this.product = product;
        this.img = img;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return product.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the product name.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new Holder is filled on every call and the views are looked up again on a reused row,
        // so nothing is stored on the view.
        Holder holder = new Holder();
        View rowView;

        if(convertView == null) {
            rowView = inflater.inflate(R.layout.item_grid_tools, null);
        }else {
            rowView = convertView;
        }

        holder.img = rowView.findViewById(R.id.img);
        holder.tv_product_name = rowView.findViewById(R.id.tv_product_name);
        holder.li = rowView.findViewById(R.id.li);

        holder.tv_product_name.setText(product.get(position));
        holder.img.setImageResource(img.get(position));

        return rowView;
    }


    public class Holder {
        public TextView tv_product_name;
        public ImageView img;
        public LinearLayout li;
    }



}

package com.solrator.app.fosrocinternational;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Adapter for the product tiles. getItem and getItemId both return the position, like the other
 * grid adapters.
 */
public class ProductsListGridAdapter extends BaseAdapter {
    Context context;
    /**
     * This is the caller's own list. filter clears and refills it in place, so a position in the
     * grid is also a position in the caller's list.
     */
    private ArrayList<ProductModel> product;
    /**
     * Every product the adapter was built with, copied once, so a wider query brings back items an
     * earlier query hid.
     */
    private ArrayList<ProductModel> arraylist;
    private LayoutInflater inflater;

    public ProductsListGridAdapter(Context context, ArrayList<ProductModel> product) {
        this.context = context;
        this.product = product;
        this.arraylist = new ArrayList<>();
        this.arraylist.addAll(product);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return product.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Holder {
        public TextView tv_product_name;
        public ImageView img;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        View rowView = convertView;

        if (convertView == null) {
            rowView = inflater.inflate(R.layout.item_grid_products_list, null);
        }
        holder.img = rowView.findViewById(R.id.img);
        holder.tv_product_name = rowView.findViewById(R.id.tv_product_name);

        holder.tv_product_name.setText(product.get(position).getTitle());

        // Filename is relative to the site root. If the image fails to load, Glide shows app_icon
        // instead.
        String path = "https://www.app-vendor.example/" + product.get(position).getFilename();
        Glide.with(context).load(path).error(R.drawable.app_icon).into(holder.img);

        return rowView;
    }

    /**
     * Keeps the products whose title contains the text, ignoring case; an empty text restores the
     * full list. "CON" matches "Concrete".
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        product.clear();
        if (charText.length() == 0) {
            product.addAll(arraylist);
        } else {
            for (ProductModel wp : arraylist) {
                if (wp.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                    product.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }
}

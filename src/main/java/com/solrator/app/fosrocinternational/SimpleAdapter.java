/*
 * Shows ProductModel brochures as cards with a title and an image, and reports taps to the owning
 * fragment. The fragment must be a BrochureListFragment, because both the card click and filter
 * cast it to that type. A click passes the item's ID to ClickBrochure. filter refills the
 * adapter's list from the fragment's static allBrochures and hands the result back through
 * refresh.
 */
package com.solrator.app.fosrocinternational;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Locale;

public class SimpleAdapter extends RecyclerView.Adapter<SimpleAdapter.SimpleViewHolder> {

    Context mContext;
    String[] result;
    private ArrayList<ProductModel> gList;
    /**
     * Snapshot of allBrochures, replaced on every filter call.
     */
    private ArrayList<ProductModel> arraylist;
    private Fragment fragment;

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_brochure_name;
        public ImageView img;
        public CardView card_product;

        public SimpleViewHolder(View view) {
            super(view);
            tv_brochure_name = view.findViewById(R.id.tv_brochure_name);
            img = view.findViewById(R.id.img);
            card_product = view.findViewById(R.id.card_product);
        }
    }

    public SimpleAdapter(Context mContext, ArrayList<ProductModel> gList, Fragment fragment) {
        this.mContext = mContext;
        this.fragment = fragment;
        // The caller's list is kept as is, so when filter clears and refills gList, the caller's
        // list changes too.
        this.gList = gList;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent for its layout params but not attached, leaving
        // that to RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, final int position) {
        holder.tv_brochure_name.setText(gList.get(position).getTitle());
        // The image address is a fixed base plus the item's filename; app_icon stands in if
        // loading fails.
        String path = "https://www.app-vendor.example/" + gList.get(position).getFilename();
        if (path != null) {
            Glide.with(mContext).load(path).error(R.drawable.app_icon).into(holder.img);
        }

        // The listener is set again on every bind, so a recycled card reports the item at its new
        // position.
        holder.card_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BrochureListFragment) fragment).ClickBrochure(gList.get(position).getID());
            }
        });
    }

    @Override
    public int getItemCount() {
        return gList.size();
    }

    /**
     * Always rebuilds from BrochureListFragment.allBrochures, not from gList, so widening the query
     * brings back items that an earlier query hid. An empty query restores the full list. Both
     * sides are lower-cased with the default locale, so "CON" matches "Concrete".
     */
    public void filter(String charText) {
        Log.e("lll:++ ++**++1", String.valueOf(BrochureListFragment.allBrochures.size()));
        // The copy is taken before gList is cleared. If gList and allBrochures are the same list,
        // the source items survive the clear.
        arraylist = new ArrayList<>();

        arraylist.addAll(BrochureListFragment.allBrochures);
        charText = charText.toLowerCase(Locale.getDefault());
        gList.clear();
        if (charText.length() == 0) {
            gList.addAll(arraylist);
        } else {
            Log.e("lll:++ ++**++2", String.valueOf(arraylist.size()));
            for (ProductModel wp : arraylist) {
                // Every title must be non-null, since each is lower-cased directly; titles are
                // kept in their allBrochures order.
                if (wp.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                    gList.add(wp);
                }
            }
        }
        // Once refilled, gList goes to the fragment's refresh, which decides how to redisplay it.
        Log.e("lll:++ ++**++3", String.valueOf(arraylist.size()));
        ((BrochureListFragment) fragment).refresh(gList);
    }
}

/*
 * Shows each entry of the shared Constant.country list as a row with a name, a count and a remote
 * image, and lets the user add or remove that row in SelectLocationFragment.selectedList, a shared
 * list of row positions. Binding checks the list to pick the tick image and stores the state in
 * the tick view's tag, so a click can flip it without searching the list. Clicks change the shared
 * list directly, and the last selected position cannot be removed here, so at least one country
 * stays selected.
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
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solrator.app.fosrocinternational.utils.Constant;

class CountryFilterRecyclerAdapter extends RecyclerView.Adapter<CountryFilterRecyclerAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private Context context;

    public CountryFilterRecyclerAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_recycler_country_filter, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Row text comes straight from the model's strings; the count is a String, so it is shown
        // as text and not read as a resource id.
        holder.tv_country.setText(Constant.country.get(position).getRegionName());
        holder.tv_product_count.setText(Constant.country.get(position).getRegionCount());

        // The image path is the site root plus the model's Filename; a null Filename puts the text
        // "null" into the URL, and Glide then shows app_icon when the load fails.
        String url = "https://www.solrator.com/" + Constant.country.get(position).getFilename();
        Log.e("onBindViewHolder: ", url + "111");
        if (url != null) {
            Glide.with(context)
                    .load(url)
                    .error(R.drawable.app_icon)
                    .into(holder.img);

        }
        // contains(position) boxes the row index to an Integer, so this matches a stored index
        // equal to this row, not a list slot.
        if (SelectLocationFragment.selectedList.contains(position)) {
            holder.img_tick.setImageResource(R.drawable.tick);
            holder.img_tick.setTag("tick");
        } else {
            holder.img_tick.setImageResource(R.drawable.untick);
            holder.img_tick.setTag("untick");
        }

        holder.li.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The tag set during binding is the row's state, so the click follows what the row
                // last showed.
                if ("tick".equalsIgnoreCase(String.valueOf(holder.img_tick.getTag()))) {
                    // A selected row is cleared only while others stay selected; with a single
                    // entry the toast is shown and the list is left as it is.
                    if (SelectLocationFragment.selectedList.size() > 1) {
                        holder.img_tick.setImageResource(R.drawable.untick);
                        holder.img_tick.setTag("untick");
                        // indexOf finds the slot that holds this position, and remove(int) drops
                        // that slot; e.g. with [3, 7] and row 7 tapped, indexOf gives 1 and the
                        // list becomes [3].
                        SelectLocationFragment.selectedList.remove(SelectLocationFragment.selectedList.indexOf(position));
                    } else {
                        Toast.makeText(context, "Atleast one country should remain selected", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    holder.img_tick.setImageResource(R.drawable.tick);
                    holder.img_tick.setTag("tick");
                    // Appends the position, so the list keeps selection order, not row order.
                    SelectLocationFragment.selectedList.add(position);
                }
            }
        });

    }



    // total number of rows
    @Override
    public int getItemCount() {
        // The row count follows the shared country list, so that list must be filled before this
        // adapter is bound.
        return Constant.country.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img, img_tick;
        public TextView tv_country, tv_product_count;
        public LinearLayout li;

        public ViewHolder(View itemView) {
            super(itemView);
            li = itemView.findViewById(R.id.li);
            img = itemView.findViewById(R.id.img);
            img_tick = itemView.findViewById(R.id.img_tick);
            tv_country = itemView.findViewById(R.id.tv_country);
            tv_product_count = itemView.findViewById(R.id.tv_product_count);

        }

    }


}

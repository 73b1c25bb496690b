/*
 * Shows a mixed list with two view types. getItemViewType picks the type from each model's ID,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder tells the rows apart by
 * holder class. Only product rows get a click listener, and it forwards the tapped model to the
 * fragment passed in.
 */
package com.solrator.app.fosrocinternational;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Product picker list of the grout calculator. A model with a null ID is a category header whose
 * title is the category; every other model is a product row, and tapping it hands the model to
 * ToolsGroutCalFragment.clickedProduct.
 */
public class GroutProductsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These two values only need to differ, since they are compared with each other and nothing
     * else.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_PRODUCT = 1;

    private LayoutInflater mInflater;
    private Context context;
    private ArrayList<GroutProductModel> list;
    /**
     * This fragment receives every product tap through clickedProduct.
     */
    private ToolsGroutCalFragment fragment;

    public GroutProductsRecyclerAdapter(Context context, ArrayList<GroutProductModel> list, ToolsGroutCalFragment fragment) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
        this.fragment = fragment;
    }

    @Override
    public int getItemViewType(int position) {
        // Any non-null ID, whatever its value, makes a product row, so a header must carry a null
        // ID.
        return list.get(position).getID() == null ? TYPE_HEADER : TYPE_PRODUCT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = mInflater.inflate(R.layout.item_grout_product_header, parent, false);
            return new HeaderViewHolder(view);
        }
        View view = mInflater.inflate(R.layout.item_grout_product, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GroutProductModel model = list.get(position);
        // Holders are created per view type, so the holder's class always agrees with
        // getItemViewType for this position.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).tv_header.setText(model.getTitle());
        } else {
            ProductViewHolder productHolder = (ProductViewHolder) holder;
            productHolder.tv_product.setText(model.getTitle());
            // The listener is set on every bind, replacing the one a recycled holder had for its
            // previous model. The final model captures this row's item.
            productHolder.li.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.clickedProduct(model);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Headers count as items, so positions include them.
        return list.size();
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_header;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tv_header = itemView.findViewById(R.id.tv_header);
        }
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout li;
        public TextView tv_product;

        public ProductViewHolder(View itemView) {
            super(itemView);
            li = itemView.findViewById(R.id.li);
            tv_product = itemView.findViewById(R.id.tv_product);
        }
    }
}

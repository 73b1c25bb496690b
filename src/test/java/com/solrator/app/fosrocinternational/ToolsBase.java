package com.solrator.app.fosrocinternational;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowToast;

/** Helpers of the tools tests. */
abstract class ToolsBase extends AppTest {

    /** Opens tool i of the tools menu (drawer item 4) and waits for its loads. */
    void openTool(int position) throws InterruptedException {
        activity.findViewById(R.id.li_item4).performClick();
        tapItem(R.id.gv, position);
        settle();
    }

    String toastAfter(int id) {
        click(id);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Row i of the list, bound by its adapter. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    static String rows(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.append(texts(row(list, i)));
        }
        return out.toString();
    }
}

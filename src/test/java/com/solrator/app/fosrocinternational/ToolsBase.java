package com.solrator.app.fosrocinternational;

import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the tools tests. */
abstract class ToolsBase extends AppTest {

    /** Opens tool i of the tools menu (drawer item 4) and waits for its loads. */
    void openTool(int position) throws InterruptedException {
        activity.findViewById(R.id.li_item4).performClick();
        tapItem(R.id.gv, position);
        settle();
    }

    /** Waits until no progress dialog is up. */
    void settle() throws InterruptedException {
        waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Chooses entry i in the picker dialog and taps Done. */
    void pick(int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.number_picker)).setValue(index);
        dialog.findViewById(R.id.btn_done).performClick();
        shadowOf(getMainLooper()).idle();
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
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

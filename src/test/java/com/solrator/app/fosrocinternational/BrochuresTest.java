/*
 * Opens the brochures screen from the drawer and checks its three tabs, the search field and a
 * brochure tap. The grid helper binds every adapter position into a fresh holder and writes one
 * line per row. It marks full-width header rows in brackets by their span size, so each test can
 * compare a whole tab with a single string. BY_SECTOR holds the sector tab's expected rows and is
 * shared by the tab, search and tap tests.
 */
package com.solrator.app.fosrocinternational;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class BrochuresTest extends AppTest {
    /**
     * Sectors come in name order, and a brochure listed under two sectors gets a tile in each, as
     * Grouting Handbook and Waterproofing Systems do.
     */
    private static final String BY_SECTOR = "[Commercial]\nAdmixtures Overview\nGrouting Handbook\n"
            + "[Residential]\nWaterproofing Systems\n[Transport]\nConcrete Repair Guide\nGrouting Handbook\n"
            + "[Water]\nProtective Coatings Range\nWaterproofing Systems\n";

    @Before
    public void openBrochures() throws Exception {
        activity.findViewById(R.id.li_item2).performClick();
        // Waits until the grid has rows, not only until the screen is on top, since an adapter
        // with no items renders as an empty string.
        waitUntil(() -> screen() instanceof BrochureListFragment && !grid().isEmpty());
    }

    /** The grid's rows as they are drawn: a row spanning the 3 columns as [title], a brochure as its name. */
    private String grid() {
        RecyclerView grid = view(R.id.gv);
        RecyclerView.Adapter adapter = grid.getAdapter();
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        StringBuilder out = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // Binding every position into a new holder reads rows that are not laid out on screen
            // too; a row spanning 2 of the 3 columns would show as its name followed by /2.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            String text = texts(holder.itemView).trim();
            int span = layout.getSpanSizeLookup().getSpanSize(i);
            out.append(span == layout.getSpanCount() ? "[" + text + "]" : span == 1 ? text : text + " /" + span).append('\n');
        }
        return out.toString();
    }

    @Test
    public void tabsShowTheBrochuresUnderAHeaderRowPerGroup() throws Exception {
        // The All tab has one full-width row with no text, then the five brochures in name order,
        // each shown once.
        String all = "[]\nAdmixtures Overview\nConcrete Repair Guide\nGrouting Handbook\n"
                + "Protective Coatings Range\nWaterproofing Systems\n";
        assertEquals(3, ((GridLayoutManager) ((RecyclerView) view(R.id.gv)).getLayoutManager()).getSpanCount());
        assertEquals(all, grid());
        click(R.id.li_application);
        // Switching tabs rebuilds the rows, so each step waits for the new tab's first header
        // before comparing.
        waitUntil(() -> grid().startsWith("[Admixtures & Curing]"));
        assertEquals("[Admixtures & Curing]\nAdmixtures Overview\n[Concrete Repair]\nConcrete Repair Guide\n"
                + "[Grouts & Anchors]\nGrouting Handbook\n[Protective Coatings]\nProtective Coatings Range\n"
                + "[Waterproofing & Sealants]\nWaterproofing Systems\n", grid());
        click(R.id.li_sector);
        waitUntil(() -> grid().startsWith("[Commercial]"));
        assertEquals(BY_SECTOR, grid());
        click(R.id.li_all);
        waitUntil(() -> grid().startsWith("[]"));
        assertEquals(all, grid());
    }

    @Test
    public void searchNarrowsTheGroupsAndClearingItRestoresThem() throws Exception {
        click(R.id.li_sector);
        waitUntil(() -> grid().startsWith("[Commercial]"));
        // The search ignores case: GROUT matches Grouting Handbook, and sectors left with no match
        // lose their header row too.
        type(R.id.et_search, "GROUT");
        assertEquals("[Commercial]\nGrouting Handbook\n[Transport]\nGrouting Handbook\n", grid());
        type(R.id.et_search, "");
        // Clearing the text brings back every sector and brochure of the tab.
        assertEquals(BY_SECTOR, grid());
    }

    @Test
    public void tappedBrochureOpensItsDetailAndItsPdf() throws Exception {
        click(R.id.li_sector);
        waitUntil(() -> grid().startsWith("[Commercial]"));
        // Two header rows come before the Waterproofing Systems tile at row position 4.
        RecyclerView grid = view(R.id.gv);
        // RecyclerView keeps holders only for laid-out positions; scrolling and then drawing
        // frames through waitUntil makes position 4's holder exist before it is tapped.
        grid.scrollToPosition(4);
        waitUntil(() -> grid.findViewHolderForAdapterPosition(4) != null);
        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        waitUntil(() -> screen() instanceof BrochureDetailFragment);
        // The detail shows the screen title, the brochure's name and the download button.
        assertEquals("Brochure\nWaterproofing Systems\nDownload Brochure\n", screenTexts());
        click(R.id.btn_download);
        SheetsTest.assertOpensServedPdf(this, "api/Broucher/BroucherDetail?BrochureID=3");
    }
}

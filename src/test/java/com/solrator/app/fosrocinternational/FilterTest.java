/*
 * Robolectric tests of the product filter. Each test first calls openFilter, which goes from the
 * home screen to a country's product grid and then to the Filter screen. From there it works the
 * country, solution and sector pickers and checks three things: the ticks, the summaries on the
 * Filter screen, and the grid reloaded by View products. row, tapRow and ticks look up
 * R.id.recyclerview on whatever screen is current, so they only work after openFilter, or after a
 * picker has been opened. touchSector and find locate a sector's tick by its label text rather
 * than by position.
 */
package com.solrator.app.fosrocinternational;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FilterTest extends AppTest {

    /** Home -> products -> the country at that grid position -> its product grid -> Filter. */
    private void openFilter(int country) throws Exception {
        // The country index is a position in the region grid, which ProductsTest shows in this
        // order: 0 United Kingdom, 1 United Arab Emirates, 2 India, 3 Qatar.
        click(R.id.li_products);
        tapItem(R.id.gv, country);
        // The wait needs the adapter as well as the fragment, so Filter is opened only after the
        // country's products have been loaded into the grid.
        waitUntil(() -> screen() instanceof ProductsListFragment
                && ((GridView) view(R.id.gv)).getAdapter() != null);
        click(R.id.li_filter);
        waitUntil(() -> screen() instanceof FilterFragment);
    }

    /** Taps View products and waits for the reloaded product grid; returns its titles. */
    private String viewProducts() throws Exception {
        click(R.id.btn_view_products);
        // grid() repeats the wait on the adapter, so the titles returned belong to the reloaded
        // grid and not to an earlier one.
        return grid();
    }

    private String grid() throws Exception {
        waitUntil(() -> screen() instanceof ProductsListFragment
                && ((GridView) view(R.id.gv)).getAdapter() != null);
        // The titles come one per line, each followed by a newline, as the expected strings in the
        // tests show.
        return gridTexts();
    }

    /** The row of the screen's RecyclerView at that adapter position, scrolled to and drawn. */
    private View row(int position) throws Exception {
        RecyclerView list = view(R.id.recyclerview);
        // A holder exists only for a row that has been laid out, so the list is scrolled first,
        // and the lookup is repeated until the row is bound.
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tapRow(int position) throws Exception {
        row(position).performClick();
        // Idling the main looper runs the work posted by the click, such as a fragment change or a
        // refresh of the list, before the next check.
        shadowOf(getMainLooper()).idle();
    }

    /** The ticks of the first rows: x ticked, o not, - a header row. */
    private String ticks(int rows) throws Exception {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < rows; i++) {
            // Header rows have no img_tick, so findViewById gives null and the row reads "-".
            // Seven rows of the solution picker with everything ticked read "-xx-xxx".
            ImageView tick = row(i).findViewById(R.id.img_tick);
            out.append(tick == null ? "-"
                    : shadowOf(tick.getDrawable()).getCreatedFromResId() == R.drawable.tick ? "x" : "o");
        }
        return out.toString();
    }

    /** Taps the tick beside the sector row whose label starts with the name, as a finger would. */
    private void tickSector(String name) {
        touchSector(name, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
    }

    /** Sends the touch events to the tick beside the sector row whose label starts with the name. */
    private void touchSector(String name, int... actions) {
        // The label is matched on the name plus two spaces and "(", the form of a sector row such
        // as "Transport  (4)". This keeps "Water" from matching "Water Treatment". If no label
        // matches, find returns null and the next line fails.
        TextView label = find(screen().requireView(), name + "  (");
        // The tick is taken to be the second child of the row that holds the label.
        View tick = ((ViewGroup) label.getParent()).getChildAt(1);
        for (int action : actions) {
            // Each action is sent as its own event at point (0, 0) with time 0. DOWN then UP makes
            // a tap, while DOWN, MOVE, CANCEL does not.
            tick.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        }
    }

    /**
     * The search is depth-first, parent before children and children in order, and returns the
     * first match or null.
     */
    private static TextView find(View view, String start) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(start)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), start);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void countryPickerReloadsTheGridWithTheTickedCountries() throws Exception {
        openFilter(0);
        // On the Filter screen, row 0 is the country entry, showing the ticked country and its
        // product count.
        assertEquals("United Kingdom\n5 PRODUCTS\n", texts(row(0)));
        // This tap opens the country picker. Later taps in the picker toggle the tick of the row
        // tapped.
        tapRow(0);
        assertTrue(screen() instanceof CountryFilterFragment);
        assertEquals("India\n5\n products\n", texts(row(2)));
        // Row 2 ticks India, then row 0 unticks the United Kingdom. That leaves only India, so the
        // grid differs from the UK's own, which holds FlowGrout GP and FastFix Epoxy.
        tapRow(2);
        tapRow(0);
        assertEquals("RepairMortar HB40\nProtectCoat 200\nAquaShield WP\nCureGuard\nPlastiMix SP\n",
                viewProducts());
    }

    @Test
    public void quoteOfSeveralCountriesAsksAndSendsTheUkFieldsOnceTheUkIsPicked() throws Exception {
        openFilter(2); // India
        // The first tap opens the country picker from row 0 of the Filter screen.
        tapRow(0);
        tapRow(0); // adds the United Kingdom
        viewProducts();
        tapItem(R.id.gv, 0);
        waitUntil(() -> screen() instanceof ProductDetailFragment);
        click(R.id.card_request_quote);
        waitUntil(() -> screen() instanceof ProductQuoteFragment);
        // The quote form starts on India, the country whose grid was opened.
        assertEquals("India", text(R.id.sp_country));
        click(R.id.li_sp);
        // Entry 1 of this picker turns out to be the United Kingdom, as the saved Country
        // confirms. Picking it shows the surname and postal code fields.
        pick(1);
        assertTrue(view(R.id.et_surname).isShown() && view(R.id.etPostalCode).isShown());
        type(R.id.et_name, "Ann");
        type(R.id.et_surname, "Lee");
        type(R.id.et_email, "ann@site.example");
        type(R.id.et_phone, "0123");
        type(R.id.etPostalCode, "AB1 2CD");
        type(R.id.et_organisation, "Builders Ltd");
        type(R.id.et_message, "Ten bags " + System.nanoTime());
        click(R.id.btn_submit);
        waitUntil(() -> screen() instanceof ThanksFragment);
        JSONObject saved = Backend.lastSaved("api/Product/ProductQuote");
        // The three fields are joined with spaces so that one assertion covers them all.
        assertEquals("Lee AB1 2CD United Kingdom", String.join(" ", saved.getString("LastName"),
                saved.getString("PostalCode"), saved.getString("Country")));
    }

    @Test
    public void solutionPickerShowsSectionsAndLimitsTheGrid() throws Exception {
        openFilter(0);
        click(R.id.li_solution);
        assertTrue(screen() instanceof SolutionFilterFragment);
        assertEquals("Repair & Protection\n", texts(row(0)));
        // Rows 0 and 3 are section headers with no count. Row 1, "Concrete Repair  (2)", matches
        // the two titles the grid gives once it is ticked.
        assertEquals("Concrete Repair  (2)\n", texts(row(1)));
        assertEquals("Construction\n", texts(row(3)));
        tapRow(1);
        click(R.id.li_back);
        assertTrue(screen() instanceof FilterFragment);
        assertTrue(screenTexts().contains("Solution\n›\nConcrete Repair\n"));
        // This reopens the picker so that View products is pressed from there.
        click(R.id.li_solution);
        assertEquals("RepairMortar HB40\nFastFix Epoxy\n", viewProducts());
    }

    @Test
    public void sectorPickerReloadsItsTreeAndLimitsTheGrid() throws Exception {
        openFilter(0);
        click(R.id.li_sector);
        waitUntil(() -> screen() instanceof SectorFilterFragment);
        String texts = screenTexts();
        assertTrue(texts, texts.contains("Buildings\nCommercial  (2)\nOffices  (1)\nRetail  (0)\n"
                + "Residential  (2)\nInfrastructure\nTransport  (4)\n"));
        // A scroll that starts on a tick: the list takes the gesture over and cancels it.
        touchSector("Retail", MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_CANCEL);
        tickSector("Transport");
        tickSector("Offices");
        click(R.id.li_back);
        assertTrue(screen() instanceof FilterFragment);
        // The summary follows the order of the tree, not the order of ticking: Transport was
        // ticked first but comes second.
        assertTrue(screenTexts().contains("Sector\n›\nOffices,Transport\n"));
        assertEquals("RepairMortar HB40\nFlowGrout GP\nFastFix Epoxy\nPlastiMix SP\n", viewProducts());
    }

    @Test
    public void countryAllAndClearKeepOneCountryTicked() throws Exception {
        openFilter(1);
        click(R.id.li_country);
        // With country 1 opened, only the United Arab Emirates is ticked, so the rows read "oxoo".
        assertEquals("All", ((TextView) view(R.id.tv_clear)).getText().toString());
        assertEquals("oxoo", ticks(4));
        // Tapping the only ticked country raises the toast and changes no tick.
        tapRow(1);
        assertEquals("Atleast one country should remain selected", ShadowToast.getTextOfLatestToast());
        assertEquals("oxoo", ticks(4));
        click(R.id.tv_clear);
        assertEquals("Clear", ((TextView) view(R.id.tv_clear)).getText().toString());
        assertEquals("xxxx", ticks(4));
        // Clearing here does not leave nothing ticked: it keeps the first row ticked, "xooo", not
        // the country that was ticked before.
        click(R.id.tv_clear);
        assertEquals("All", ((TextView) view(R.id.tv_clear)).getText().toString());
        assertEquals("xooo", ticks(4));
        // Ticking all four again makes the Filter screen list each country, the fourth being Qatar
        // with no products.
        click(R.id.tv_clear);
        click(R.id.li_back);
        assertTrue(screen() instanceof FilterFragment);
        assertEquals("Qatar\n0 PRODUCTS\n", texts(row(3)));
    }

    @Test
    public void solutionAllClearAndSummaries() throws Exception {
        openFilter(0);
        click(R.id.li_solution);
        assertEquals("All", ((TextView) view(R.id.tv_clear)).getText().toString());
        click(R.id.tv_clear);
        assertEquals("Clear", ((TextView) view(R.id.tv_clear)).getText().toString());
        // "All" ticks every solution but neither header.
        assertEquals("-xx-xxx", ticks(7));
        click(R.id.li_back);
        assertTrue(screenTexts().contains("Concrete Repair,Protective Coatings,Admixtures & Curing,"
                + "Grouts & Anchors,Waterproofing & Sealants\n"));
        click(R.id.li_solution);
        // The label kept "Clear" after leaving and reopening the picker.
        assertEquals("Clear", ((TextView) view(R.id.tv_clear)).getText().toString());
        click(R.id.tv_clear);
        // Unlike the country picker, Clear here leaves no solution ticked.
        assertEquals("-oo-ooo", ticks(7));
        tapRow(5);
        click(R.id.li_back);
        // Nothing follows "Sector" in the summary, because no sector is ticked.
        assertTrue(screenTexts().contains("Solution\n›\nGrouts & Anchors\nSector\n"));
        click(R.id.li_sector);
        waitUntil(() -> screen() instanceof SectorFilterFragment);
        // With only Grouts & Anchors ticked, the sector counts shrink, for example Transport from
        // 4 to 2.
        assertTrue(screenTexts().contains("\nTransport  (2)\n"));
        click(R.id.li_back);
        // The back key is sent as a DOWN and UP pair, which leaves the Filter screen for the
        // product grid.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The grid keeps the solution choice: it shows the two Grouts & Anchors products.
        assertEquals("FlowGrout GP\nFastFix Epoxy\n", grid());
        click(R.id.li_filter);
        waitUntil(() -> screen() instanceof FilterFragment);
        assertTrue(screenTexts().contains("Solution\n›\nGrouts & Anchors\nSector\n"));
        click(R.id.li_back);
        // The app leaves for the country grid, and country 0 is opened again. The Filter screen
        // that follows shows no solution choice.
        click(R.id.img_back);
        tapItem(R.id.gv, 0);
        waitUntil(() -> screen() instanceof ProductsListFragment
                && ((GridView) view(R.id.gv)).getAdapter() != null);
        click(R.id.li_filter);
        waitUntil(() -> screen() instanceof FilterFragment);
        assertTrue(screenTexts().contains("Solution\n›\nSector\n"));
    }

    @Test
    public void sectorAllClearSummariesAndTotalsForTheChoice() throws Exception {
        openFilter(0);
        click(R.id.li_sector);
        waitUntil(() -> screen() instanceof SectorFilterFragment);
        click(R.id.tv_clear);
        assertEquals("Clear", ((TextView) view(R.id.tv_clear)).getText().toString());
        click(R.id.li_back);
        // With everything ticked, the summary lists the nine sectors in tree order, with no
        // "Buildings" or "Infrastructure" headers.
        assertTrue(screenTexts().contains("Sector\n›\nCommercial,Offices,Retail,Residential,"
                + "Transport,Bridges,Tunnels,Water,Water Treatment\n"));
        click(R.id.li_sector);
        waitUntil(() -> screen() instanceof SectorFilterFragment);
        click(R.id.tv_clear);
        // The second press clears every sector, so the label reads "All" again.
        assertEquals("All", ((TextView) view(R.id.tv_clear)).getText().toString());
        tickSector("Transport");
        // View products is pressed from the sector picker, so this grid is limited to Transport.
        viewProducts();
        click(R.id.li_filter);
        waitUntil(() -> screen() instanceof FilterFragment);
        assertTrue(screenTexts().contains("Sector\n›\nTransport\n"));
        click(R.id.li_solution);
        // Row 3 is the "Construction" header, so the solutions sit in rows 1, 2 and 4 to 6. Their
        // counts are those for Transport alone.
        assertEquals("Concrete Repair  (2)\nProtective Coatings  (0)\n", texts(row(1)) + texts(row(2)));
        assertEquals("Admixtures & Curing  (1)\nGrouts & Anchors  (2)\nWaterproofing & Sealants  (0)\n",
                texts(row(4)) + texts(row(5)) + texts(row(6)));
    }
}

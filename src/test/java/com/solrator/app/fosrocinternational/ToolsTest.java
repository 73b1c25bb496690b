/*
 * Tests of the tools menu and of the concrete repair advisor. The advisor takes a problem from its
 * grid and, for some problems, a severity. It then shows a recommended product, whose data sheet,
 * safety sheet and quote form use that product. openTool and settle let the advisor's loads finish
 * between steps. The quote form here checks its fields one by one, asks for the UK fields only
 * when the United Kingdom is chosen, and its submission has to survive a recreated activity.
 */
package com.solrator.app.fosrocinternational;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.solrator.app.fosrocinternational.utils.Constant;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tools menu and the concrete repair advisor with its quote form. */
public class ToolsTest extends ToolsBase {

    @Test
    public void toolsMenuListsTheFiveTools() {
        activity.findViewById(R.id.li_item4).performClick();
        GridView grid = view(R.id.gv);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each cell is built through the adapter with no view to reuse, so all five titles are
            // read even if some are off screen.
            titles.append(texts(grid.getAdapter().getView(i, null, grid)));
        }
        assertEquals("Concrete Repair Advisor\nConcrete Volume Calculator\nDew Point Calculator\n"
                + "Grout & Tile Adhesive Calculator\nSealant Consumption Calculator\n", titles.toString());
    }

    @Test
    public void repairAdvisorRecommendsAProductForASeverityAndSendsItsQuote() throws Exception {
        openTool(0);
        tapItem(R.id.gv, 0);
        settle();
        assertTrue(view(R.id.tv_mild).isShown());
        // Until a severity is picked, the name field shows the "PRODUCT NAME" placeholder.
        assertEquals("Less than 10 mm deep|More than 10 mm deep|PRODUCT NAME",
                text(R.id.tv_mild) + "|" + text(R.id.tv_severe) + "|" + text(R.id.tv_pname));
        click(R.id.tv_mild);
        settle();
        assertEquals("RepairMortar HB40|Fill the holes with a trowel in one layer.", text(R.id.tv_pname) + "|" + text(R.id.tv_des));
        click(R.id.tv_severe);
        settle();
        assertEquals("FastFix Epoxy|Prime with epoxy, then build up the repair.", text(R.id.tv_pname) + "|" + text(R.id.tv_des));
        assertEquals(R.drawable.app_icon, shadowOf(((ImageView) view(R.id.img_product)).getDrawable()).getCreatedFromResId());

        click(R.id.btn_requestQuote);
        assertEquals("FastFix Epoxy", text(R.id.tv_product_name));
        click(R.id.li_sp);
        // The picker covers all countries (see its maximum value in a later test), so its index is
        // the country's position in Constant.allCountry.
        pick(Constant.allCountry.indexOf("United Kingdom"));
        type(R.id.et_name, "Ann");
        type(R.id.et_surname, "Lee");
        type(R.id.et_email, "ann.lee@site.com");
        type(R.id.et_phone, "+44 20 7946 0000");
        type(R.id.etPostalCode, "SW1A 1AA");
        type(R.id.et_organisation, "Lee Builders");
        type(R.id.et_message, "Price for 40 bags");
        click(R.id.btn_submit);
        waitUntil(() -> screen() instanceof ThanksFragment);
        JSONObject saved = Backend.lastSaved("api/Product/ProductQuote");
        // The ProductId "5" is that of FastFix Epoxy, the product recommended for the severe case.
        assertEquals("Ann|Lee|ann.lee@site.com|+44 20 7946 0000|SW1A 1AA|United Kingdom|Lee Builders|Price for 40 bags|5",
                String.join("|", saved.getString("Name"), saved.getString("LastName"), saved.getString("Email"),
                        saved.getString("Phone"), saved.getString("PostalCode"), saved.getString(Constant.KEY_COUNTRY),
                        saved.getString(Constant.KEY_ORGANIZATION), saved.getString(Constant.KEY_MESSAGE),
                        saved.getString(Constant.KEY_PRODUCT_ID)));
    }

    @Test
    public void problemWithoutSeverityFetchesAtOnceAndAMissingProductBlocksTheButtons() throws Exception {
        openTool(0);
        tapItem(R.id.gv, 2);
        settle();
        // Problem 2 has no severity choice: its product is fetched as soon as the problem is
        // tapped.
        assertFalse(view(R.id.tv_mild).isShown());
        assertEquals("RepairMortar HB40|Make good the surface by hand.", text(R.id.tv_pname) + "|" + text(R.id.tv_des));
        click(R.id.btn_datasheet);
        assertTrue(screen() instanceof ToolsProductDatasheetFragment);
        assertEquals("Data Sheet|RepairMortar HB40", text(R.id.tv_title) + "|" + text(R.id.tv_product_name));
        settle();
        activity.getSupportFragmentManager().popBackStackImmediate();
        settle();
        // The problem is tapped again after the return, so that the safety sheet acts on a product
        // loaded afresh.
        tapItem(R.id.gv, 2);
        settle();
        click(R.id.btn_safetysheet);
        assertTrue(screen() instanceof ToolsProductSaftysheetFragment);
        assertEquals("Safety Sheet", text(R.id.tv_title));
        settle();
        activity.getSupportFragmentManager().popBackStackImmediate();
        settle();

        tapItem(R.id.gv, 3);
        // Problem 3 with the severe choice finds no product, so the name keeps its placeholder.
        click(R.id.tv_severe);
        settle();
        assertEquals("PRODUCT NAME", text(R.id.tv_pname));
        for (int button : new int[]{R.id.btn_datasheet, R.id.btn_safetysheet, R.id.btn_requestQuote}) {
            // Each of the three buttons shows the same toast and leaves the advisor open.
            assertEquals("No product found.", toastAfter(button));
            assertTrue(screen() instanceof ToolsFragment);
        }
    }

    @Test
    public void quoteFormChecksItsFieldsInTurnAndAsksUkFieldsOnlyForTheUk() throws Exception {
        openTool(0);
        tapItem(R.id.gv, 2);
        settle();
        click(R.id.btn_requestQuote);
        assertEquals("Enter name", submit(R.id.btn_submit));
        type(R.id.et_name, "Ann");
        // The order of checks differs from the product quote form: email comes right after name,
        // and it reads "Invalid Email".
        assertEquals("Invalid Email", submit(R.id.btn_submit));
        type(R.id.et_email, "ann.lee@site.com");
        // "12ab" holds letters, so it is refused as a phone number, while "020 7946 0000" passes.
        type(R.id.et_phone, "12ab");
        assertEquals("Invalid phone number", submit(R.id.btn_submit));
        type(R.id.et_phone, "020 7946 0000");
        assertEquals("Choose country", submit(R.id.btn_submit));
        click(R.id.li_sp);
        // The country picker's maximum value is the last index of Constant.allCountry, so it spans
        // every country.
        assertEquals(Constant.allCountry.size() - 1,
                ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.number_picker)).getMaxValue());
        pick(Constant.allCountry.indexOf("United Kingdom"));
        // Choosing the United Kingdom adds the last name and postal code checks.
        assertEquals("Enter last name", submit(R.id.btn_submit));
        type(R.id.et_surname, "Lee");
        assertEquals("Enter postal code", submit(R.id.btn_submit));
        click(R.id.li_sp);
        pick(Constant.allCountry.indexOf("India"));
        // Switching to India hides both fields again and drops their checks.
        assertFalse(view(R.id.et_surname).isShown() || view(R.id.etPostalCode).isShown());
        assertEquals("Enter organisation", submit(R.id.btn_submit));
        type(R.id.et_organisation, "Lee Builders");
        // This form, unlike the product quote form, also requires a message.
        assertEquals("Enter message", submit(R.id.btn_submit));
        // The unique message lets the final check tell this run's post apart from any earlier one.
        String message = "Price " + System.nanoTime();
        type(R.id.et_message, message);
        Backend.failingWith(500, () -> assertEquals("Quote not sent, try again", submit(R.id.btn_submit)));
        assertTrue(screen() instanceof ToolsProductQuoteFragment);

        view(R.id.btn_submit).performClick();
        // The activity is recreated right after the click, and the post still reaches the backend
        // while the quote screen comes back.
        recreate();
        settle();
        assertTrue(screen() instanceof ToolsProductQuoteFragment);
        assertEquals(message, Backend.lastSaved("api/Product/ProductQuote").getString(Constant.KEY_MESSAGE));
    }
}

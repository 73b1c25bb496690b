/*
 * Tests of the product screens reached from drawer items: the country grid, the product grid with
 * its search, the product detail and description, and the quote form. openCountry and tapProduct
 * carry out the navigation. The quote tests read back the posted fields with Backend.lastSaved,
 * and run a failed submission inside Backend.failingWith. Drawer item li_item1 leads from the grid
 * to the product detail, while li_item3 leads straight to the quote form.
 */
package com.solrator.app.fosrocinternational;

import android.app.Dialog;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductsTest extends AppTest {

    /** From the drawer item, taps the country and waits for its product grid (or "no data"). */
    private void openCountry(int drawerItem, int country) throws Exception {
        activity.findViewById(drawerItem).performClick();
        waitUntil(() -> screen() instanceof SelectLocationFragment);
        tapItem(R.id.gv, country);
        // The wait also ends when "no data" is shown, so it finishes for a country with no
        // products as well as for one whose grid is filled.
        waitUntil(() -> screen() instanceof ProductsListFragment && (((GridView) view(R.id.gv)).getAdapter() != null
                || view(R.id.tv_no_data).getVisibility() == View.VISIBLE));
    }

    private void tapProduct(int position, Class<?> opens) throws Exception {
        tapItem(R.id.gv, position);
        // The screen expected is passed in because a tap on the grid opens different screens,
        // depending on the drawer item used.
        waitUntil(() -> opens.isInstance(screen()));
    }

    @Test
    public void countryGridShowsEachRegionsCountAndACountryWithoutProductsShowsNoData() throws Exception {
        click(R.id.li_products);
        // Qatar shows 0 products, and the next steps open it.
        assertEquals("United Kingdom\n5 PRODUCTS\nUnited Arab Emirates\n5 PRODUCTS\n"
                + "India\n5 PRODUCTS\nQatar\n0 PRODUCTS\n", gridTexts());
        tapItem(R.id.gv, 3);
        waitUntil(() -> screen() instanceof ProductsListFragment
                && view(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals("No data found", text(R.id.tv_no_data));
        // With no data, the product card is hidden entirely.
        assertEquals(View.GONE, view(R.id.card_product).getVisibility());
    }

    @Test
    public void searchNarrowsTheGridIgnoringCaseAndATapOpensTheTappedProduct() throws Exception {
        openCountry(R.id.li_item1, 0);
        // "IX" matches "FastFix" and "PlastiMix" regardless of case, and typing "" brings back all
        // five products.
        type(R.id.et_search, "IX");
        assertEquals("FastFix Epoxy\nPlastiMix SP\n", gridTexts());
        type(R.id.et_search, "");
        assertEquals("RepairMortar HB40\nFlowGrout GP\nAquaShield WP\nFastFix Epoxy\nPlastiMix SP\n", gridTexts());
        type(R.id.et_search, "IX");
        // Position 1 counts within the filtered grid, so it opens PlastiMix SP, not FlowGrout GP,
        // which sits at position 1 of the full list.
        tapProduct(1, ProductDetailFragment.class);
        assertEquals("PlastiMix SP", text(R.id.tv_product_name));
    }

    @Test
    public void detailShowsTheProductWithAPlaceholderImageAndItsDescriptionAsHtml() throws Exception {
        openCountry(R.id.li_item1, 2);
        tapProduct(0, ProductDetailFragment.class);
        assertEquals("RepairMortar HB40", text(R.id.tv_product_name));
        assertTrue(text(R.id.tv_product_des).startsWith("A lightweight mortar"));
        ImageView image = view(R.id.img_main);
        // The detail shows the app icon as its product image here.
        assertEquals(R.drawable.app_icon, shadowOf(image.getDrawable()).getCreatedFromResId());

        click(R.id.card_description);
        waitUntil(() -> screen() instanceof ProductDescriptionFragment);
        assertEquals("RepairMortar HB40", text(R.id.tv_product_name));
        // The description arrives as HTML, so the text is a Spanned. Its first bold StyleSpan
        // covers exactly "honeycombing".
        Spanned uses = (Spanned) ((TextView) view(R.id.tv_des1)).getText();
        assertEquals("Repair of honeycombing and spalled concrete.", uses.toString().trim());
        StyleSpan bold = uses.getSpans(0, uses.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals("honeycombing", uses.subSequence(uses.getSpanStart(bold), uses.getSpanEnd(bold)).toString());
        String advantages = text(R.id.tv_des2);
        // The second text shows no "<" at all, which means the tags were turned into formatting
        // rather than shown.
        assertTrue(advantages, advantages.contains("Up to 40 mm in one layer") && advantages.contains("Low shrinkage")
                && !advantages.contains("<"));
    }

    @Test
    public void quoteFromTheQuoteItemPostsEveryFieldAndThanks() throws Exception {
        openCountry(R.id.li_item3, 0);
        // Position 1 of the UK grid is FlowGrout GP, and it is posted with ProductId "2".
        tapProduct(1, ProductQuoteFragment.class);
        assertEquals("FlowGrout GP", text(R.id.tv_product_name));
        assertEquals("United Kingdom", text(R.id.sp_country));
        // nanoTime makes the name unique, so the saved post can only be the one this run sent.
        String name = "Ann " + System.nanoTime();
        type(R.id.et_name, name);
        type(R.id.et_surname, "Lee");
        type(R.id.et_email, "ann@site.example");
        type(R.id.et_phone, "0123 456");
        type(R.id.etPostalCode, "AB1 2CD");
        type(R.id.et_organisation, "Builders Ltd");
        type(R.id.et_message, "Ten bags");
        click(R.id.btn_submit);
        waitUntil(() -> screen() instanceof ThanksFragment);
        JSONObject saved = Backend.lastSaved("api/Product/ProductQuote");
        assertEquals(name, saved.getString("Name"));
        assertEquals("Lee", saved.getString("LastName"));
        assertEquals("ann@site.example", saved.getString("Email"));
        assertEquals("0123 456", saved.getString("Phone"));
        assertEquals("AB1 2CD", saved.getString("PostalCode"));
        assertEquals("United Kingdom", saved.getString("Country"));
        // The organisation field is posted under the key "Organization".
        assertEquals("Builders Ltd", saved.getString("Organization"));
        assertEquals("Ten bags", saved.getString("Message"));
        assertEquals("2", saved.getString("ProductId"));
    }

    @Test
    public void ukQuoteFormRequiresNameSurnameValidEmailPostalCodeAndOrganisation() throws Exception {
        openCountry(R.id.li_item1, 0);
        tapProduct(0, ProductDetailFragment.class);
        click(R.id.card_request_quote);
        waitUntil(() -> screen() instanceof ProductQuoteFragment);
        assertEquals(View.VISIBLE, view(R.id.et_surname).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.etPostalCode).getVisibility());
        // The checks run in a fixed order: name, last name, a valid email, postal code, then
        // organisation. The phone "0123" passes.
        assertEquals("Enter name", submit(R.id.btn_submit));
        type(R.id.et_name, "Ann");
        assertEquals("Enter last name", submit(R.id.btn_submit));
        type(R.id.et_surname, "Lee");
        type(R.id.et_email, "ann@site");
        assertEquals("Enter Valid Email", submit(R.id.btn_submit));
        type(R.id.et_email, "ann@site.example");
        type(R.id.et_phone, "0123");
        assertEquals("Enter postal code", submit(R.id.btn_submit));
        type(R.id.etPostalCode, "AB1");
        assertEquals("Enter organisation", submit(R.id.btn_submit));
        type(R.id.et_organisation, "Builders Ltd");
        type(R.id.et_message, "Ten bags");
        // This submission runs while the backend answers 500. The form reports the failure and
        // stays open.
        Backend.failingWith(500, () -> assertEquals("Quote not sent, try again", submit(R.id.btn_submit)));
        assertTrue(screen() instanceof ProductQuoteFragment);
    }

    @Test
    public void otherCountryQuoteFormHidesSurnameAndPostalCodeAndItsPickerListsTheChosenCountry() throws Exception {
        openCountry(R.id.li_item3, 2);
        tapProduct(0, ProductQuoteFragment.class);
        // For India the surname and postal code fields are hidden, and the error skips straight to
        // organisation.
        assertEquals(View.GONE, view(R.id.et_surname).getVisibility());
        assertEquals(View.GONE, view(R.id.etPostalCode).getVisibility());
        click(R.id.li_sp);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(texts(picker.getWindow().getDecorView()).contains("India"));
        // Done keeps India, the country the picker lists.
        picker.findViewById(R.id.btn_done).performClick();
        assertEquals("India", text(R.id.sp_country));
        type(R.id.et_name, "Ann");
        type(R.id.et_email, "ann@site.example");
        type(R.id.et_phone, "0123");
        assertEquals("Enter organisation", submit(R.id.btn_submit));
    }
}

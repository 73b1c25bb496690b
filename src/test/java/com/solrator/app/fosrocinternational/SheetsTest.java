/*
 * Tests of the data and safety sheet screens. A product detail, or the repair advisor, opens
 * SheetFragment, which lists the countries that have a sheet. Tapping a country downloads the PDF
 * and starts a viewer. assertOpensServedPdf repeats the server request itself and compares the
 * viewer's file with the file the server links to.
 */
package com.solrator.app.fosrocinternational;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.solrator.app.fosrocinternational.utils.Constant;

import org.json.JSONArray;
import org.junit.Test;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SheetsTest extends AppTest {
    /** Opens the detail of the product at that position of that region's product grid. */
    private void openProduct(int region, int position) throws Exception {
        click(R.id.li_products);
        tapItem(R.id.gv, region);
        waitUntil(() -> screen() instanceof ProductsListFragment && ((GridView) view(R.id.gv)).getAdapter() != null);
        tapItem(R.id.gv, position);
        waitUntil(() -> screen() instanceof ProductDetailFragment);
    }

    /** Waits for the sheet screen to have loaded its countries, and gives its texts. */
    private String sheetScreen() throws Exception {
        waitUntil(() -> screen() instanceof SheetFragment
                && ((ListView) view(R.id.lv)).getAdapter() != null);
        return screenTexts();
    }

    @Test
    public void dataSheetOfACountryOpensTheDownloadedPdf() throws Exception {
        // This opens region 1 (United Arab Emirates), position 0, RepairMortar HB40, whose data
        // sheet exists for two countries.
        openProduct(1, 0);
        click(R.id.card_datasheet);
        assertEquals("Data Sheet\nRepairMortar HB40\nSelect a country to download the sheet.\n"
                + "United Kingdom\nUnited Arab Emirates\n", sheetScreen());
        tapItem(R.id.lv, 1);
        // The country in the request is URL-encoded, with %20 for each space.
        assertOpensServedPdf(this, "api/Product/DataSheet?ProductId=1&Country=United%20Arab%20Emirates");
    }

    @Test
    public void safetySheetOfTheAdvisorsProductIsItsOwn() throws Exception {
        // A catalogue product chosen before must not stand in for the advisor's product.
        Constant.selected_product_id = "6";
        activity.findViewById(R.id.li_item4).performClick();
        tapItem(R.id.gv, 0);
        waitUntil(() -> screen() instanceof ToolsFragment);
        // The wait above ends on the fragment alone, so settling lets its loads finish before the
        // grid is tapped.
        settle();
        tapItem(R.id.gv, 0);
        waitUntil(() -> view(R.id.tv_severe).isShown());
        click(R.id.tv_severe);
        // Choosing a severity sets selected_tools_product_id, which the sheet button needs.
        waitUntil(() -> Constant.selected_tools_product_id != null);
        click(R.id.btn_safetysheet);
        assertEquals("Safety Sheet\nFastFix Epoxy\nSelect a country to download the sheet.\n"
                + "United Kingdom\n", sheetScreen());
        tapItem(R.id.lv, 0);
        assertOpensServedPdf(this, "api/Product/SafetySheet?ProductId=5&Country=United%20Kingdom");
    }

    @Test
    public void productWithoutASheetSaysSo() throws Exception {
        // Position 2 of region 1 is ProtectCoat 200, which has no safety sheet.
        openProduct(1, 2);
        click(R.id.card_safetysheet);
        assertEquals("Safety Sheet\nProtectCoat 200\nNo safety sheet available for this product.\n",
                sheetScreen());
    }

    /**
     * Waits for the viewer of the downloaded PDF and checks that it shows, from the solrator
     * folder, the very file the stand-in links to ("File") in its answer to that request.
     */
    static void assertOpensServedPdf(AppTest test, String request) throws Exception {
        // The download runs before the viewer starts, so the test waits until a started activity
        // is recorded.
        test.waitUntil(() -> shadowOf(test.activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(test.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/pdf", intent.getType());
        // The sheet request is sent again to BASE_URL, and the "File" link is taken from the first
        // object of the JSON array.
        String link = new JSONArray(new String(read(new URL(Constant.BASE_URL + request)
                .openConnection().getInputStream()))).getJSONObject(0).getString("File");
        byte[] pdf = read(((HttpURLConnection) new URL(link).openConnection()).getInputStream());
        // The local file is named after the link's last path segment: a link ending in "/abc.pdf"
        // maps to solrator/abc.pdf under the root path.
        File file = new File(Constant.getRootPath(test.activity), "solrator/" + link.substring(link.lastIndexOf('/') + 1));
        // The viewer must get the FileProvider URI with the package name plus ".provider" as
        // authority, so that file has to be the one shared.
        assertEquals(FileProvider.getUriForFile(test.activity, test.activity.getPackageName() + ".provider", file),
                intent.getData());
        assertArrayEquals(pdf, read(new FileInputStream(file)));
    }

    private static byte[] read(InputStream in) throws Exception {
        // try-with-resources closes the stream once readAllBytes has read it.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }
}

/*
 * Runs the four calculator tools through their inputs and checks the shown results and the toast
 * that each missing or wrong input raises. Helpers pick a shape or a list row, set a unit through
 * the picker dialog, type into fields found by id or by id name, and read back the results. The
 * expected figures depend on the order of entries in the unit, country and waste pickers. The
 * grout tests choose a country and wait for loading to end before a product can be tapped.
 */
package com.solrator.app.fosrocinternational;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The concrete volume, dew point, grout and sealant calculators. */
public class CalculatorsTest extends ToolsBase {

    @Test
    public void concreteCalculatorGivesTheVolumeOfEachShapeInCubicMetresFromEachUnit() throws Exception {
        openTool(1);
        // Each line pairs a shape button with an index in the unit picker; the volumes are shown
        // to at most two decimals, as 0.1 shows.
        assertEquals("VOLUME: 2.83 m\u00B3", volume(R.id.img1, 1, "et_length", "10", "et_width", "10", "et_depth", "1"));
        assertEquals("VOLUME: 1.18 m\u00B3", volume(R.id.img2, 0, "et_inner_dia", "0.5", "et_outer_dia", "1", "et_height", "2"));
        // With unit index 3, 2000 × 500 × 100 gives 0.1 m³, the figure the same sizes would give
        // in millimetres.
        assertEquals("VOLUME: 0.1 m\u00B3", volume(R.id.img3, 3, "et_length", "2000", "et_width", "500", "et_depth", "100"));
        assertEquals("VOLUME: 1.57 m\u00B3", volume(R.id.img4, 4, "et_diameter", "100", "et_heightt", "200"));
        assertEquals("VOLUME: 0.03 m\u00B3", volume(R.id.img1, 2, "et_length", "12", "et_width", "12", "et_depth", "12"));
    }

    @Test
    public void concreteCalculatorNamesTheMissingOrWrongField() throws Exception {
        openTool(1);
        // Length, width and depth are checked in that order, and each tap toasts only the first
        // one missing.
        assertEquals("Please select length", toastAfter(R.id.btn_calculate));
        type(R.id.et_length, "1");
        assertEquals("Please select width", toastAfter(R.id.btn_calculate));
        type(R.id.et_width, "1");
        assertEquals("Please select depth", toastAfter(R.id.btn_calculate));
        // Switching shape keeps the typed 1 and 1, and this shape rejects a length that is not
        // more than the width.
        click(R.id.img3);
        assertEquals("The total length must be more than the width.", toastAfter(R.id.btn_calculate));
        // A lone dot can't be read as a number and counts as no length.
        type(R.id.et_length, ".");
        assertEquals("Please select length", toastAfter(R.id.btn_calculate));
        click(R.id.img2);
        assertEquals("Please select inner diameter", toastAfter(R.id.btn_calculate));
        type(R.id.et_inner_dia, "1");
        type(R.id.et_outer_dia, ".");
        assertEquals("Please select outer diameter", toastAfter(R.id.btn_calculate));
        type(R.id.et_outer_dia, "1");
        // Equal diameters fail, because the inner one must be strictly smaller.
        assertEquals("The inner diameter must be less than the outer diameter.", toastAfter(R.id.btn_calculate));
        type(R.id.et_outer_dia, "2");
        assertEquals("Please select height", toastAfter(R.id.btn_calculate));
        click(R.id.img4);
        assertEquals("Please select diameter", toastAfter(R.id.btn_calculate));
        type(R.id.et_diameter, "1");
        assertEquals("Please select height", toastAfter(R.id.btn_calculate));
    }

    @Test
    public void dewPointCalculatorGivesDewPointAndSafeTemperatureAndOpensTheChart() throws Exception {
        openTool(2);
        click(R.id.tv_celsius);
        type(R.id.et_temp, "20");
        type(R.id.et_humid, "60");
        // At 20 °C and 60% humidity the dew point is 12.0 and the safe temperature is 3 degrees
        // above it, 15.0.
        assertEquals("12.0 \u00b0C, safe 15.0", text(R.id.et_dew) + " " + text(R.id.tv_dew_degree) + ", safe " + text(R.id.et_safe));

        click(R.id.btn_download_dew_chart);
        // The chart opens through a started VIEW activity, so the test waits until one is queued.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The PDF is shared through the app's content provider, under its external files folder.
        assertEquals("content://com.solrator.app.fosrocinternational.provider/files/solrator/dewpoint.pdf",
                view.getData().toString());
        File chart = new File(activity.getExternalFilesDir(null), "solrator/dewpoint.pdf");
        // Read as Latin-1, each byte of the PDF maps to one character, so a literal text in the
        // file can be searched.
        assertTrue(new String(Files.readAllBytes(chart.toPath()), "latin1").contains("(Dew point chart)"));
    }

    @Test
    public void dewPointSwitchConvertsTheTemperatureAndAnEmptyFieldGivesZero() throws Exception {
        openTool(2);
        type(R.id.et_temp, "68");
        type(R.id.et_humid, "60");
        // The tool starts in Fahrenheit: 68 °F at 60% gives a dew point of 53.6 and a safe
        // temperature of 59.0, the same 3 °C margin expressed as 5.4 °F.
        assertEquals("53.6 59.0", text(R.id.et_dew) + " " + text(R.id.et_safe));
        click(R.id.tv_celsius);
        // Switching units converts both the typed temperature and the result: 68 °F becomes 20.0
        // and the dew point 53.6 becomes 12.0.
        assertEquals("20.0 12.0", text(R.id.et_temp) + " " + text(R.id.et_dew));
        click(R.id.tv_fahrenheit);
        assertEquals("68.0 \u00b0F", text(R.id.et_temp) + " " + text(R.id.tv_safe_degree));
        type(R.id.et_humid, "");
        // An empty humidity gives 0 for both results.
        assertEquals("0 0", text(R.id.et_dew) + " " + text(R.id.et_safe));
        // Text that can't be read as a number, such as a lone minus or a dot, survives the unit
        // switches and still gives 0, shown with the new unit's label.
        type(R.id.et_temp, "-");
        click(R.id.tv_celsius);
        type(R.id.et_temp, ".");
        click(R.id.tv_fahrenheit);
        assertEquals("0 0 \u00b0F", text(R.id.et_dew) + " " + text(R.id.et_safe) + " " + text(R.id.tv_dew_degree));
    }

    @Test
    public void groutCalculatorListsTheCountrysProductsByCategoryAndGivesPacksLitresAndKilos() throws Exception {
        openTool(3);
        click(R.id.li_sp_country);
        pick(0); // United Kingdom
        // settle waits until no loading dialog is up before the product list is opened.
        settle();
        // Category rows are interleaved with product rows, so row 1 is TileGrout Fine, the first
        // product under the first category.
        assertEquals("Cementitious Grout\nTileGrout Fine\nEpoxy Grout\nEpoxyGrout EG\nTile Adhesive\nTileBond Standard\n",
                rows(product(1)));
        type(R.id.et_app_area, "100");
        type(R.id.et_length, "30");
        type(R.id.et_width, "30");
        type(R.id.et_thickness, "8");
        type(R.id.et_grout_width, "3");
        // With the labels stripped, these inputs give 6 packs, 17 litres and 30 Kg.
        assertEquals("6 17 litre 30 Kg", result());
    }

    @Test
    public void groutCalculatorAsksAdhesiveOnlyAreaAndThicknessAndNamesMissingInputs() throws Exception {
        openTool(3);
        assertEquals("Please select product", toastAfter(R.id.btn_calculate));
        // The product list refuses to open before a country is chosen.
        assertEquals("Please select country first", toastAfter(R.id.li_sp_product));
        click(R.id.li_sp_country);
        pick(0);
        settle();
        product(5); // TileBond Standard, a Tile Adhesive
        // The values are View visibility constants, GONE (8) for li1 and li2 and VISIBLE (0) for
        // li3, so for an adhesive only li3 of the three rows stays on show.
        assertEquals("8 8 0", view(R.id.li1).getVisibility() + " " + view(R.id.li2).getVisibility() + " " + view(R.id.li3).getVisibility());
        assertEquals("Please select application area", toastAfter(R.id.btn_calculate));
        type(R.id.et_app_area, "20");
        assertEquals("Please select tile adhesive thickness", toastAfter(R.id.btn_calculate));
        type(R.id.et_adhesive_thickness, "3");
        assertEquals("4 63 litre 100 Kg", result());
        click(R.id.li_sp_country);
        pick(1); // United Arab Emirates, which has no TileBond Standard
        settle();
        // Changing country drops the chosen product, which the next submit reports.
        assertEquals("Please select product", toastAfter(R.id.btn_calculate));

        product(1);
        type(R.id.et_app_area, "100");
        String[] fields = {"tile length", "tile width", "tile thickness", "grout width"};
        int[] ids = {R.id.et_length, R.id.et_width, R.id.et_thickness, R.id.et_grout_width};
        for (int i = 0; i < 4; i++) {
            // Each pass submits once while the next field is still empty and then fills it, so the
            // toasts must come in exactly this order.
            assertEquals("Please select " + fields[i], toastAfter(R.id.btn_calculate));
            type(ids[i], new String[]{"300", "300", "8", "3"}[i]);
        }
        click(R.id.li_sp_unit);
        pick(2); // mm
        click(R.id.li_sp_waste);
        pick(1); // 10%
        // The same area with 300 mm tiles and 10% waste gives 7 packs, 18 litres and 35 Kg.
        assertEquals("7 18 litre 35 Kg", result());
    }

    @Test
    public void sealantCalculatorGivesBothResultsAndShowsTwoRecommendedProducts() throws Exception {
        openTool(4);
        type(R.id.et_width, "10");
        type(R.id.et_depth, "10");
        type(R.id.et_length, "100");
        type(R.id.et_volume, "600");
        // A 10 by 10 joint, 100 long, with 600 in the volume field gives 0.1 and 0.02 in the two
        // result fields.
        assertEquals("0.1 0.02", text(R.id.tv_b1) + " " + text(R.id.tv_b2));
        // Each recommended product shows its name and then a description line; the pattern accepts
        // any description that starts with Lorem.
        assertTrue(rows(view(R.id.recyclerview)).matches("Thioflex 600\nLorem.*\nNitoseal MS300\nLorem.*\n"));
    }

    /** Picks shape and unit, fills the named fields and returns the volume. */
    private String volume(int shape, int unit, String... fields) {
        // The shape is tapped first so its fields are on show before typing; the fields come as
        // name and value pairs, and each name is resolved to an id at run time.
        click(shape);
        click(R.id.li_sp);
        pick(unit);
        for (int i = 0; i < fields.length; i += 2) {
            type(activity.getResources().getIdentifier(fields[i], "id", activity.getPackageName()), fields[i + 1]);
        }
        click(R.id.btn_calculate);
        return text(R.id.tv_show_volume);
    }

    /** Taps row i of the grout product list and returns the list. */
    private RecyclerView product(int i) {
        click(R.id.li_sp_product);
        // The product list lives in the latest dialog rather than in the screen, so it is looked
        // up there.
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
        row(list, i).performClick();
        return list;
    }

    /** Calculates and returns the three grout results without labels. */
    private String result() {
        click(R.id.btn_calculate);
        // Each label, a capitalised word then "of packs" or "required" and a colon, becomes a
        // space; trimming drops the leading one, giving for example 6 17 litre 30 Kg.
        return (text(R.id.tv_show_number) + text(R.id.tv_show_volume) + text(R.id.tv_show_weight))
                .replaceAll("[A-Z][a-z]+ (of packs|required): ", " ").trim();
    }
}

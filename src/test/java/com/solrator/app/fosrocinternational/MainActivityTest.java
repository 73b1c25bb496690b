/*
 * Tests of the main activity: the home screen and region data it holds from startup, the drawer,
 * the product grid of one region, and how recreation keeps the current screen and the back stack.
 */
package com.solrator.app.fosrocinternational;

import android.widget.GridView;

import androidx.core.view.GravityCompat;

import com.solrator.app.fosrocinternational.utils.Constant;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTest {

    @Test
    public void startsOnHomeWithTheRegionsAndItsMenuOpensTheDrawer() throws Exception {
        assertTrue(screen() instanceof HomeFragment);
        // Constant.country holds the four regions in grid order, with the product count kept as a
        // string.
        assertEquals(4, Constant.country.size());
        assertEquals("United Kingdom", Constant.country.get(0).getRegionName());
        assertEquals("5", Constant.country.get(0).getRegionCount());
        assertTrue(Constant.allCountry.contains("India"));

        click(R.id.img_menu);
        waitUntil(() -> MainActivity.drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void aRecreatedActivityKeepsItsScreenAndBackStack() throws Exception {
        click(R.id.li_products);
        int entries = activity.getSupportFragmentManager().getBackStackEntryCount();
        // Recreation should keep both the current fragment and the number of back stack entries
        // counted before it.
        recreate();
        assertTrue(screen() instanceof SelectLocationFragment);
        assertEquals(entries, activity.getSupportFragmentManager().getBackStackEntryCount());
        // The drawer is read through the static MainActivity.drawer, so this checks that the menu
        // of the recreated activity opens a drawer that field reaches.
        click(R.id.img_menu);
        waitUntil(() -> MainActivity.drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void productListOfOneRegionHoldsThatRegionsProductsOnly() throws Exception {
        click(R.id.li_products);
        assertTrue(screen() instanceof SelectLocationFragment);
        // Position 1 is the United Arab Emirates. Its five titles differ from the United
        // Kingdom's.
        tapItem(R.id.gv, 1);
        waitUntil(() -> screen() instanceof ProductsListFragment
                && ((GridView) view(R.id.gv)).getAdapter() != null);
        assertEquals("RepairMortar HB40\nFlowGrout GP\nProtectCoat 200\nJointSeal PU\nPlastiMix SP\n",
                gridTexts());
    }
}

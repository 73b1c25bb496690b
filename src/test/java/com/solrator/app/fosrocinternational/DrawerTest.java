/*
 * Walks every drawer item and the ways back out: the screens' back arrows, the back press and the
 * back key. openItem opens the drawer with the menu button, taps the item, then waits for the
 * drawer to close and any loading dialog to go. Each check therefore sees the settled screen. Back
 * stack counts are read from the activity's fragment manager to tell a pop apart from a newly
 * opened screen.
 */
package com.solrator.app.fosrocinternational;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DrawerTest extends AppTest {

    /**
     * The first seven items line up with the screens array of the first test; item 7 opens a web
     * page instead of a screen.
     */
    private static final int[] ITEMS = {R.id.li_item0, R.id.li_item1, R.id.li_item2, R.id.li_item3,
            R.id.li_item4, R.id.li_item5, R.id.li_item6, R.id.li_item7};

    /** Opens the drawer with the menu button of the screen on top, then taps the item. */
    private void openItem(int item) throws Exception {
        click(R.id.img_menu);
        // The drawer counts as open only once its slide ends, which the frames drawn by waitUntil
        // advance.
        waitUntil(() -> MainActivity.drawer.isDrawerOpen(GravityCompat.START));
        activity.findViewById(item).performClick();
        waitUntil(() -> !MainActivity.drawer.isDrawerOpen(GravityCompat.START));
        settle();
    }

    @Test
    public void eachDrawerItemClosesTheDrawerAndOpensItsScreenAndEachBackArrowGoesBack() throws Exception {
        // Items 1 and 3 both open SelectLocationFragment.
        Class<?>[] screens = {HomeFragment.class, SelectLocationFragment.class, BrochureListFragment.class,
                SelectLocationFragment.class, ToolsMainFragment.class,
                AskSolratorSubmissionFormFragment.class, SelectBranchLocationFragment.class};
        for (int i = 0; i < screens.length; i++) {
            openItem(ITEMS[i]);
            assertEquals(screens[i], screen().getClass());
        }
        // The menu button also closes a drawer that is already open.
        click(R.id.img_menu);
        waitUntil(() -> MainActivity.drawer.isDrawerOpen(GravityCompat.START));
        click(R.id.img_menu);
        waitUntil(() -> !MainActivity.drawer.isDrawerOpen(GravityCompat.START));

        openItem(R.id.li_item7);
        // Item 7 starts an https VIEW intent and leaves the branch screen on top.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https", web.getData().getScheme());
        assertTrue(screen() instanceof SelectBranchLocationFragment);

        // The back arrows step back from item 6's screen through items 5, 4 and 3; one more arrow
        // from item 3's screen lands on Home, not on item 2's or item 1's screen.
        for (int i = screens.length - 2; i >= 3; i--) {
            click(R.id.img_back);
            assertEquals(screens[i], screen().getClass());
        }
        click(R.id.img_back);
        assertTrue(screen() instanceof HomeFragment);
    }

    @Test
    public void backClosesTheDrawerThenPopsThenFinishesOnTheFirstHome() throws Exception {
        FragmentManager fm = activity.getSupportFragmentManager();
        openItem(R.id.li_item4);
        click(R.id.img_menu);
        waitUntil(() -> MainActivity.drawer.isDrawerOpen(GravityCompat.START));

        // With the drawer open, back only closes it and leaves the tools screen on top.
        activity.onBackPressed();
        waitUntil(() -> !MainActivity.drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(screen() instanceof ToolsMainFragment);

        // The next back pops to Home; one back stack entry remains, and the activity does not
        // finish.
        activity.onBackPressed();
        assertTrue(screen() instanceof HomeFragment);
        assertEquals(1, fm.getBackStackEntryCount());
        assertFalse(activity.isFinishing());

        // Waits for Home's loading dialog to go, as a user can press back only then; back on this
        // first Home finishes the activity.
        settle();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** A back key press, reaching the focused view as the window hands it on. */
    private void pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void theBackKeyReachesTheProductsBrochuresAndFilterScreens() throws Exception {
        FragmentManager fm = activity.getSupportFragmentManager();
        openItem(R.id.li_item1);
        tapItem(R.id.gv, 1);
        // The second country tile opens the product list, and the test waits until its grid has an
        // adapter before tapping the filter.
        waitUntil(() -> screen() instanceof ProductsListFragment
                && ((GridView) view(R.id.gv)).getAdapter() != null);
        // The later counts are taken relative to this one, so they don't depend on the entries
        // pushed on the way here.
        int stacked = fm.getBackStackEntryCount();
        click(R.id.li_filter);
        waitUntil(() -> screen() instanceof FilterFragment);

        // The filter screen's key opens a new products list rather than popping back to the old one.
        pressBack();
        assertTrue(screen() instanceof ProductsListFragment);
        // stacked + 2 counts one entry for the filter screen and one for the new products list.
        assertEquals(stacked + 2, fm.getBackStackEntryCount());

        // The products list's key opens a new country grid.
        waitUntil(() -> ((GridView) view(R.id.gv)).getAdapter() != null);
        pressBack();
        assertTrue(screen() instanceof SelectLocationFragment);
        // A third entry is added for the new country grid.
        assertEquals(stacked + 3, fm.getBackStackEntryCount());

        // The brochures' key does what their back arrow does: a pop.
        openItem(R.id.li_item2);
        // Opening the brochures added an entry; the key's pop removes it, so the count is back to
        // stacked + 3 with the country grid on top.
        pressBack();
        assertTrue(screen() instanceof SelectLocationFragment);
        assertEquals(stacked + 3, fm.getBackStackEntryCount());
    }
}

package com.solrator.app.fosrocinternational;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.solrator.app.fosrocinternational.utils.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts MainActivity against the backend stand-in, as a device would, and waits for Home to have
 * loaded the regions.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startApp() throws Exception {
        Backend.start();
        forgetLibraryState();
        Constant.country.clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitUntil(() -> !Constant.country.isEmpty());
        settle();
    }

    /** A test ends as a user leaves: once no load is running, so no answer outlives it. */
    @After
    public void settleLoads() throws InterruptedException {
        settle();
    }

    /**
     * Library caches that outlive a test here, unlike on a device: FileProvider's roots (each test
     * has its own files folder) and the snackbar queue (a bar queued behind a stale one of an
     * earlier test is held only weakly, and can be lost).
     */
    private static void forgetLibraryState() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                .getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
    }

    /**
     * Runs the main looper and its clock until the condition holds, giving network answers time to
     * arrive, and draws a frame each time as a device would (animations such as the drawer's
     * advance while drawing).
     */
    protected void waitUntil(BooleanSupplier condition) throws InterruptedException {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 300; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.getWindow().getDecorView().draw(canvas);
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /**
     * Waits until no "loading..." dialog is up: it is modal and can't be cancelled, so a user can
     * only act or go back once the screen's answer has arrived.
     */
    protected void settle() throws InterruptedException {
        waitUntil(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing()));
    }

    /** Recreates the activity, as a rotation does. */
    protected void recreate() {
        controller.recreate();
        activity = controller.get();
    }

    /** The screen on top of the container. */
    protected Fragment screen() {
        shadowOf(getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected <T extends View> T view(int id) {
        return screen().requireView().findViewById(id);
    }

    protected void click(int id) {
        view(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    protected void type(int id, String text) {
        EditText field = view(id);
        field.setText(text);
    }

    /** Taps the item at the position of the grid or list with that id, as a finger would. */
    protected void tapItem(int id, int position) {
        AbsListView list = view(id);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(getMainLooper()).idle();
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Chooses entry i in the picker dialog on show and taps Done. */
    protected void pick(int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.number_picker)).setValue(index);
        dialog.findViewById(R.id.btn_done).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Taps the button and returns the snackbar it shows. The last one is let time out first: a bar
     * queued behind another is held only weakly by the library, and can be lost.
     */
    protected String submit(int id) throws InterruptedException {
        waitUntil(() -> snackbar() == null);
        click(id);
        waitUntil(() -> snackbar() != null);
        return snackbar();
    }

    /** The text of the snackbar on show, or null. */
    protected String snackbar() {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** The texts of every tile of the grid (R.id.gv) of the screen on top, one a line. */
    protected String gridTexts() {
        GridView grid = view(R.id.gv);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            out.append(texts(grid.getAdapter().getView(i, null, grid)));
        }
        return out.toString();
    }

    /** The texts of the screen on top, one a line. */
    protected String screenTexts() {
        return texts(screen().requireView());
    }

    /** The texts of every shown TextView below the view, one a line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}

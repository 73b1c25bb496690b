package com.solrator.app.fosrocinternational;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solrator.app.fosrocinternational.utils.Constant;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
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
    protected MainActivity activity;

    @Before
    public void startApp() throws Exception {
        Backend.start();
        Constant.country.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> !Constant.country.isEmpty());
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

    /** The text of the snackbar on show, or null. */
    protected String snackbar() {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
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

package com.solrator.app.fosrocinternational;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: MainActivity as a device would show it, with the backend stand-in behind it. Prints
 * the texts on the screen and saves the window as target/start.png. Run by the README's start
 * command; the name keeps it out of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample extends AppTest {

    @Test
    public void start() throws Exception {
        View window = activity.getWindow().getDecorView();
        waitUntil(() -> !texts(screen().requireView()).isEmpty());
        System.out.println(texts(screen().requireView()));
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start.png");
    }
}

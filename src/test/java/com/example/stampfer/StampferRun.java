/*
 * Renders the app headlessly and saves one picture: a first frame, then 72 more, each drawn after
 * running only the next main-looper task, such as the redraw the view posted. frame() is shared
 * with StampferTest for its pixel checks.
 */
package com.example.stampfer;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): Robolectric plays the phone. It builds MainActivity on a
 * 480 x 800 screen, draws the window into a Bitmap, lets the redraw that up1stampfer posted run,
 * and draws again for one excitation cycle; the last frame goes to target/stampfer.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StampferRun {

    /** Draws the whole window, action bar included, as the display would. */
    static Bitmap frame(View window) {
        // The decor view must already be laid out, as after setupActivity; createBitmap rejects a
        // zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void run() throws Exception {
        View window = Robolectric.setupActivity(MainActivity.class).getWindow().getDecorView();
        Bitmap bitmap = frame(window);
        int frames = 1;
        // frames starts at 1 for the frame drawn above and leaves the loop as 73, the total
        // printed below.
        for (; frames < 73; frames++) {
            shadowOf(Looper.getMainLooper()).runToNextTask();
            bitmap = frame(window);
        }
        try (FileOutputStream out = new FileOutputStream("target/stampfer.png")) {
            // PNG is lossless, so quality 100 is ignored; the target directory must already exist
            // or the stream constructor throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("target/stampfer.png, " + frames + " frames");
    }
}

/*
 * Drives MainActivity through Robolectric on the 480 x 800 screen StampferRun uses, and judges the
 * view by its pixels, its frameIndex and groundForce fields, and the delay before it asks to
 * redraw. Each test gets a fresh activity from start(). Tests alternate swipe() with draw() or
 * step(), since the animation only moves while the main looper's clock is advanced.
 */
package com.example.stampfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.IntPredicate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * One test for each thing the app does, through MainActivity as the app starts it: the window is
 * drawn as the start command draws it, and the view is touched with real MotionEvents.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StampferTest {

    private Activity activity;
    private View window;
    private up1stampfer view;
    private Bitmap frame;
    /** The view's top left corner in the window. */
    private final int[] at = new int[2];

    @Before
    public void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
        window = activity.getWindow().getDecorView();
        // The content frame's first child is the view MainActivity set; the cast fails if anything
        // else comes first.
        view = (up1stampfer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // frame holds the whole window, action bar included, so count and diagnosticsShown add
        // this offset to view coordinates.
        view.getLocationInWindow(at);
    }

    /** Draws the window, then returns the milliseconds until the view asks to be redrawn. */
    private long draw() {
        frame = StampferRun.frame(window);
        long ms = 0;
        // Stops in the first simulated millisecond in which the posted redraw has invalidated the
        // view, so a 50 ms delay returns 50; the 1000 cap ends the wait if none comes.
        while (!view.isDirty() && ms < 1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            ms++;
        }
        return ms;
    }

    /** Frames advanced by one draw. */
    private int step() {
        int before = view.frameIndex;
        draw();
        return view.frameIndex - before;
    }

    /** A finger down and up, at fractions of the view's size. */
    private void swipe(double x0, double y0, double x1, double y1) {
        int w = view.getWidth(), h = view.getHeight();
        // Up follows down 9 ms later at the end point, so swipe(0.5, 0.7, 0.5, 0.3) moves up by
        // 40% of the view's height.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, (float) (x0 * w), (float) (y0 * h), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, (float) (x1 * w), (float) (y1 * h), 0));
    }

    /** Pixels of the last frame, in the view's rows top to bottom, that pass the test. */
    private int count(int top, int bottom, IntPredicate test) {
        int[] pixels = new int[view.getWidth() * (bottom - top)];
        // Reads rows top up to bottom minus one; top equal to bottom reads nothing and counts 0.
        frame.getPixels(pixels, 0, view.getWidth(), at[0], at[1] + top, view.getWidth(), bottom - top);
        return (int) Arrays.stream(pixels).filter(test).count();
    }

    private boolean helpShown() {
        return count(0, 60, c -> Color.red(c) < 64 && Color.blue(c) < 64) > 0;
    }

    /** The light grey frame: the view's second pixel column differs from the background. */
    private boolean diagnosticsShown() {
        int y = at[1] + view.getHeight() / 2;
        boolean framed = frame.getPixel(at[0] + 1, y) != frame.getPixel(at[0] + 5, y);
        boolean blue = count(0, view.getHeight(), c -> Color.blue(c) > 128 && Color.red(c) < 64) > 0;
        // Fails when only one of frame line and blue status text appears, so one result stands for
        // both.
        assertEquals("frame and status lines together", framed, blue);
        return blue;
    }

    @Test
    public void startShowsTheModelBelowTheActionBarWithHelpText() {
        assertEquals("Stampfer", activity.getActionBar().getTitle());
        assertTrue(at[1] >= activity.getActionBar().getHeight() && activity.getActionBar().getHeight() > 0);
        draw();
        assertTrue(helpShown());
        assertTrue(count(60, view.getHeight(), c -> c == Color.BLACK) > 0);
        assertFalse(diagnosticsShown());
    }

    @Test
    public void firstDrawComputesTheGroundForceOnceAndTheFootLiftsOff() {
        draw();
        int zero = 0;
        // The last period spans indices 6480 to 7200, 721 values; some zero and some nonzero force
        // means the foot both leaves and touches the ground in it.
        for (int i = 6480; i <= 7200; i++) {
            assertTrue(view.groundForce[i] >= 0.0);
            if (view.groundForce[i] == 0.0) zero++;
        }
        assertTrue(zero > 0 && zero < 721);
        // A marker surviving the next draw shows groundForce is filled on the first draw only.
        view.groundForce[6480] = -1.0;
        draw();
        assertEquals(-1.0, view.groundForce[6480], 0.0);
    }

    @Test
    public void animationRunsWithoutTouchAndStaysInTheLastPeriod() {
        // The first draw starts at the last period's first frame and asks again after 50 ms; each
        // later draw moves 10 frames.
        assertEquals(50, draw());
        assertEquals(6480, view.frameIndex);
        int green = 0;
        for (int i = 0; i < 72; i++) {
            assertEquals(50, draw());
            assertEquals(6490 + 10 * i, view.frameIndex);
            int shown = count(0, view.getHeight(), c -> c == Color.GREEN);
            // No green is drawn in a frame with zero ground force; the total shows green appears
            // somewhere.
            if (view.groundForce[view.frameIndex] == 0.0) assertEquals(0, shown);
            green += shown;
        }
        assertTrue(green > 0);
        // Two upward swipes give 40 frames per draw; 40 draws cover 1600 frames, over two
        // 720-frame periods, so the index must wrap yet stay within 6480 to 7200.
        swipe(0.5, 0.7, 0.5, 0.3);
        draw();
        swipe(0.5, 0.7, 0.5, 0.3);
        boolean wrapped = false;
        for (int i = 0; i < 40; i++) {
            int index = view.frameIndex;
            draw();
            assertEquals(40, Math.floorMod(view.frameIndex - index, 720));
            assertTrue(view.frameIndex >= 6480 && view.frameIndex <= 7200);
            wrapped |= view.frameIndex < index;
        }
        assertTrue(wrapped);
        // A touch between two redraws draws at once and keeps a single redraw, 50 ms apart.
        StampferRun.frame(window);
        // Twenty of the 50 ms have passed; if the earlier redraw still stood, draw() would return
        // 30.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        swipe(0.5, 0.5, 0.5, 0.5);
        assertEquals(50, draw());
        assertEquals(50, draw());
    }

    @Test
    public void verticalSwipesChangeTheSpeedWithinOneToFive() {
        draw();
        // The advance goes 10, 20, 40 and stays at 40, always with 50 ms between draws.
        int[] frames = {20, 40, 40};
        for (int advance : frames) {
            swipe(0.5, 0.7, 0.5, 0.3);
            assertEquals(advance, step());
            assertEquals(50, draw());
        }
        // Downward swipes step back to 20 and 10 frames, then double the delay to 100 and 200 ms,
        // where the fifth changes nothing: five levels in all.
        long[] delays = {50, 50, 100, 200, 200};
        for (long delay : delays) {
            swipe(0.5, 0.3, 0.5, 0.7);
            assertEquals(delay, draw());
        }
        // At the slowest level a draw still moves 10 frames; one upward swipe brings the delay
        // back to 100 ms.
        assertEquals(10, step());
        swipe(0.5, 0.7, 0.5, 0.3);
        assertEquals(100, draw());
    }

    @Test
    public void helpTextGoesWithTheFirstTouchForGood() {
        draw();
        // A horizontal swipe is neither vertical nor from a corner, so it removes the help and
        // leaves the speed at 10 frames.
        swipe(0.2, 0.5, 0.8, 0.5);
        draw();
        assertFalse(helpShown());
        assertEquals(10, step());
        swipe(0.5, 0.3, 0.5, 0.7);
        draw();
        assertFalse(helpShown());
    }

    @Test
    public void cornerSwipesShowAndHideDiagnostics() {
        draw();
        // Bottom left to top right, from 5% to 95% of each side, turns diagnostics on, and they
        // persist over the next redraw.
        swipe(0.05, 0.95, 0.95, 0.05);
        draw();
        assertTrue(diagnosticsShown());
        draw();
        assertTrue(diagnosticsShown());
        // The opposite diagonal turns them off; the help, gone since the first touch, does not
        // return.
        swipe(0.05, 0.05, 0.95, 0.95);
        draw();
        assertFalse(diagnosticsShown());
        assertFalse(helpShown());
    }

    @Test
    public void tapOrShortSlantingSwipeChangesNeitherSpeedNorDiagnostics() {
        draw();
        // A tap and a slanting move of 10% each way count as neither a vertical nor a corner
        // swipe.
        swipe(0.5, 0.5, 0.5, 0.5);
        swipe(0.45, 0.55, 0.55, 0.45);
        assertEquals(10, step());
        assertEquals(50, draw());
        assertFalse(diagnosticsShown());
    }
}

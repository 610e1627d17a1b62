/*
 * Asserts the behaviour the screens share by driving each one with synthetic touch events and
 * reading views, the Vibrator shadow and the sends recorded by ShadowConsumerIrManager. Console
 * checks first idle the main looper, because log lines from other threads arrive as Handler posts.
 * Checks on sending instead wait in real time with Thread.sleep and poll the recorder, since sends
 * keep arriving while the test waits.
 */
package com.eldatro.CarDuino.Fernbedienung;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.eldatro.infrared.stubs.ShadowConsumerIrManager;
import com.eldatro.infrared.stubs.ShadowConsumerIrManager.Transmission;

import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

/** Checks shared by the tests of the three screens, run through each screen's own listeners. */
public final class ScreenChecks {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private ScreenChecks() {
    }

    public static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Each call builds a single event at (0, 0) with its down time equal to its event time, so
        // a press needs one ACTION_DOWN call and one ACTION_UP call.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
    }

    public static String consoleText(AppCompatActivity activity) {
        // Idling runs any queued console appends first, so lines logged from other threads are
        // included in the text.
        shadowOf(Looper.getMainLooper()).idle();
        return ((EditText) activity.findViewById(R.id.console)).getText().toString();
    }

    private static void assertConsole(AppCompatActivity activity, int visibility, int marginDp) {
        assertEquals(visibility, activity.findViewById(R.id.console).getVisibility());
        RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams) activity.findViewById(R.id.scrollview1).getLayoutParams();
        // The dp value is converted with the screen's display metrics; at density 2.0, for
        // example, 85 dp is 170 px.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp,
                activity.getResources().getDisplayMetrics());
        // The cast truncates, so a fractional pixel value has to equal the truncated margin.
        assertEquals((int) px, lp.topMargin);
    }

    /** The bar title, the console hidden at 85 dp, the detected type and the last code logged. */
    public static void assertOpens(AppCompatActivity activity, int lastCode) {
        assertEquals("CarDuino Fernbedienung", activity.getSupportActionBar().getTitle());
        assertConsole(activity, View.GONE, 85);
        String text = consoleText(activity);
        // The newline pins the whole value, so a type whose name merely starts with
        // ConsumerIrMicroseconds does not pass. This holds because reset() left the emitter on and
        // the runtime is not release 4.4 to 4.4.2.
        assertTrue(text, text.contains("TransmitterType: ConsumerIrMicroseconds\n"));
        // The log puts "Code N: " on one line and the TransmitInfo text, starting with the 38000
        // Hz frequency, on the next.
        assertTrue(text, text.contains("Code " + lastCode + ": \n38000 Hz ["));
    }

    /** A tap on btnConsole shows the console at a 205 dp margin, a second one hides it at 85 dp. */
    public static void assertConsoleToggles(AppCompatActivity activity) {
        View button = activity.findViewById(R.id.btnConsole);
        // The console toggles only after a full down and up pair.
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_UP);
        assertConsole(activity, View.VISIBLE, 205);
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_UP);
        assertConsole(activity, View.GONE, 85);
    }

    public static void assertMoreFunctionsOpensMain2(AppCompatActivity activity) {
        View button = activity.findViewById(R.id.btnmoreFunctions);
        touch(button, MotionEvent.ACTION_DOWN);
        // Nothing may start on the press itself; Main2Activity is started only on release.
        assertNull(shadowOf(activity).getNextStartedActivity());
        touch(button, MotionEvent.ACTION_UP);
        // The started intent must name Main2Activity and carry request code 2.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Main2Activity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(2, started.requestCode);
    }

    /**
     * Holding the button sends its code, given as L for 24 and s for 12 carrier cycles, in
     * microseconds at 38000 Hz; releasing it stops the sending.
     */
    public static void assertHoldSends(AppCompatActivity activity, int buttonId, int imageId,
            String code) throws InterruptedException {
        View button = activity.findViewById(buttonId);
        View image = activity.findViewById(imageId);
        touch(button, MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, image.getVisibility());
        List<Transmission> sent = ShadowConsumerIrManager.getTransmissions();
        // Polls every 10 ms for up to 500 ms, because the first send does not have to be recorded
        // by the time the press returns.
        for (int waited = 0; sent.isEmpty() && waited < 500; waited += 10) {
            Thread.sleep(10);
            sent = ShadowConsumerIrManager.getTransmissions();
        }
        assertFalse("nothing sent within 500 ms", sent.isEmpty());
        int[] micros = new int[code.length()];
        for (int i = 0; i < micros.length; i++) {
            // L is 24 cycles, which is 632 µs at 38000 Hz, and s is 12 cycles, which is 316 µs.
            // Matching these proves the pattern went out in microseconds.
            micros[i] = code.charAt(i) == 'L' ? 632 : 316;
        }
        assertEquals(38000, sent.get(0).frequency);
        assertArrayEquals(micros, sent.get(0).pattern);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The press also has to vibrate for 150 ms, as read back from the Vibrator shadow.
        assertEquals(150, shadowOf(vibrator).getMilliseconds());

        touch(button, MotionEvent.ACTION_UP);
        // On release the image becomes INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, image.getVisibility());
        assertSendingStops();
    }

    /**
     * Two buttons held together send once each per 180 ms; when the first is released the second
     * goes on alone, and when it is released too the sending stops.
     */
    public static void assertTwoHeldSendOncePerPeriod(AppCompatActivity activity, int firstId,
            int secondId) throws InterruptedException {
        View first = activity.findViewById(firstId);
        View second = activity.findViewById(secondId);
        // The clock starts before the first press, so every period that could have started a send
        // is counted.
        long start = System.nanoTime();
        touch(first, MotionEvent.ACTION_DOWN);
        touch(second, MotionEvent.ACTION_DOWN);
        Thread.sleep(720);
        int sent = ShadowConsumerIrManager.getTransmissions().size();
        // The +1 counts the period already under way at the first press. For example, 730 ms
        // elapsed gives 4 + 1 = 5 periods, which allows at most 10 sends.
        long periods = (System.nanoTime() - start) / 180000000L + 1;
        assertTrue(sent + " sends in " + periods + " periods", sent <= 2 * periods);

        touch(first, MotionEvent.ACTION_UP);
        // The 200 ms wait lets a send already under way for the released button finish before the
        // 400 ms window is measured.
        Thread.sleep(200);
        List<Transmission> before = ShadowConsumerIrManager.getTransmissions();
        Thread.sleep(400);
        List<Transmission> after = ShadowConsumerIrManager.getTransmissions();
        assertTrue("the held button stopped sending", after.size() > before.size());
        for (Transmission t : after.subList(before.size(), after.size())) {
            // The first recorded send is taken as the released button's pattern because that
            // button was pressed first. This check therefore needs the two buttons' codes to
            // differ.
            assertFalse("the released button still sends", Arrays.equals(after.get(0).pattern, t.pattern));
        }
        touch(second, MotionEvent.ACTION_UP);
        assertSendingStops();
    }

    private static void assertSendingStops() throws InterruptedException {
        // The wait lets a send already under way finish. After that, the count may not grow during
        // 400 ms, which is longer than two 180 ms periods.
        Thread.sleep(200);
        int count = ShadowConsumerIrManager.getTransmissions().size();
        Thread.sleep(400);
        assertEquals(count, ShadowConsumerIrManager.getTransmissions().size());
    }
}

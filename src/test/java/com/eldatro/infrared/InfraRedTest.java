/*
 * Robolectric tests for the infrared classes: unit conversion by transmitter type, release-based
 * detection on KitKat, a screen without an emitter, start and stop gating of transmit(), and how
 * LogToEditText hands lines from other threads to the main looper. Every test starts with the
 * shadow reset, which turns the emitter back on and empties the record of sends. JUnit builds a
 * fresh instance for each test, so the console and log fields are new every time.
 */
package com.eldatro.infrared;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.eldatro.CarDuino.Fernbedienung.Main2Activity;
import com.eldatro.CarDuino.Fernbedienung.R;
import com.eldatro.CarDuino.Fernbedienung.ScreenChecks;
import com.eldatro.infrared.log.LogToEditText;
import com.eldatro.infrared.patterns.PatternAdapter;
import com.eldatro.infrared.patterns.PatternConverter;
import com.eldatro.infrared.patterns.PatternType;
import com.eldatro.infrared.transmit.TransmitInfo;
import com.eldatro.infrared.transmit.TransmitterType;
import com.eldatro.infrared.stubs.ShadowConsumerIrManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InfraRedTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final EditText console = new EditText(context);
    private final LogToEditText log = new LogToEditText(console, "IR");

    @Before
    public void resetEmitter() {
        ShadowConsumerIrManager.reset();
    }

    @Test
    public void samePatternGivesMicrosecondsOrCyclesByTransmitterType() {
        // At 38000 Hz, 24 and 12 cycles become 632 and 316 µs in microsecond mode and stay 24 and
        // 12 in cycle mode.
        PatternConverter raw = new PatternConverter(PatternType.Cycles, 38000, 24, 12);
        TransmitInfo micros = new PatternAdapter(log, TransmitterType.ConsumerIrMicroseconds).createTransmitInfo(raw);
        TransmitInfo cycles = new PatternAdapter(log, TransmitterType.ConsumerIrCycles).createTransmitInfo(raw);
        assertEquals(38000, micros.getFrequency());
        assertArrayEquals(new int[] {632, 316}, micros.getPattern());
        assertEquals(38000, cycles.getFrequency());
        assertArrayEquals(new int[] {24, 12}, cycles.getPattern());
    }

    @Test
    public void detectGivesTheCycleTypeOnlyOnAndroid44To442() {
        int sdk = Build.VERSION.SDK_INT;
        ShadowBuild.setVersionRelease("4.4.2");
        // detect() requires both SDK 19 and a listed release, so SDK_INT is forced by reflection.
        // It is restored in the finally block so that later tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.KITKAT);
        try {
            assertEquals(TransmitterType.ConsumerIrCycles, new InfraRed(context, log).detect());
            // "4.4.3" is not in the cycle list, so the same SDK level now gives microseconds.
            ShadowBuild.setVersionRelease("4.4.3");
            assertEquals(TransmitterType.ConsumerIrMicroseconds, new InfraRed(context, log).detect());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void withoutEmitterDetectGivesNoEmitterAndAPressSendsNothing() throws InterruptedException {
        // The flag is set before the screen is built, because setup is when it detects its
        // transmitter.
        ShadowConsumerIrManager.setHasIrEmitter(false);
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        assertTrue(ScreenChecks.consoleText(activity).contains("TransmitterType: NoEmitter\n"));
        View button = activity.findViewById(R.id.btn0_transmit);
        ScreenChecks.touch(button, MotionEvent.ACTION_DOWN);
        // The button is held for 300 ms so a send would have time to occur. None may be recorded,
        // and the console must show the line that transmit() logs for NoEmitter.
        Thread.sleep(300);
        ScreenChecks.touch(button, MotionEvent.ACTION_UP);
        assertTrue(ShadowConsumerIrManager.getTransmissions().isEmpty());
        assertTrue(ScreenChecks.consoleText(activity).contains("No IR emitter: nothing sent\n"));
    }

    @Test
    public void transmitSendsOnlyWhileStarted() {
        InfraRed infraRed = new InfraRed(context, log);
        infraRed.createTransmitter(infraRed.detect());
        TransmitInfo info = new TransmitInfo(38000, new int[] {632, 316});
        // This send comes before start(), so it is dropped and logs the not-started line.
        infraRed.transmit(info);
        infraRed.start();
        // The second start() returns early and does not fetch the manager again.
        infraRed.start();
        infraRed.transmit(info);
        infraRed.stop();
        // After stop() the send is dropped again, so exactly one of the three calls is recorded.
        infraRed.transmit(info);
        assertEquals(1, ShadowConsumerIrManager.getTransmissions().size());
        assertArrayEquals(new int[] {632, 316}, ShadowConsumerIrManager.getTransmissions().get(0).pattern);
        assertTrue(console.getText().toString().contains("Transmitter not started: nothing sent\n"));
    }

    @Test
    public void backgroundLinesReachTheConsoleOnTheMainLooperAndNotAfterDestroy() throws InterruptedException {
        // A line logged from another thread is posted, and the console stays empty until idle()
        // runs the queued append.
        Thread timer = new Thread(() -> log.log("from timer"));
        timer.start();
        timer.join();
        assertEquals("", console.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("from timer\n", console.getText().toString());

        // Once destroy() has run, both a posted line and a direct one are dropped, because the
        // console field is null.
        log.destroy();
        timer = new Thread(() -> log.log("after destroy"));
        timer.start();
        timer.join();
        shadowOf(Looper.getMainLooper()).idle();
        // The test thread is the main looper's thread, so this call takes the direct append path.
        log.log("after destroy");
        assertEquals("from timer\n", console.getText().toString());
    }
}

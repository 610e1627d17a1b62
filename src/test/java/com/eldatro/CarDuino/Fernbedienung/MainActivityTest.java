/*
 * Runs the shared ScreenChecks against MainActivity. It opens with code 17 as the last one logged,
 * and its more-functions button starts Main2Activity for a result. Holding btn5 shows image1 and
 * sends code 5, and btn5 and btn6 held together send at most once per period each.
 */
package com.eldatro.CarDuino.Fernbedienung;

import com.eldatro.infrared.stubs.ShadowConsumerIrManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void open() {
        // The reset comes before the screen is built, since its setup already reads the emitter
        // flag of the shadow.
        ShadowConsumerIrManager.reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void opensWithTitleHiddenConsoleAndCodes() {
        ScreenChecks.assertOpens(activity, 17);
    }

    @Test
    public void consoleButtonTogglesConsole() {
        ScreenChecks.assertConsoleToggles(activity);
    }

    @Test
    public void moreFunctionsButtonStartsMain2ForResult() {
        ScreenChecks.assertMoreFunctionsOpensMain2(activity);
    }

    @Test
    public void holdingButton5SendsCode5() throws InterruptedException {
        // Code 5 is five 24-cycle marks followed by fifteen 12-cycle ones, which is 632 µs five
        // times and then 316 µs fifteen times.
        ScreenChecks.assertHoldSends(activity, R.id.btn5_transmit, R.id.image1, "LLLLLsssssssssssssss");
    }

    @Test
    public void twoHeldButtonsSendOncePerPeriod() throws InterruptedException {
        ScreenChecks.assertTwoHeldSendOncePerPeriod(activity, R.id.btn5_transmit, R.id.btn6_transmit);
    }
}

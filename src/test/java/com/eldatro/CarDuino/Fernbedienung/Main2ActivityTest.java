/*
 * Runs the shared ScreenChecks against Main2Activity. It opens with code 11 as the last one
 * logged, and holding btn11 shows image2 and sends code 11. With btn10 and btn11 held together,
 * each button sends at most once per period.
 */
package com.eldatro.CarDuino.Fernbedienung;

import com.eldatro.infrared.stubs.ShadowConsumerIrManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {

    private Main2Activity activity;

    @Before
    public void open() {
        // The reset runs before the screen is built, because setup already reads hasIrEmitter, and
        // recorded sends from earlier tests must not count here.
        ShadowConsumerIrManager.reset();
        activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
    }

    @Test
    public void opensWithTitleHiddenConsoleAndCodes() {
        ScreenChecks.assertOpens(activity, 11);
    }

    @Test
    public void consoleButtonTogglesConsole() {
        ScreenChecks.assertConsoleToggles(activity);
    }

    @Test
    public void holdingButton11SendsCode11() throws InterruptedException {
        ScreenChecks.assertHoldSends(activity, R.id.btn11_transmit, R.id.image2, "LLLLLLLLLLLLLLLLLLssssssLsss");
    }

    @Test
    public void twoHeldButtonsSendOncePerPeriod() throws InterruptedException {
        ScreenChecks.assertTwoHeldSendOncePerPeriod(activity, R.id.btn10_transmit, R.id.btn11_transmit);
    }
}

/*
 * An Android screen that sends infrared codes for as long as the user holds one of eighteen
 * buttons. It also has a log console that can be shown or hidden and a button that opens a second
 * screen. onCreate finds the views and gives each button a touch listener. It then detects the
 * transmitter and converts eighteen raw cycle patterns into TransmitInfo objects, one per button
 * index. A press sets the button's pressed flag, raises a shared held-button count and, for the
 * first held button, schedules one repeating TimerTask on the shared Timer. Every 180 ms that task
 * vibrates and sends the pattern of each pressed button, until the release of the last held button
 * cancels it. onResume starts the infrared component, and onDestroy stops it, cancels the timer
 * and releases the log.
 */
package com.eldatro.infrared.sample;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.eldatro.CarDuino.Fernbedienung.Main2Activity;
import com.eldatro.CarDuino.Fernbedienung.R;
import com.eldatro.infrared.InfraRed;
import com.eldatro.infrared.log.LogToEditText;
import com.eldatro.infrared.patterns.PatternAdapter;
import com.eldatro.infrared.patterns.PatternConverter;
import com.eldatro.infrared.patterns.PatternType;
import com.eldatro.infrared.transmit.TransmitInfo;
import com.eldatro.infrared.transmit.TransmitterType;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends ActionBarActivity {

    /**
     * transmitButton0 to transmitButton17 are matched to patterns by number: the TimerTask sends
     * patterns[k] while transmitButtonk is pressed. The field number, the R.id looked up for it
     * and the order of the rawPatterns.add calls must therefore agree.
     */
    Button transmitButton0;
    Button transmitButton1;
    Button transmitButton2;
    Button transmitButton3;
    Button transmitButton4;
    Button transmitButton5;
    Button transmitButton6;
    Button transmitButton7;
    Button transmitButton8;
    Button transmitButton9;
    Button transmitButton10;
    Button transmitButton11;
    Button transmitButton12;
    Button transmitButton13;
    Button transmitButton14;
    Button transmitButton15;
    Button transmitButton16;
    Button transmitButton17;
    /**
     * On touch down it flips toggleConsole, which shows or hides the console and moves the scroll
     * view's top margin.
     */
    Button consoleButton;
    /**
     * It opens Main2Activity on release and never joins the held-button count.
     */
    Button moreFunctionsButton;

    /**
     * One image serves all transmit buttons: any press shows it and any release hides it, whatever
     * other buttons are still held.
     */
    ImageView image1;
    /**
     * Its top margin comes from scrollviewMarginTop, converted from dp to pixels by getDPValue.
     */
    ScrollView scrollview;

    /**
     * Built on the console EditText with the tag IR. It is called from the UI thread in the
     * listeners and from the timer thread in run(), and destroyed in onDestroy.
     */
    private LogToEditText log;
    /**
     * Created near the end of onCreate, started in onResume, stopped in onDestroy, and called for
     * transmit from the timer thread.
     */
    private InfraRed infraRed;
    /**
     * Filled at the end of onCreate with one entry per rawPatterns item. run() reads fixed indexes
     * 0 to 17, so it must hold at least eighteen entries.
     */
    private TransmitInfo[] patterns;
    /**
     * Installed as the support action bar, so the getSupportActionBar call right after can set the
     * title on it.
     */
    Toolbar toolbar1;

    /**
     * One Timer serves every button. A press while no button is held schedules a fresh TimerTask
     * on it, because a cancelled TimerTask cannot be scheduled again.
     */
    private Timer timer = new Timer();
    /**
     * Holds the one task that sends while any button is held; the release of the last held
     * button cancels it.
     */
    private TimerTask timerTask;

    /**
     * Number of transmit buttons held at the moment.
     */
    private int heldButtons = 0;

    private int currentPattern = 0;

    /**
     * Top margin in dp: 85 while the console is hidden and 205 while it is shown.
     */
    private int scrollviewMarginTop = 85;

    /**
     * 0 means the console is hidden and 1 means it is shown; each console-button touch down flips
     * it and sets the margin to match.
     */
    int toggleConsole = 0;

    /**
     * Builds the screen in one pass: the log and views, one touch listener per button, the
     * infrared transmitter, and the converted patterns. The annotation silences the lint warning
     * for touch listeners that handle presses without calling performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // create required components
        String TAG = "IR";
        // The console is handed to log before it is hidden. It starts GONE, so it takes no layout
        // space, which matches toggleConsole starting at 0.
        EditText console = (EditText) findViewById(R.id.console);
        log = new LogToEditText(console, TAG);
        console.setVisibility(View.GONE);

        // Find the toolbar view inside the activity layout
        toolbar1 = (Toolbar) findViewById(R.id.toolbar);
        // Sets the Toolbar to act as the ActionBar for this Activity window.
        setSupportActionBar(toolbar1);
        getSupportActionBar().setTitle("CarDuino Fernbedienung");

        // Each button is looked up by its layout id. The number in the field name is the patterns
        // index that the TimerTask sends for it.
        transmitButton0 = (Button) findViewById(R.id.btn0_transmit);
        transmitButton1 = (Button) findViewById(R.id.btn1_transmit);
        transmitButton2 = (Button) findViewById(R.id.btn2_transmit);
        transmitButton3 = (Button) findViewById(R.id.btn3_transmit);
        transmitButton4 = (Button) findViewById(R.id.btn4_transmit);
        transmitButton5 = (Button) findViewById(R.id.btn5_transmit);
        transmitButton6 = (Button) findViewById(R.id.btn6_transmit);
        transmitButton7 = (Button) findViewById(R.id.btn7_transmit);
        transmitButton8 = (Button) findViewById(R.id.btn8_transmit);
        transmitButton9 = (Button) findViewById(R.id.btn9_transmit);
        transmitButton10 = (Button) findViewById(R.id.btn10_transmit);
        transmitButton11 = (Button) findViewById(R.id.btn11_transmit);
        transmitButton12 = (Button) findViewById(R.id.btn12_transmit);
        transmitButton13 = (Button) findViewById(R.id.btn13_transmit);
        transmitButton14 = (Button) findViewById(R.id.btn14_transmit);
        transmitButton15 = (Button) findViewById(R.id.btn15_transmit);
        transmitButton16 = (Button) findViewById(R.id.btn16_transmit);
        transmitButton17 = (Button) findViewById(R.id.btn17_transmit);
        consoleButton = (Button) findViewById(R.id.btnConsole);
        moreFunctionsButton = (Button) findViewById(R.id.btnmoreFunctions);
        scrollview = (ScrollView) findViewById(R.id.scrollview1);
        // lp is final because the console-button listener changes its topMargin later. The
        // listener works on this same LayoutParams object, which is also set on the scroll view
        // here.
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) scrollview.getLayoutParams();

        // Applies the starting 85 dp as pixels; at a display density of 2.0 that gives 170 px.
        lp.topMargin = getDPValue(scrollviewMarginTop);
        scrollview.setLayoutParams(lp);

        image1 = (ImageView) findViewById(R.id.image1);
        // INVISIBLE, unlike GONE, keeps the image's layout space, so showing it on a press does
        // not move the views around it.
        image1.setVisibility(View.INVISIBLE);


        // Press-and-hold handling used by all eighteen transmit listeners. ACTION_DOWN sets the
        // pressed flag and joins the held count; ACTION_UP or ACTION_CANCEL clears the flag and
        // leaves the count. The TimerTask decides what to send only from isPressed(), so these
        // setPressed calls start and stop sending patterns[0] for this button.
        transmitButton0.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The down branch falls through to return true. That consumes the event, so the
                // Button's own onTouchEvent does not run for it, and the pressed state has to be
                // set here by hand.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    log.log("Button 0 pressed");

                    // set to pressed
                    transmitButton0.setPressed(true);

                    //image
                    imageControl(true);

                    // start timer for sending during pressing
                    initializeTimerTask();

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {


                    // stop timer for sending during pressing
                    transmitButton0.setPressed(false);

                    // delete image
                    imageControl(false);

                    // stop timer
                    if (--heldButtons == 0) timerTask.cancel();

                    log.log("Button 0 released");
                    // Returning false on release lets the Button's own onTouchEvent handle the
                    // release as well.
                    return false;
                } else {
                    return false;
                }

                // Only the ACTION_DOWN branch gets here; every other branch has already returned
                // false.
                return true;
            }
        });

        // Button 1 drives patterns[1], the second rawPatterns entry.
        transmitButton1.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event){

                if (event.getAction() == MotionEvent.ACTION_DOWN){

                    log.log("Button 1 pressed");

                    // set to pressed
                    transmitButton1.setPressed(true);

                    // image
                    imageControl(true);

                    // start timer for sending during pressing
                    initializeTimerTask();

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {


                    // stop timer for sending during pressing
                    transmitButton1.setPressed(false);

                    // delete image
                    imageControl(false);

                    // stop timer
                    if (--heldButtons == 0) timerTask.cancel();

                    log.log("Button 1 released");
                    return false;
                } else {
                    return false;
                }

                return true;
            }
        });


        // Button 2 drives patterns[2]. The check for this button is the third in each timer tick.
        transmitButton2.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event){

                if (event.getAction() == MotionEvent.ACTION_DOWN){

                    log.log("Button 2 pressed");

                    // set to pressed
                    transmitButton2.setPressed(true);

                    // image
                    imageControl(true);

                    // start timer for sending during pressing
                    initializeTimerTask();

                } else if (event.getAction () == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {


                    // stop timer for sending during pressing
                    transmitButton2.setPressed(false);

                    // delete image
                    imageControl(false);

                    // stop timer
                    if (--heldButtons == 0) timerTask.cancel();

                    log.log("Button 2 released");
                    return false;
                } else {
                    return false;
                }

                return true;
            }
        });



        // Button 3 sends patterns[3] on every tick while it stays pressed.
        transmitButton3.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event){

                if (event.getAction() == MotionEvent.ACTION_DOWN){

                    log.log("Button 3 pressed");

                    // set to pressed
                    transmitButton3.setPressed(true);

                    // image
                    imageControl(true);

                    // start timer for sending during pressing
                    initializeTimerTask();

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {


                    // stop timer for sending during pressing
                    transmitButton3.setPressed(false);

                    // delete image
                    imageControl(false);

                    // stop timer
                    if (--heldButtons == 0) timerTask.cancel();

                    log.log("Button 3 released");
                    return false;
                } else {
                    return false;
                }

                return true;
            }
        });

        // Button 4 pairs with patterns[4], the fifth entry added to rawPatterns below.
        transmitButton4.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event){

                if (event.getAction() == MotionEvent.ACTION_DOWN){

                    log.log("Button 4 pressed");

                    // set to pressed
                    transmitButton4.setPressed(true);

                    // image
                    imageControl(true);

                    // start timer for sending during pressing
                    initializeTimerTask();

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {


                    // stop timer for sending during pressing
                    transmitButton4.setPressed(false);

                    // delete image
                    imageControl(false);

                    // stop timer
                    if (--heldButtons == 0) timerTask.cancel();

                    log.log("Button 4 released");
                    return false;
                } else {
                    return false;
                }

                return true;
            }
        });

        // Button 5 pairs with patterns[5]. Holding it together with a lower-numbered button sends
        // that lower one first in each tick.
        transmitButton5.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event){

                if (event.getAction() == MotionEvent.ACTION_DOWN){

                    log.log("Button 5 pressed");

                    // set to pressed
                    transmitButton5.setPressed(true);

                    // image
                    imageControl(true);

                    // start timer for sending during pressing
                    initializeTimerTask();

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {


                    // stop timer for sending during pressing
                    transmitButton5.setPressed(false);

                    // delete image
                    imageControl(false);

                    // stop timer
                    if (--heldButtons == 0) timerTask.cancel();

                    log.log("Button 5 released");
                    return false;
                } else {
                    return false;
                }

                return true;
            }
        });

        // Button 6 sends patterns[6]. Its release lowers heldButtons like every other transmit
        // button.
        transmitButton6.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event){

                if (event.getAction() == MotionEvent.ACTION_DOWN){

                    log.log("Button 6 pressed");

                    // set to pressed
                    transmitButton6.setPressed(true);

                    // image
                    imageControl(true);

                    // start timer for sending during pressing
                    initializeTimerTask();

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {


                    // stop timer for sending during pressing
                    transmitButton6.setPressed(false);

                    // delete image
                    imageControl(false);

                    // stop timer
                    if (--heldButtons == 0) timerTask.cancel();

                    log.log("Button 6 released");
                    return false;
                } else {
                    return false;
                }

                return true;
            }
        });

        // Button 7 is matched to patterns[7].
        transmitButton7.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event){

                if (event.getAction() == MotionEvent.ACTION_DOWN){

                    log.log("Button 7 pressed");

                    // set to pressed
                    transmitButton7.setPressed(true);

                    // image
                    imageControl(true);

                    // start timer for sending during pressing
                    initializeTimerTask();

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {


                    // stop timer for sending during pressing
                    transmitButton7.setPressed(false);

                    // delete image
                    imageControl(false);

                    // stop timer
                    if (--heldButtons == 0) timerTask.cancel();

                    log.log("Button 7 released");
                    return false;
                } else {
                    return false;
                }

                return true;
            }
        });

        // Button 8 is matched to patterns[8], the ninth converted code.
        transmitButton8.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event){

                if (event.getAction() == MotionEvent.ACTION_DOWN){

                    log.log("Button 8 pressed");

                    // set to pressed
                    transmitButton8.setPressed(true);

                    // image
                    imageControl(true);

                    // start timer for sending during pressing
                    initializeTimerTask();

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {


                    // stop timer for sending during pressing
                    transmitButton8.setPressed(false);

                    // delete image
                    imageControl(false);

                    // stop timer
                    if (--heldButtons == 0) timerTask.cancel();

                    log.log("Button 8 released");
                    return false;
                } else {
                    return false;
                }

                return true;
            }
        });

        // Button 9 sends patterns[9].
        transmitButton9.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event){

                if (event.getAction() == MotionEvent.ACTION_DOWN){

                    log.log("Button 9 pressed");

                    // set to pressed
                    transmitButton9.setPressed(true);

                    // image
                    imageControl(true);

                    // start timer for sending during pressing
                    initializeTimerTask();

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {


                    // stop timer for sending during pressing
                    transmitButton9.setPressed(false);

                    // delete image
                    imageControl(false);

                    // stop timer
                    if (--heldButtons == 0) timerTask.cancel();

                    log.log("Button 9 released");
                    return false;
                } else {
                    return false;
                }

                return true;
            }
        });

        // Button 10 sends patterns[10], whose raw entry has equal counts of 24 and 12 values.
        transmitButton10.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event){

                if (event.getAction() == MotionEvent.ACTION_DOWN){

                    log.log("Button 10 pressed");

                    // set to pressed
                    transmitButton10.setPressed(true);

                    // image
                    imageControl(true);

                    // start timer for sending during pressing
                    initializeTimerTask();

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {


                    // stop timer for sending during pressing
                    transmitButton10.setPressed(false);

                    // delete image
                    imageControl(false);

                    // stop timer
                    if (--heldButtons == 0) timerTask.cancel();

                    log.log("Button 10 released");
                    return false;
                } else {
                    return false;
                }

                return true;
            }
        });

        // Button 11 is matched to patterns[11].
        transmitButton11.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event){

                if (event.getAction() == MotionEvent.ACTION_DOWN){

                    log.log("Button 11 pressed");

                    // set to pressed
                    transmitButton11.setPressed(true);

                    // image
                    imageControl(true);

                    // start timer for sending during pressing
                    initializeTimerTask();

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {


                    // stop timer for sending during pressing
                    transmitButton11.setPressed(false);

                    // delete image
                    imageControl(false);

                    // stop timer
                    if (--heldButtons == 0) timerTask.cancel();

                    log.log("Button 11 released");
                    return false;
                } else {
                    return false;
                }

                return true;
            }
        });

        // Button 12 is matched to patterns[12].
        transmitButton12.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event){

                if (event.getAction() == MotionEvent.ACTION_DOWN){

                    log.log("Button 12 pressed");

                    // set to pressed
                    transmitButton12.setPressed(true);

                    // image
                    imageControl(true);

                    // start timer for sending during pressing
                    initializeTimerTask();

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {


                    // stop timer for sending during pressing
                    transmitButton12.setPressed(false);

                    // delete image
                    imageControl(false);

                    // stop timer
                    if (--heldButtons == 0) timerTask.cancel();

                    log.log("Button 12 released");
                    return false;
                } else {
                    return false;
                }

                return true;
            }
        });

        // Button 13 sends patterns[13].
        transmitButton13.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event){

                if (event.getAction() == MotionEvent.ACTION_DOWN){

                    log.log("Button 13 pressed");

                    // set to pressed
                    transmitButton13.setPressed(true);

                    // image
                    imageControl(true);

                    // start timer for sending during pressing
                    initializeTimerTask();

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {


                    // stop timer for sending during pressing
                    transmitButton13.setPressed(false);

                    // delete image
                    imageControl(false);

                    // stop timer
                    if (--heldButtons == 0) timerTask.cancel();

                    log.log("Button 13 released");
                    return false;
                } else {
                    return false;
                }

                return true;
            }
        });

        // Button 14 sends patterns[14].
        transmitButton14.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event){

                if (event.getAction() == MotionEvent.ACTION_DOWN){

                    log.log("Button 14 pressed");

                    // set to pressed
                    transmitButton14.setPressed(true);

                    // image
                    imageControl(true);

                    // start timer for sending during pressing
                    initializeTimerTask();

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {


                    // stop timer for sending during pressing
                    transmitButton14.setPressed(false);

                    // delete image
                    imageControl(false);

                    // stop timer
                    if (--heldButtons == 0) timerTask.cancel();

                    log.log("Button 14 released");
                    return false;
                } else {
                    return false;
                }

                return true;
            }
        });

        // Button 15 drives patterns[15].
        transmitButton15.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event){

                if (event.getAction() == MotionEvent.ACTION_DOWN){

                    log.log("Button 15 pressed");

                    // set to pressed
                    transmitButton15.setPressed(true);

                    // image
                    imageControl(true);

                    // start timer for sending during pressing
                    initializeTimerTask();

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {


                    // stop timer for sending during pressing
                    transmitButton15.setPressed(false);

                    // delete image
                    imageControl(false);

                    // stop timer
                    if (--heldButtons == 0) timerTask.cancel();

                    log.log("Button 15 released");
                    return false;
                } else {
                    return false;
                }

                return true;
            }
        });

        // Button 16 drives patterns[16].
        transmitButton16.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event){

                if (event.getAction() == MotionEvent.ACTION_DOWN){

                    log.log("Button 16 pressed");

                    // set to pressed
                    transmitButton16.setPressed(true);

                    // image
                    imageControl(true);

                    // start timer for sending during pressing
                    initializeTimerTask();

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {


                    // stop timer for sending during pressing
                    transmitButton16.setPressed(false);

                    // delete image
                    imageControl(false);

                    // stop timer
                    if (--heldButtons == 0) timerTask.cancel();

                    log.log("Button 16 released");
                    return false;
                } else {
                    return false;
                }

                return true;
            }
        });

        // Button 17 drives patterns[17], the last entry and the highest index that run() reads.
        transmitButton17.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event){

                if (event.getAction() == MotionEvent.ACTION_DOWN){

                    log.log("Button 17 pressed");

                    // set to pressed
                    transmitButton17.setPressed(true);

                    // image
                    imageControl(true);

                    // start timer for sending during pressing
                    initializeTimerTask();

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {


                    // stop timer for sending during pressing
                    transmitButton17.setPressed(false);

                    // delete image
                    imageControl(false);

                    // stop timer
                    if (--heldButtons == 0) timerTask.cancel();

                    log.log("Button 17 released");
                    return false;
                } else {
                    return false;
                }
                return true;
            }
        });

        // Unlike the transmit buttons it leaves heldButtons, the image and the timer alone. It
        // only shows its own pressed state and opens the second screen.
        moreFunctionsButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event){

                if (event.getAction() == MotionEvent.ACTION_DOWN){

                    moreFunctionsButton.setPressed(true);
                    log.log("More Functions Button pressed");

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {


                    moreFunctionsButton.setPressed(false);

                    log.log("More Functions button released");
                    // Runs on ACTION_UP only, so a touch that a scroll takes over opens nothing.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        openMain2Activity();
                    }
                    // Returning false passes the release on to the Button's own touch handling.
                    return false;

                } else {
                    return false;
                }

                return true;
            }
        });


        // The console toggle runs on ACTION_DOWN, so it happens once per touch, at the moment the
        // finger lands.
        consoleButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event){

                if (event.getAction() == MotionEvent.ACTION_DOWN){

                    consoleButton.setPressed(true);
                    log.log("Console Button pressed");

                    // Example: on the first touch toggleConsole is 0, so the console becomes
                    // VISIBLE, the margin becomes 205 dp (410 px at density 2.0) and toggleConsole
                    // becomes 1. A second touch restores GONE, 85 dp and 0.
                    if (toggleConsole == 0) {

                        console.setVisibility(View.VISIBLE);

                        scrollviewMarginTop = 205;
                        // set margin to y value and pushing everything down
                        lp.topMargin = getDPValue(scrollviewMarginTop);
                        toggleConsole = 1;
                    } else {

                        // Back to GONE, so the console again takes no layout space, as it did at
                        // start.
                        console.setVisibility(View.GONE);

                        scrollviewMarginTop = 85;
                        // set margin to y value and pulling everything up
                        lp.topMargin = getDPValue(scrollviewMarginTop);
                        toggleConsole = 0;

                    }

                } else if (event.getAction() == MotionEvent.ACTION_UP) {


                    consoleButton.setPressed(false);

                    log.log("Console button released");
                    return false;

                } else {
                    return false;
                }

                return true;
            }
        });

        // Created with this activity as context and with the shared log. onResume calls start on
        // it, so it must exist before onCreate returns.
        infraRed = new InfraRed(this, log);

        // detect transmitter type
        TransmitterType detectedTransmitterType = infraRed.detect();
        // The detected type is used twice: to create the transmitter here and to build the
        // PatternAdapter. That way the patterns are converted for the same transmitter that later
        // sends them.
        log.log("TransmitterType: " + detectedTransmitterType);
        infraRed.createTransmitter(detectedTransmitterType);


        // The order of the add calls is the button order: the first entry becomes patterns[0] for
        // transmitButton0 and the eighteenth becomes patterns[17].
        List<PatternConverter> rawPatterns = new ArrayList<>();

        // Every entry is PatternType.Cycles at 38000 followed by twenty values, written as ten
        // pairs. This first entry is one 24 followed by nineteen 12 values.
        rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000,
                24, 12,
                12, 12,
                12, 12,
                12, 12,
                12, 12,
                12, 12,
                12, 12,
                12, 12,
                12, 12,
                12, 12));

        // Entry 1 holds eighteen 24 values and ends with 12, 12. It does not follow the count the
        // later entries use.
        rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000,
                24, 24,
                24, 24,
                24, 24,
                24, 24,
                24, 24,
                24, 24,
                24, 24,
                24, 24,
                24, 24,
                12, 12));

        // From this entry on, entry k opens with k values of 24 and ends with 20 minus k values of
        // 12; here that is two and eighteen.
        rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000,
                24, 24,
                12, 12,
                12, 12,
                12, 12,
                12, 12,
                12, 12,
                12, 12,
                12, 12,
                12, 12,
                12, 12));

        // Entry 3 is three 24 values and seventeen 12 values. The 24, 12 pair marks where the run
        // of 24 values ends inside a pair.
        rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000,
                24, 24,
                24, 12,
                12, 12,
                12, 12,
                12, 12,
                12, 12,
                12, 12,
                12, 12,
                12, 12,
                12, 12));

        rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000,
                24, 24,
                24, 24,
                12, 12,
                12, 12,
                12, 12,
                12, 12,
                12, 12,
                12, 12,
                12, 12,
                12, 12));

        rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000,
                24, 24,
                24, 24,
                24, 12,
                12, 12,
                12, 12,
                12, 12,
                12, 12,
                12, 12,
                12, 12,
                12, 12));

        rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000,
                24, 24,
                24, 24,
                24, 24,
                12, 12,
                12, 12,
                12, 12,
                12, 12,
                12, 12,
                12, 12,
                12, 12));

        rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000,
                24, 24,
                24, 24,
                24, 24,
                24, 12,
                12, 12,
                12, 12,
                12, 12,
                12, 12,
                12, 12,
                12, 12));

        rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000,
                24, 24,
                24, 24,
                24, 24,
                24, 24,
                12, 12,
                12, 12,
                12, 12,
                12, 12,
                12, 12,
                12, 12));

        rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000,
                24, 24,
                24, 24,
                24, 24,
                24, 24,
                24, 12,
                12, 12,
                12, 12,
                12, 12,
                12, 12,
                12, 12));

        // Entry 10 is ten 24 values and ten 12 values, so each group fills exactly five pairs.
        rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000,
                24, 24,
                24, 24,
                24, 24,
                24, 24,
                24, 24,
                12, 12,
                12, 12,
                12, 12,
                12, 12,
                12, 12));

        rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000,
                24, 24,
                24, 24,
                24, 24,
                24, 24,
                24, 24,
                24, 12,
                12, 12,
                12, 12,
                12, 12,
                12, 12));

        rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000,
                24, 24,
                24, 24,
                24, 24,
                24, 24,
                24, 24,
                24, 24,
                12, 12,
                12, 12,
                12, 12,
                12, 12));

        rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000,
                24, 24,
                24, 24,
                24, 24,
                24, 24,
                24, 24,
                24, 24,
                24, 12,
                12, 12,
                12, 12,
                12, 12));

        rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000,
                24, 24,
                24, 24,
                24, 24,
                24, 24,
                24, 24,
                24, 24,
                24, 24,
                12, 12,
                12, 12,
                12, 12));

        rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000,
                24, 24,
                24, 24,
                24, 24,
                24, 24,
                24, 24,
                24, 24,
                24, 24,
                24, 12,
                12, 12,
                12, 12));

        rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000,
                24, 24,
                24, 24,
                24, 24,
                24, 24,
                24, 24,
                24, 24,
                24, 24,
                24, 24,
                12, 12,
                12, 12));

        // Entry 17 is seventeen 24 values and three 12 values, the longest run of 24 values among
        // entries 2 to 17.
        rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000,
                24, 24,
                24, 24,
                24, 24,
                24, 24,
                24, 24,
                24, 24,
                24, 24,
                24, 24,
                24, 12,
                12, 12));

        // Device details are logged before the patterns are converted, so they come before the
        // per-code output in the log.
        logDeviceInfo();

        // The adapter receives the log and the detected transmitter type and builds each
        // TransmitInfo for that type.
        PatternAdapter patternAdapter = new PatternAdapter(log, detectedTransmitterType);

        // The array is sized from rawPatterns, eighteen slots. The loop converts the entries in
        // list order, so index i stays paired with button i.
        TransmitInfo[] transmitInfoArray = new TransmitInfo[rawPatterns.size()];
        for (int i = 0; i < transmitInfoArray.length; i++){
            transmitInfoArray[i] = patternAdapter.createTransmitInfo(rawPatterns.get(i));
        }
        // Assigned before onCreate returns. Touch events reach the listeners only after that, so a
        // TimerTask never sees patterns still null.
        patterns = transmitInfoArray;

        // Writes each converted code to the log as "Code i: " and then its toString(). i counts
        // from 0 in step with the array index.
        int i = 0;
        for (TransmitInfo item : patterns) {
            log.log(String.format("Code %d: ", i));
            log.log(item.toString());
            i++;
        }

    }

    /**
     * Writes the Build and Build.VERSION fields to the log, one line each, so a log shows which
     * device produced it.
     */
    private void logDeviceInfo() {
        log.log("BRAND: " + Build.BRAND);
        log.log("DEVICE: " + Build.DEVICE);
        log.log("MANUFACTURER: " + Build.MANUFACTURER);
        log.log("MODEL: " + Build.MODEL);
        log.log("PRODUCT: " + Build.PRODUCT);
        log.log("CODENAME: " + Build.VERSION.CODENAME);
        log.log("RELEASE: " + Build.VERSION.RELEASE);
        log.log("SDK_INT: " + Build.VERSION.SDK_INT);
    }

    /**
     * Starts infraRed each time the activity comes to the foreground. onCreate always runs before
     * the first onResume, so infraRed exists here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        infraRed.start();
    }

    /**
     * timer.cancel() discards any scheduled task and lets the timer thread end, and this timer
     * cannot schedule again afterwards. The log is released last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        infraRed.stop();
        timer.cancel();

        if (log != null){
            log.destroy();
        }
    }

    /**
     * Called from each transmit button's ACTION_DOWN. Trace: press button 3 (heldButtons 0 to 1,
     * new task scheduled); press button 7 (1 to 2, return); release 3 (2 to 1, task keeps
     * running); release 7 (1 to 0, task cancelled). The next press builds a new task.
     */
    public void initializeTimerTask() {

        // run() executes on the Timer's background thread, not the UI thread, so vibrate, log and
        // transmit are all called from that thread. Only the first of the held buttons makes a
        // task, since each run sends every held button.
        if (heldButtons++ > 0) {
            return;
        }
        // Each run checks the buttons in index order and sends one pattern per pressed button.
        // With buttons 2 and 5 held, one tick vibrates and sends patterns[2], then vibrates and
        // sends patterns[5].
        timerTask = new TimerTask() {
            public void run() {

                // The touch listeners set and clear isPressed() on the UI thread, and this task
                // reads it on the timer thread. It is the only thing that decides whether a
                // button's code goes out on a tick.
                if (transmitButton0.isPressed()) {
                    vibrate();
                    log.log("Code: 0");
                    TransmitInfo info = patterns[0];
                    // transmit runs on the timer thread. A slow transmission delays the checks for
                    // the higher-numbered buttons in the same tick.
                    infraRed.transmit(info);
                }

                if (transmitButton1.isPressed()) {
                    vibrate();
                    log.log("Code: 1");
                    TransmitInfo info = patterns[1];
                    infraRed.transmit(info);
                }

                if (transmitButton2.isPressed()) {
                    vibrate();
                    log.log("Code: 2");
                    TransmitInfo info = patterns[2];
                    infraRed.transmit(info);
                }

                if (transmitButton3.isPressed()) {
                    vibrate();
                    log.log("Code: 3");
                    TransmitInfo info = patterns[3];
                    infraRed.transmit(info);
                }

                if (transmitButton4.isPressed()) {
                    vibrate();
                    log.log("Code: 4");
                    TransmitInfo info = patterns[4];
                    infraRed.transmit(info);
                }

                if (transmitButton5.isPressed()) {
                    vibrate();
                    log.log("Code: 5");
                    TransmitInfo info = patterns[5];
                    infraRed.transmit(info);
                }

                if (transmitButton6.isPressed()) {
                    vibrate();
                    log.log("Code: 6");
                    TransmitInfo info = patterns[6];
                    infraRed.transmit(info);
                }

                if (transmitButton7.isPressed()) {
                    vibrate();
                    log.log("Code: 7");
                    TransmitInfo info = patterns[7];
                    infraRed.transmit(info);
                }

                if (transmitButton8.isPressed()) {
                    vibrate();
                    log.log("Code: 8");
                    TransmitInfo info = patterns[8];
                    infraRed.transmit(info);
                }

                if (transmitButton9.isPressed()) {
                    vibrate();
                    log.log("Code: 9");
                    TransmitInfo info = patterns[9];
                    infraRed.transmit(info);
                }

                if (transmitButton10.isPressed()) {
                    vibrate();
                    log.log("Code: 10");
                    TransmitInfo info = patterns[10];
                    infraRed.transmit(info);
                }

                if (transmitButton11.isPressed()) {
                    vibrate();
                    log.log("Code: 11");
                    TransmitInfo info = patterns[11];
                    infraRed.transmit(info);
                }

                if (transmitButton12.isPressed()) {
                    vibrate();
                    log.log("Code: 12");
                    TransmitInfo info = patterns[12];
                    infraRed.transmit(info);
                }

                if (transmitButton13.isPressed()) {
                    vibrate();
                    log.log("Code: 13");
                    TransmitInfo info = patterns[13];
                    infraRed.transmit(info);
                }

                if (transmitButton14.isPressed()) {
                    vibrate();
                    log.log("Code: 14");
                    TransmitInfo info = patterns[14];
                    infraRed.transmit(info);
                }

                if (transmitButton15.isPressed()) {
                    vibrate();
                    log.log("Code: 15");
                    TransmitInfo info = patterns[15];
                    infraRed.transmit(info);
                }

                if (transmitButton16.isPressed()) {
                    vibrate();
                    log.log("Code: 16");
                    TransmitInfo info = patterns[16];
                    infraRed.transmit(info);
                }

                // This is the highest index read. patterns holds exactly eighteen entries, so
                // removing a rawPatterns entry would make this read go out of bounds.
                if (transmitButton17.isPressed()) {
                    vibrate();
                    log.log("Code: 17");
                    TransmitInfo info = patterns[17];
                    infraRed.transmit(info);
                }

            }
        };

        // The first run comes 10 ms after the press, then one every 180 ms measured from the
        // scheduled start, about 5.5 runs per second. If a run is late, scheduleAtFixedRate runs
        // the late ones back to back to catch up.
        timer.scheduleAtFixedRate(timerTask, 10, 180);
    }

    /**
     * Gets the system Vibrator on every call and vibrates for 150 ms. It is called from the timer
     * thread once per pattern sent, so with one button held the vibration covers 150 ms of every
     * 180 ms period.
     */
    public void vibrate () {
        // vibrieren
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(150);
    }

    /**
     * true shows image1 and false hides it with INVISIBLE, which keeps its layout space.
     */
    public void imageControl (boolean visible) {

        if (visible) {
            image1.setVisibility(View.VISIBLE);
        } else {
            image1.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Converts dp to pixels by multiplying by the display density and truncating toward zero: 85
     * dp at density 2.625 is 223.125 and is returned as 223.
     */
    public int getDPValue(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Starts Main2Activity with request code 2. It is called only from the More Functions listener
     * on ACTION_UP.
     */
    public void openMain2Activity(){
        Intent viewIntent = new Intent(this, Main2Activity.class);
        startActivityForResult(viewIntent, 2);
    }
}

/*
 * Turns twelve on-screen buttons into an infrared remote that repeats a fixed code while a button
 * is held. onCreate looks up the views, attaches one touch listener per button, detects and
 * creates the transmitter, and converts twelve raw cycle patterns into TransmitInfo objects whose
 * array index matches the button number. A press raises the shared heldButtons count, and the
 * first held button schedules one TimerTask on the shared Timer. That task polls every button's
 * pressed state and sends the matching pattern, and the last release cancels it. The transmitter
 * is started in onResume and stopped along with the Timer in onDestroy, while a separate console
 * button shows or hides the log EditText.
 */
package com.eldatro.CarDuino.Fernbedienung;

import android.annotation.SuppressLint;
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

public class Main2Activity extends ActionBarActivity {

	/**
	 * Buttons 0 to 11 are looked up in onCreate, and each one's number is the index into patterns
	 * that the timer task reads for it.
	 */
	Button transmitButton0, transmitButton1, transmitButton2, transmitButton3, transmitButton4;
	Button transmitButton5, transmitButton6, transmitButton7, transmitButton8, transmitButton9;
	Button transmitButton10, transmitButton11, consoleButton, moreFunctionsButton;
	Button transmitButton12, transmitButton13, transmitButton14, transmitButton15, transmitButton16, transmitButton17;
	Toolbar toolbar1;
	ImageView image1;
	ScrollView scrollview;

	/**
	 * Detected and created in onCreate, started in onResume and stopped in onDestroy; the timer
	 * task calls transmit on it from the Timer thread.
	 */
	private InfraRed infraRed;
	/**
	 * Writes to the console EditText under the tag "IR", both from the UI thread in the listeners
	 * and from the Timer thread in the task, and is destroyed in onDestroy.
	 */
	private LogToEditText log;
	/**
	 * Filled at the end of onCreate with one entry per raw pattern; the task reads patterns[n] for
	 * button n, so it must hold at least twelve entries.
	 */
	private TransmitInfo[] patterns;
	/**
	 * One Timer is shared by all buttons. The first press while none is held adds a new task to
	 * it, and the release of the last held button cancels that task.
	 */
	private Timer timer = new Timer();
	private TimerTask timerTask;
	/** Number of transmit buttons held at the moment. */
	private int heldButtons = 0;
	private int currentPattern = 0;

	/**
	 * Top margin of the scroll view in dp, 85 while the console is hidden and 205 while it is
	 * shown, turned into pixels by getDPValue.
	 */
	private int scrollviewMarginTop = 85;
	/**
	 * 0 while the console is hidden and 1 while it is shown, flipped on each down press of the
	 * console button.
	 */
	int toggleConsole = 0;


	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any findViewById below, since the lookups search the layout set here.
		setContentView(R.layout.activity_main2);

		// create console log output
		String TAG = "IR";
		// Kept final so the anonymous console listener can reach it; it starts GONE, which matches
		// toggleConsole 0 and the 85 dp margin.
		final EditText console = (EditText) findViewById(R.id.console);
		log = new LogToEditText(console, TAG);
		console.setVisibility(View.GONE);

		// toolbar
		toolbar1 = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar1);
		getSupportActionBar().setTitle("CarDuino Fernbedienung");

		transmitButton0 = (Button)findViewById(R.id.btn0_transmit);
		transmitButton1 = (Button)findViewById(R.id.btn1_transmit);
		transmitButton2 = (Button)findViewById(R.id.btn2_transmit);
		transmitButton3 = (Button)findViewById(R.id.btn3_transmit);
		transmitButton4 = (Button)findViewById(R.id.btn4_transmit);
		transmitButton5 = (Button)findViewById(R.id.btn5_transmit);
		transmitButton6 = (Button)findViewById(R.id.btn6_transmit);
		transmitButton7 = (Button)findViewById(R.id.btn7_transmit);
		transmitButton8 = (Button)findViewById(R.id.btn8_transmit);
		transmitButton9 = (Button)findViewById(R.id.btn9_transmit);
		transmitButton10 = (Button)findViewById(R.id.btn10_transmit);
		transmitButton11 = (Button)findViewById(R.id.btn11_transmit);
		consoleButton = (Button) findViewById(R.id.btnConsole);

		scrollview = (ScrollView) findViewById(R.id.scrollview1);
		// The cast holds only while the scroll view's parent is a RelativeLayout; lp is final so
		// the console listener can later change topMargin on this same object.
		final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) scrollview.getLayoutParams();
		// Example: on a screen of density 2.0, 85 dp becomes a 170 px margin.
		lp.topMargin = getDPValue(scrollviewMarginTop);
		scrollview.setLayoutParams(lp);

		image1 = (ImageView) findViewById(R.id.image2);
		// Starts hidden; imageControl shows it on each transmit press and hides it on each
		// release.
		image1.setVisibility(View.INVISIBLE);

		// OnTouchListener to toggle the console
		consoleButton.setOnTouchListener(new View.OnTouchListener() {

			// Returns true on ACTION_DOWN so the button receives the rest of the gesture,
			// including the ACTION_UP that clears its pressed state.
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;  
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					result = true;
					consoleButton.setPressed(true);
					log.log("Console Button pressed");
					// Each down press flips between hidden with an 85 dp margin and shown with a
					// 205 dp margin, so the margin grows by 120 dp while the console is visible.
					if (toggleConsole == 0) {
						console.setVisibility(View.VISIBLE);
						scrollviewMarginTop = 205;
						lp.topMargin = getDPValue(scrollviewMarginTop);
						toggleConsole = 1;
					} else {
						console.setVisibility(View.GONE);
						scrollviewMarginTop = 85;
						lp.topMargin = getDPValue(scrollviewMarginTop);
						toggleConsole = 0;
					}
				}
				else if (event.getAction() == MotionEvent.ACTION_UP)
				{
					result = false;
					consoleButton.setPressed(false);
					log.log("Console button released");
				}
				return result;
			}
		});

		// Macht Taste 0 klickbar
		transmitButton0.setOnTouchListener(new View.OnTouchListener() {
			// The twelve transmit listeners follow the same steps and differ only in the button
			// they update and the text they log. Both ACTION_UP and ACTION_CANCEL count as a
			// release, so a cancelled gesture also lowers heldButtons.
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;  
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					// Returning true here makes the view deliver the later events of this gesture,
					// including the release, to this listener.
					result = true;
					log.log("Button 0 pressed");
					// The button is marked pressed before initializeTimerTask because the task
					// decides what to send only from isPressed.
					transmitButton0.setPressed(true);
					imageControl(true);
					// Example: pressing 3 raises heldButtons from 0 to 1 and starts the task.
					// Pressing 7 while 3 is held raises it to 2 and starts nothing. Releasing 3
					// lowers it to 1, and the task goes on sending code 7. Releasing 7 lowers it
					// to 0 and cancels the task.
					initializeTimerTask();
				}
				else if (event.getAction() == MotionEvent.ACTION_UP || MotionEvent.ACTION_CANCEL == event.getAction())
				{
					result = false;
					// Clearing the pressed state stops this button's code on the task's next run,
					// even while other held buttons keep the task alive.
					transmitButton0.setPressed(false);
					imageControl(false);
					// Stops the repeating sends once no other button is held.
					if (--heldButtons == 0) timerTask.cancel(); // stop the signal transmission
					log.log("Button 0 released");
				}
				return result;
			}
		});

		// Macht Taste 1 klickbar
		transmitButton1.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;  
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					result = true;
					log.log("Button 1 pressed");
					transmitButton1.setPressed(true);
					imageControl(true);
					initializeTimerTask();
				}
				else if (event.getAction() == MotionEvent.ACTION_UP || MotionEvent.ACTION_CANCEL == event.getAction())
				{
					result = false;
					transmitButton1.setPressed(false);
					imageControl(false);
					if (--heldButtons == 0) timerTask.cancel(); // stop the signal transmission
					log.log("Button 1 released");
				}
				return result;
			}
		});

		// Macht Taste 2 klickbar
		transmitButton2.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;  
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					result = true;
					log.log("Button 2 pressed");
					transmitButton2.setPressed(true);
					imageControl(true);
					initializeTimerTask();
				}
				else if (event.getAction() == MotionEvent.ACTION_UP || MotionEvent.ACTION_CANCEL == event.getAction())
				{
					result = false;
					transmitButton2.setPressed(false);
					imageControl(false);
					if (--heldButtons == 0) timerTask.cancel(); // stop the signal transmission
					log.log("Button 2 released");
				}
				return result;
			}
		});

		// Macht Taste 3 klickbar
		transmitButton3.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;  
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					result = true;
					log.log("Button 3 pressed");
					transmitButton3.setPressed(true);
					imageControl(true);
					initializeTimerTask();
				}
				else if (event.getAction() == MotionEvent.ACTION_UP || MotionEvent.ACTION_CANCEL == event.getAction())
				{
					result = false;
					transmitButton3.setPressed(false);
					imageControl(false);
					if (--heldButtons == 0) timerTask.cancel(); // stop the signal transmission
					log.log("Button 3 released");
				}
				return result;
			}
		});

		// Macht Taste 4 klickbar
		transmitButton4.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;  
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					result = true;
					log.log("Button 4 pressed");
					transmitButton4.setPressed(true);
					imageControl(true);
					initializeTimerTask();
				}
				else if (event.getAction() == MotionEvent.ACTION_UP || MotionEvent.ACTION_CANCEL == event.getAction())
				{
					result = false;
					transmitButton4.setPressed(false);
					imageControl(false);
					if (--heldButtons == 0) timerTask.cancel(); // stop the signal transmission
					log.log("Button 4 released");
				}
				return result;
			}
		});

		// Macht Taste 5 klickbar
		transmitButton5.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;  
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					result = true;
					log.log("Button 5 pressed");
					transmitButton5.setPressed(true);
					imageControl(true);
					initializeTimerTask();
				}
				else if (event.getAction() == MotionEvent.ACTION_UP || MotionEvent.ACTION_CANCEL == event.getAction())
				{
					result = false;
					transmitButton5.setPressed(false);
					imageControl(false);
					if (--heldButtons == 0) timerTask.cancel(); // stop the signal transmission
					log.log("Button 5 released");
				}
				return result;
			}
		});

		// Macht Taste 6 klickbar
		transmitButton6.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;  
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					result = true;
					log.log("Button 6 pressed");
					transmitButton6.setPressed(true);
					imageControl(true);
					initializeTimerTask();
				}
				else if (event.getAction() == MotionEvent.ACTION_UP || MotionEvent.ACTION_CANCEL == event.getAction())
				{
					result = false;
					transmitButton6.setPressed(false);
					imageControl(false);
					if (--heldButtons == 0) timerTask.cancel(); // stop the signal transmission
					log.log("Button 6 released");
				}
				return result;
			}
		});

		// Macht Taste 7 klickbar
		transmitButton7.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;  
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					result = true;
					log.log("Button 7 pressed");
					transmitButton7.setPressed(true);
					imageControl(true);
					initializeTimerTask();
				}
				else if (event.getAction() == MotionEvent.ACTION_UP || MotionEvent.ACTION_CANCEL == event.getAction())
				{
					result = false;
					transmitButton7.setPressed(false);
					imageControl(false);
					if (--heldButtons == 0) timerTask.cancel(); // stop the signal transmission
					log.log("Button 7 released");
				}
				return result;
			}
		});

		// Macht Taste 8 klickbar
		transmitButton8.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;  
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					result = true;
					log.log("Button 8 pressed");
					transmitButton8.setPressed(true);
					imageControl(true);
					initializeTimerTask();
				}
				else if (event.getAction() == MotionEvent.ACTION_UP || MotionEvent.ACTION_CANCEL == event.getAction())
				{
					result = false;
					transmitButton8.setPressed(false);
					imageControl(false);
					if (--heldButtons == 0) timerTask.cancel(); // stop the signal transmission
					log.log("Button 8 released");
				}
				return result;
			}
		});

		// Macht Taste 9 klickbar
		transmitButton9.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;  
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					result = true;
					log.log("Button 9 pressed");
					transmitButton9.setPressed(true);
					imageControl(true);
					initializeTimerTask();
				}
				else if (event.getAction() == MotionEvent.ACTION_UP || MotionEvent.ACTION_CANCEL == event.getAction())
				{
					result = false;
					transmitButton9.setPressed(false);
					imageControl(false);
					if (--heldButtons == 0) timerTask.cancel(); // stop the signal transmission
					log.log("Button 9 released");
				}
				return result;
			}
		});

		// Macht Taste 10 klickbar
		transmitButton10.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;  
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					result = true;
					log.log("Button 10 pressed");
					transmitButton10.setPressed(true);
					imageControl(true);
					initializeTimerTask();
				}
				else if (event.getAction() == MotionEvent.ACTION_UP || MotionEvent.ACTION_CANCEL == event.getAction())
				{
					result = false;
					transmitButton10.setPressed(false);
					imageControl(false);
					if (--heldButtons == 0) timerTask.cancel(); // stop the signal transmission
					log.log("Button 10 released");
				}
				return result;
			}
		});

		// Macht Taste 11 klickbar
		transmitButton11.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;  
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					result = true;
					log.log("Button 11 pressed");
					transmitButton11.setPressed(true);
					imageControl(true);
					initializeTimerTask();
				}
				else if (event.getAction() == MotionEvent.ACTION_UP || MotionEvent.ACTION_CANCEL == event.getAction())
				{
					result = false;
					transmitButton11.setPressed(false);
					imageControl(false);
					if (--heldButtons == 0) timerTask.cancel(); // stop the signal transmission
					log.log("Button 11 released");
				}
				return result;
			}
		});


		//IR
		infraRed = new InfraRed(this, log);
		// The detected type is logged, used to create the transmitter and later passed to
		// PatternAdapter, so the patterns are built for the same transmitter.
		TransmitterType transmitterType = infraRed.detect();
		log.log("TransmitterType: " + transmitterType);
		infraRed.createTransmitter(transmitterType);

		// IR patterns, one per transmit button
		List<PatternConverter> rawPatterns = new ArrayList<>();
		// Order matters: the n-th add becomes patterns[n] and is sent for button n. Each call
		// passes PatternType.Cycles, the value 38000 and a list made only of 24s and 12s, and the
		// lists differ in length and in where the 12s fall.
		rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 12, 12, 24, 24, 24, 24, 12, 12));

		rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 12, 12));

		rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 12, 12, 12));

		rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 12, 12, 12, 12));

		rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 12, 12));

		rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 12));

		rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 12, 24, 12, 12, 12));

		rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 12, 12, 24, 12, 12, 12));
		
		rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 12, 12, 12, 24, 12, 12, 12));
		
		rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 12, 12, 12, 12, 24, 12, 12, 12));
		
		rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 12, 12, 12, 12, 12, 24, 12, 12, 12));
		
		rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 24, 12, 12, 12, 12, 12, 12, 24, 12, 12, 12));

		logDeviceInfo();

		// Each raw pattern is converted by the adapter for the detected type; rawPatterns is not
		// used after this loop, and patterns keeps the results in the same order.
		PatternAdapter patternAdapter = new PatternAdapter(log, transmitterType);
		TransmitInfo[] transmitInfoArray = new TransmitInfo[rawPatterns.size()];
		for (int i = 0; i < transmitInfoArray.length; i++) {
			transmitInfoArray[i] = patternAdapter.createTransmitInfo(rawPatterns.get(i));
		}
		patterns = transmitInfoArray;

		// Logs each converted code with its index, so the console shows which TransmitInfo each
		// button sends.
		int i = 0;
		for (TransmitInfo info : patterns) {
			log.log(String.format("Code %d: ", i++));
			log.log(info.toString());
		}
	}

	/**
	 * Logs basic information about the device.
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

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, not only the first; the matching stop is in
		// onDestroy.
		infraRed.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		infraRed.stop();
		// Cancelling the shared Timer drops any task still scheduled on it, and a run already in
		// progress is allowed to finish.
		timer.cancel();
		if (log != null) {
			log.destroy();
		}

	}

	/**
	 * Called on each transmit ACTION_DOWN. It counts the press and creates a task only when the
	 * count was 0 before, so one task serves every button held at the same time, as long as each
	 * press is matched by one release.
	 */
	public void initializeTimerTask() {
		// run() executes on the Timer's background thread, not the UI thread. Each task checks
		// every button rather than only the one that started it, so any held button is sent, and
		// one task serves all the buttons held together.
		if (heldButtons++ > 0) return;
		// One run checks the buttons in turn, so holding buttons 2 and 5 together sends code 2 and
		// then code 5 in every period, with a vibration before each.
		timerTask = new TimerTask() {
			public void run() {
				if (transmitButton0.isPressed()) {
					vibrate ();
					log.log("Code: 0");
					// Button n always reads patterns[n], so the order of the rawPatterns adds in
					// onCreate fixes which code each button sends.
					TransmitInfo info = patterns[0];
					infraRed.transmit(info);
				}
				if (transmitButton1.isPressed()) {
					vibrate ();
					log.log("Code: 1");
					TransmitInfo info = patterns[1];
					infraRed.transmit(info);
				}
				if (transmitButton2.isPressed()) {
					vibrate ();
					log.log("Code: 2");
					TransmitInfo info = patterns[2];
					infraRed.transmit(info);
				}
				if (transmitButton3.isPressed()) {
					vibrate ();
					log.log("Code: 3");
					TransmitInfo info = patterns[3];
					infraRed.transmit(info);
				}
				if (transmitButton4.isPressed()) {
					vibrate ();
					log.log("Code: 4");
					TransmitInfo info = patterns[4];
					infraRed.transmit(info);
				}
				if (transmitButton5.isPressed()) {
					vibrate ();
					log.log("Code: 5");
					TransmitInfo info = patterns[5];
					infraRed.transmit(info);
				}
				if (transmitButton6.isPressed()) {
					vibrate ();
					log.log("Code: 6");
					TransmitInfo info = patterns[6];
					infraRed.transmit(info);
				}
				if (transmitButton7.isPressed()) {
					vibrate ();
					log.log("Code: 7");
					TransmitInfo info = patterns[7];
					infraRed.transmit(info);
				}
				if (transmitButton8.isPressed()) {
					vibrate ();
					log.log("Code: 8");
					TransmitInfo info = patterns[8];
					infraRed.transmit(info);
				}
				if (transmitButton9.isPressed()) {
					vibrate ();
					log.log("Code: 9");
					TransmitInfo info = patterns[9];
					infraRed.transmit(info);
				}
				if (transmitButton10.isPressed()) {
					vibrate ();
					log.log("Code: 10");
					TransmitInfo info = patterns[10];
					infraRed.transmit(info);
				}
				if (transmitButton11.isPressed()) {
					vibrate ();
					log.log("Code: 11");
					TransmitInfo info = patterns[11];
					infraRed.transmit(info);
				}
			}
		};
		// The first run comes 10 ms after the first press, then one every 180 ms. Holding a button
		// for one second gives runs near 10, 190, 370, 550, 730 and 910 ms, so six sends. At a
		// fixed rate, late runs are caught up in quick succession rather than skipped.
		timer.scheduleAtFixedRate(timerTask, 10, 180);
	}

	/**
	 * Looks up the vibrator service on each call and buzzes for 150 ms. It is called from the
	 * Timer thread once per button sent in a run, and one buzz is shorter than the 180 ms period.
	 */
	public void vibrate () {
		// Vibrator erstellen
		Vibrator myVib = (Vibrator) Main2Activity.this.getSystemService(VIBRATOR_SERVICE);
		// Start vibration
		myVib.vibrate(150);
	}

	/**
	 * true gives VISIBLE and false gives INVISIBLE, so the image keeps its layout space while
	 * hidden. Any release hides it, even when another button is still held.
	 */
	public void imageControl (boolean visible) {
		// imageControl visible
		if (visible == true) {
			image1.setVisibility(View.VISIBLE);
		} else {
			image1.setVisibility(View.INVISIBLE);
		}
	}

	// converts dp to px
	public int getDPValue(int dpValue) {
		// applyDimension multiplies by the display density, and the cast truncates: at density
		// 1.5, 85 dp gives 127.5, returned as 127 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
	}

}

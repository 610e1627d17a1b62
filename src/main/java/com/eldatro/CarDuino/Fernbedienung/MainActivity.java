/*
 * Runs an infrared remote control screen in which each of eighteen transmit buttons sends its own
 * infrared code over and over for as long as it is held. onCreate looks up the views and sets the
 * touch listeners. It then detects the transmitter through InfraRed and converts eighteen
 * PatternConverter entries into the TransmitInfo array patterns, whose index matches the button
 * number. A press raises the shared heldButtons count, and the first held button schedules one
 * TimerTask on the shared Timer; every 180 ms that task vibrates and transmits the code of each
 * button still marked pressed. Releasing the last held button cancels the task, onResume starts
 * the transmitter, and onDestroy stops it, cancels the timer and releases the log.
 */
package com.eldatro.CarDuino.Fernbedienung;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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

public class MainActivity extends ActionBarActivity {
	/**
	 * Created near the end of onCreate, after the listeners are set; onResume calls start() on it,
	 * which works because the activity lifecycle always runs onCreate before onResume.
	 */
	private InfraRed            infraRed;
	/**
	 * One TransmitInfo per transmit button, in button order; run() reads patterns[0] to
	 * patterns[17] by fixed index, so the array must hold at least eighteen entries.
	 */
	private TransmitInfo[]      patterns;
	/**
	 * Writes log lines into the console EditText under the tag IR; it is used from the main thread
	 * by the listeners and from the Timer thread inside run(), and it is released in onDestroy.
	 */
	private LogToEditText       log;
    /**
     * A java.util.Timer runs all its tasks one after another on a single background thread of its
     * own; once cancelled in onDestroy it can't schedule any further task.
     */
    private Timer               timer = new Timer();		
	/**
	 * Holds the one task that sends while any button is held; the release of the last held
	 * button cancels it.
	 */
	private TimerTask           timerTask;
	/** Number of transmit buttons held at the moment. */
	private int                 heldButtons = 0;
    private int                 currentPattern = 0;
    /**
     * Top margin of the scroll view in dp: 85 while the console is hidden and 205 while it is
     * shown; the console listener switches it and getDPValue turns it into pixels.
     */
    private int                 scrollviewMarginTop = 85; 
    /**
     * 0 while the console is hidden, 1 while it is shown; the console listener tests only for 0,
     * so any other value is treated as shown.
     */
    int                         toggleConsole = 0;  


    // Hauptbutton
	Button transmitButton0;	
	/**
	 * Each transmitButtonN is bound to the view btnN_transmit and, while pressed, sends
	 * patterns[N]; the number in the field name, the layout id, the log text and the array index
	 * must stay the same for every button.
	 */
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

    Button consoleButton;
	Button moreFunctionsButton;

    /**
     * Its layout params object lp is kept by onCreate so the console listener can change its top
     * margin later.
     */
    ScrollView scrollview;
	Toolbar toolbar1;
    ImageView image1;	

    /** Called when the activity is first created. */
    @SuppressLint("ClickableViewAccessibility")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the UI and the transmit data in one pass; the listeners are set before infraRed
        // and patterns exist, which is fine because touch events are handled on the main thread
        // and none can arrive while onCreate is still running.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        // Log, Zum Protokollieren                                                                                             
        String TAG = "IR";
        // Declared final so the console listener's anonymous class can use it; it starts hidden
        // with GONE, which matches toggleConsole = 0 and the 85 dp margin.
        final EditText console = (EditText)findViewById(R.id.console);
        // The logger is made before anything else writes, since the listeners, detect(),
        // logDeviceInfo() and the pattern dump all go through log.
        log = new LogToEditText(console,TAG);
        console.setVisibility(View.GONE);

		//Toolbar                                                                                     
    	toolbar1 = (Toolbar) findViewById(R.id.toolbar);
    	// The toolbar is made the action bar first, so that getSupportActionBar() on the next line
    	// returns the bar whose title is set.
    	setSupportActionBar(toolbar1);
    	getSupportActionBar().setTitle("CarDuino Fernbedienung"); 
    		
    	// Haupt-Button
		transmitButton0  = (Button)findViewById(R.id.btn0_transmit);
		// Each view is cast to Button by id; if the layout lacks one of these ids, findViewById
		// returns null and the setOnTouchListener call below throws.
		transmitButton1  = (Button)findViewById(R.id.btn1_transmit);	    
		transmitButton2  = (Button)findViewById(R.id.btn2_transmit);	    
		transmitButton3  = (Button)findViewById(R.id.btn3_transmit);	    
		transmitButton4  = (Button)findViewById(R.id.btn4_transmit);	    
		transmitButton5  = (Button)findViewById(R.id.btn5_transmit);	    
		transmitButton6  = (Button)findViewById(R.id.btn6_transmit);	    
		transmitButton7  = (Button)findViewById(R.id.btn7_transmit);	    
		transmitButton8  = (Button)findViewById(R.id.btn8_transmit);	    
		transmitButton9  = (Button)findViewById(R.id.btn9_transmit);	    
		transmitButton10 = (Button)findViewById(R.id.btn10_transmit);	    
		transmitButton11 = (Button)findViewById(R.id.btn11_transmit);	    
		transmitButton12 = (Button)findViewById(R.id.btn12_transmit);	    
		transmitButton13 = (Button)findViewById(R.id.btn13_transmit);	    
		transmitButton14 = (Button)findViewById(R.id.btn14_transmit);	    
		transmitButton15 = (Button)findViewById(R.id.btn15_transmit);	    
		transmitButton16 = (Button)findViewById(R.id.btn16_transmit);	    
		transmitButton17 = (Button)findViewById(R.id.btn17_transmit);	    
	    consoleButton    = (Button)findViewById(R.id.btnConsole);	        
        moreFunctionsButton = (Button)findViewById(R.id.btnmoreFunctions);	        

    	scrollview = ((ScrollView) findViewById(R.id.scrollview1));
        // The cast requires the scroll view's parent to be a RelativeLayout; lp is kept as the
        // same params object that the console listener changes again later.
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) scrollview.getLayoutParams();
        // Example: at a display density of 2.0, 85 dp becomes 170 pixels.
        lp.topMargin = getDPValue(scrollviewMarginTop);
        scrollview.setLayoutParams(lp);

        image1 = (ImageView) findViewById(R.id.image1);	        
		// The image starts hidden and is shown only while a transmit button is down, through
		// imageControl.
		image1.setVisibility(View.INVISIBLE);
        

			// 1. Taster
			transmitButton0.setOnTouchListener(new View.OnTouchListener() {		
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning true for ACTION_DOWN consumes the event, so the Button's own
					// onTouchEvent never sees it; that is why the press state is set by hand on
					// the next lines.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
			            // Action down
						log.log("Button 0 pressed");
						// This pressed flag, not the touch event, is what run() polls on the Timer
						// thread to decide whether button 0 is sent on each tick.
						transmitButton0.setPressed(true);
						imageControl(true);
		                // Counts this button as held and starts the repeating task only if no
		                // other button was already held.
		                initializeTimerTask();
					} else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL) {
			            // Action up or Cancel
						transmitButton0.setPressed(false);
						// The pressed flag is cleared just before this, so even when other held
						// buttons keep the task running, run() skips this button from its next
						// tick on.
						imageControl(false);
						// Example: holding buttons 0 and 4 gives heldButtons 2; releasing 0 makes
						// it 1 and the task keeps running for 4; releasing 4 makes it 0 and
						// cancels the task.
						if (--heldButtons == 0) timerTask.cancel(); // Zum Anhalten des TimerTask
                        log.log("Button 0 released");
                        // Returning false on release passes the event on to the Button's own
                        // onTouchEvent.
                        return false;
					} else return false;
					// Only the ACTION_DOWN branch reaches this return; every other action has
					// already returned false.
					return true;
				}
			});

			// 2. Taster
			transmitButton1.setOnTouchListener(new View.OnTouchListener() {		
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
			            // Action down
						log.log("Button 1 pressed");
						transmitButton1.setPressed(true);
						imageControl(true);
		                // Each press calls initializeTimerTask, which counts the press even when
		                // the task already runs, so every DOWN needs a matching UP or CANCEL for
		                // the count to get back to zero.
		                initializeTimerTask();
					} else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL) {
			            // Action up or Cancel
						transmitButton1.setPressed(false);
						// The image is hidden on any release, even while another button is still
						// held, so with two buttons down, lifting one hides it.
						imageControl(false);
						if (--heldButtons == 0) timerTask.cancel(); // Zum Anhalten des TimerTask
                        log.log("Button 1 released");
                        return false;
					} else return false;
					return true;
				}
			});

			// 3. Taster
			transmitButton2.setOnTouchListener(new View.OnTouchListener() {		
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
			            // Action down
						log.log("Button 2 pressed");
						transmitButton2.setPressed(true);
						imageControl(true);
		                initializeTimerTask();
					} else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL) {
			            // Action up or Cancel
						transmitButton2.setPressed(false);
						imageControl(false);
						// UP and CANCEL both decrement the count, so a gesture the system cancels
						// ends the hold the same way a lift does.
						if (--heldButtons == 0) timerTask.cancel(); // Zum Anhalten des TimerTask
                        log.log("Button 2 released");
                        return false;
					} else return false;
					return true;
				}
			});

			// 4. Taster
			transmitButton3.setOnTouchListener(new View.OnTouchListener() {		
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
			            // Action down
						log.log("Button 3 pressed");
						transmitButton3.setPressed(true);
						imageControl(true);
		                initializeTimerTask();
					} else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL) {
			            // Action up or Cancel
						transmitButton3.setPressed(false);
						imageControl(false);
						if (--heldButtons == 0) timerTask.cancel(); // Zum Anhalten des TimerTask
                        log.log("Button 3 released");
                        return false;
					} else return false;
					return true;
				}
			});

			// 5. Taster
			transmitButton4.setOnTouchListener(new View.OnTouchListener() {		
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
			            // Action down
						log.log("Button 4 pressed");
						transmitButton4.setPressed(true);
						imageControl(true);
		                initializeTimerTask();
					} else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL) {
			            // Action up or Cancel
						transmitButton4.setPressed(false);
						imageControl(false);
						if (--heldButtons == 0) timerTask.cancel(); // Zum Anhalten des TimerTask
                        log.log("Button 4 released");
                        return false;
					} else return false;
					return true;
				}
			});

			// 6. Taster 
			transmitButton5.setOnTouchListener(new View.OnTouchListener() {		
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
			            // Action down
						log.log("Button 5 pressed");
						transmitButton5.setPressed(true);
						imageControl(true);
		                initializeTimerTask();
					} else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL) {
			            // Action up or Cancel
						transmitButton5.setPressed(false);
						imageControl(false);
						if (--heldButtons == 0) timerTask.cancel(); // Zum Anhalten des TimerTask
                        log.log("Button 5 released");
                        return false;
					} else return false;
					return true;
				}
			});

			// 7. Taster 
			transmitButton6.setOnTouchListener(new View.OnTouchListener() {		
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
			            // Action down
						log.log("Button 6 pressed");
						transmitButton6.setPressed(true);
						imageControl(true);
		                initializeTimerTask();
					} else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL) {
			            // Action up or Cancel
						transmitButton6.setPressed(false);
						imageControl(false);
						if (--heldButtons == 0) timerTask.cancel(); // Zum Anhalten des TimerTask
                        log.log("Button 6 released");
                        return false;
					} else return false;
					return true;
				}
			});

			// 8. Taster
			transmitButton7.setOnTouchListener(new View.OnTouchListener() {		
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
			            // Action down
						log.log("Button 7 pressed");
						transmitButton7.setPressed(true);
						imageControl(true);
		                initializeTimerTask();
					} else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL) {
			            // Action up or Cancel
						transmitButton7.setPressed(false);
						imageControl(false);
						if (--heldButtons == 0) timerTask.cancel(); // Zum Anhalten des TimerTask
                        log.log("Button 7 released");
                        return false;
					} else return false;
					return true;
				}
			});

			// 9. Taster
			transmitButton8.setOnTouchListener(new View.OnTouchListener() {		
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
			            // Action down
						log.log("Button 8 pressed");
						transmitButton8.setPressed(true);
						imageControl(true);
		                initializeTimerTask();
					} else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL) {
			            // Action up or Cancel
						transmitButton8.setPressed(false);
						imageControl(false);
						if (--heldButtons == 0) timerTask.cancel(); // Zum Anhalten des TimerTask
                        log.log("Button 8 released");
                        return false;
					} else return false;
					return true;
				}
			});

			// 10. Taster
			transmitButton9.setOnTouchListener(new View.OnTouchListener() {		
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
			            // Action down
						log.log("Button 9 pressed");
						transmitButton9.setPressed(true);
						imageControl(true);
		                initializeTimerTask();
					} else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL) {
			            // Action up or Cancel
						transmitButton9.setPressed(false);
						imageControl(false);
						if (--heldButtons == 0) timerTask.cancel(); // Zum Anhalten des TimerTask
                        log.log("Button 9 released");
                        return false;
					} else return false;
					return true;
				}
			});

			// 11. Taster
			transmitButton10.setOnTouchListener(new View.OnTouchListener() {		
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
			            // Action down
						log.log("Button 10 pressed");
						transmitButton10.setPressed(true);
						imageControl(true);
		                initializeTimerTask();
					} else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL) {
			            // Action up or Cancel
						transmitButton10.setPressed(false);
						imageControl(false);
						if (--heldButtons == 0) timerTask.cancel(); // Zum Anhalten des TimerTask
                        log.log("Button 10 released");
                        return false;
					} else return false;
					return true;
				}
			});

			// 12. Taster
			transmitButton11.setOnTouchListener(new View.OnTouchListener() {		
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
			            // Action down
						log.log("Button 11 pressed");
						transmitButton11.setPressed(true);
						imageControl(true);
		                initializeTimerTask();
					} else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL) {
			            // Action up or Cancel
						transmitButton11.setPressed(false);
						imageControl(false);
						if (--heldButtons == 0) timerTask.cancel(); // Zum Anhalten des TimerTask
                        log.log("Button 11 released");
                        return false;
					} else return false;
					return true;
				}
			});

			// 13. Taster
			transmitButton12.setOnTouchListener(new View.OnTouchListener() {		
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
			            // Action down
						log.log("Button 12 pressed");
						transmitButton12.setPressed(true);
						imageControl(true);
		                initializeTimerTask();
					} else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL) {
			            // Action up or Cancel
						transmitButton12.setPressed(false);
						imageControl(false);
						if (--heldButtons == 0) timerTask.cancel(); // Zum Anhalten des TimerTask
                        log.log("Button 12 released");
                        return false;
					} else return false;
					return true;
				}
			});

			// 14. Taster
			transmitButton13.setOnTouchListener(new View.OnTouchListener() {		
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
			            // Action down
						log.log("Button 13 pressed");
						transmitButton13.setPressed(true);
						imageControl(true);
		                initializeTimerTask();
					} else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL) {
			            // Action up or Cancel
						transmitButton13.setPressed(false);
						imageControl(false);
						if (--heldButtons == 0) timerTask.cancel(); // Zum Anhalten des TimerTask
                        log.log("Button 13 released");
                        return false;
					} else return false;
					return true;
				}
			});

			// 15. Taster
			transmitButton14.setOnTouchListener(new View.OnTouchListener() {		
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
			            // Action down
						log.log("Button 14 pressed");
						transmitButton14.setPressed(true);
						imageControl(true);
		                initializeTimerTask();
					} else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL) {
			            // Action up or Cancel
						transmitButton14.setPressed(false);
						imageControl(false);
						if (--heldButtons == 0) timerTask.cancel(); // Zum Anhalten des TimerTask
                        log.log("Button 14 released");
                        return false;
					} else return false;
					return true;
				}
			});

			// 16. Taster
			transmitButton15.setOnTouchListener(new View.OnTouchListener() {		
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
			            // Action down
						log.log("Button 15 pressed");
						transmitButton15.setPressed(true);
						imageControl(true);
		                initializeTimerTask();
					} else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL) {
			            // Action up or Cancel
						transmitButton15.setPressed(false);
						imageControl(false);
						if (--heldButtons == 0) timerTask.cancel(); // Zum Anhalten des TimerTask
                        log.log("Button 15 released");
                        return false;
					} else return false;
					return true;
				}
			});

			// 17. Taster
			transmitButton16.setOnTouchListener(new View.OnTouchListener() {		
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
			            // Action down
						log.log("Button 16 pressed");
						transmitButton16.setPressed(true);
						imageControl(true);
		                initializeTimerTask();
					} else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL) {
			            // Action up or Cancel
						transmitButton16.setPressed(false);
						imageControl(false);
						if (--heldButtons == 0) timerTask.cancel(); // Zum Anhalten des TimerTask
                        log.log("Button 16 released");
                        return false;
					} else return false;
					return true;
				}
			});

			// 18. Taster
			transmitButton17.setOnTouchListener(new View.OnTouchListener() {		
				// Button 17 is the last of the eighteen; its pattern is the final entry of the
				// list built below, Knopf 18.
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
			            // Action down
						log.log("Button 17 pressed");
						transmitButton17.setPressed(true);
						imageControl(true);
		                initializeTimerTask();
					} else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL) {
			            // Action up or Cancel
						transmitButton17.setPressed(false);
						imageControl(false);
						if (--heldButtons == 0) timerTask.cancel(); // Zum Anhalten des TimerTask
                        log.log("Button 17 released");
                        return false;
					} else return false;
					return true;
				}
			});
	        
		    // More Functions Button
		    moreFunctionsButton.setOnTouchListener(new View.OnTouchListener() { 		
		        @Override
		        public boolean onTouch(View v, MotionEvent event) {
		            // The press state is handled by hand as for the transmit buttons, but with no
		            // timer, image or count; only how the gesture ends decides whether the next
		            // screen opens.
		            if(event.getAction() == MotionEvent.ACTION_DOWN)
		            {
		            	moreFunctionsButton.setPressed(true);
		                log.log("More Functions Button pressed");
		            }
		            else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL)
		            {
		            	moreFunctionsButton.setPressed(false);
		                log.log("More Functions button released");
		                // A cancelled gesture, such as a scroll, opens nothing.
		                if(event.getAction() == MotionEvent.ACTION_UP)
		                	openMain2Activity();
		                return false;
		            }    
					else
						return false;
					return true;
				}			
			});
		    
		    // Console Button
		    consoleButton.setOnTouchListener(new View.OnTouchListener() { 		
		        @Override
		        public boolean onTouch(View v, MotionEvent event) {
		            // The toggle runs on the down event, so the console appears or disappears as
		            // soon as the finger touches, not when it lifts.
		            if(event.getAction() == MotionEvent.ACTION_DOWN) {
		            	consoleButton.setPressed(true);
		                log.log("Console Button pressed");
		                // Toggle - Umschaltung
		                if(toggleConsole ==0){
				        	// Example: the first press shows the console and sets the margin to
				        	// 205 dp so the scroll view sits below it; the second press hides it
				        	// and returns the margin to 85 dp.
				        	console.setVisibility(View.VISIBLE);
				        	scrollviewMarginTop = 205;
				    		// lp is the same params object given to the scroll view in onCreate,
				    		// so only its field is changed here; scrollviewMarginTop is kept in
				    		// step with it.
				    		lp.topMargin = getDPValue(scrollviewMarginTop);
				    		toggleConsole = 1;
		                }
		                else {
		                	console.setVisibility(View.GONE);
		                	scrollviewMarginTop = 85;
				    		lp.topMargin = getDPValue(scrollviewMarginTop);		                
		                	toggleConsole = 0;
		                }
		            }
		            else if(event.getAction() == MotionEvent.ACTION_UP)
		            {
		            	consoleButton.setPressed(false);
		                log.log("Console button released");
		                return false;
		            }
					else
						return false;
					return true;
				}			
			});


        // InfraRed gets the activity as context and the shared log; detect() must run before
        // createTransmitter and before the PatternAdapter below, since both take the detected
        // type.
        infraRed = new InfraRed(this, log);

        TransmitterType transmitterType = infraRed.detect();
        log.log("TransmitterType: " + transmitterType);

        infraRed.createTransmitter(transmitterType);
        // Each entry is one raw code of type PatternType.Cycles at 38000, made of a value marked
        // b, a value marked e, then eighteen values of 24 or 12. List position N becomes
        // patterns[N] and belongs to transmitButtonN, labelled Knopf N+1. From Knopf 3 to Knopf
        // 18, the count of leading 24s among the eighteen rises by one per entry, from none to
        // fifteen. Knopf 2 has sixteen, Knopf 1 equals Knopf 3 except that e is 12, and the last
        // two values are always 12.
        List<PatternConverter> rawPatterns = new ArrayList<PatternConverter>();
 
        /*
        *  Knopf 1
        */
        rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000,
                                             24, // b
                                             12, // e
                                             12, 12, 12, 12, 
                                             12, 12, 12, 12, 
                                             12, 12, 12, 12, 
                                             12, 12, 12, 12, 
                                             12, 12
                                             ));
        /*
        *  Knopf 2
        */
        rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000,
                                             24, // b
                                             24, // e
                                             24, 24, 24, 24, 
                                             24, 24, 24, 24, 
                                             24, 24, 24, 24, 
                                             24, 24, 24, 24, 
                                             12, 12
                                             ));
        /*
        *  Knopf 3
        */
        rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000,
                                             24, // b
                                             24, // e
                                             12, 12, 12, 12, 
                                             12, 12, 12, 12, 
                                             12, 12, 12, 12, 
                                             12, 12, 12, 12, 
                                             12, 12
                                             ));
        /*
        *  Knopf 4
        */
        rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000,
                                             24, // b
                                             24, // e
                                             24, 12, 12, 12,  
                                             12, 12, 12, 12, 
                                             12, 12, 12, 12, 
                                             12, 12, 12, 12, 
                                             12, 12
                                             ));
        /*
        *  Knopf 5
        */
        rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000,
                                             24, // b
                                             24, // e
                                             24, 24, 12, 12,  
                                             12, 12, 12, 12, 
                                             12, 12, 12, 12, 
                                             12, 12, 12, 12, 
                                             12, 12
                                             ));
        /*
        *  Knopf 6
        */
        rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000,
                                             24, // b
                                             24, // e
                                             24, 24, 24, 12,  
                                             12, 12, 12, 12, 
                                             12, 12, 12, 12, 
                                             12, 12, 12, 12, 
                                             12, 12
                                             ));
        /*
        *  Knopf 7
        */
        rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000,
                                             24, // b
                                             24, // e
                                             24, 24, 24, 24,  
                                             12, 12, 12, 12, 
                                             12, 12, 12, 12, 
                                             12, 12, 12, 12, 
                                             12, 12
                                             ));
        /*
        *  Knopf 8
        */
        rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000,
                                             24, // b
                                             24, // e
                                             24, 24, 24, 24, 
                                             24, 12, 12, 12, 
                                             12, 12, 12, 12, 
                                             12, 12, 12, 12, 
                                             12, 12
                                             ));
        /*
        *  Knopf 9
        */
        rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000,
                                             24, // b
                                             24, // e
                                             24, 24, 24, 24, 
                                             24, 24, 12, 12, 
                                             12, 12, 12, 12, 
                                             12, 12, 12, 12, 
                                             12, 12
                                             ));
        /*
        *  Knopf 10
        */
        rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000,
                                             24, // b
                                             24, // e
                                             24, 24, 24, 24, 
                                             24, 24, 24, 12, 
                                             12, 12, 12, 12, 
                                             12, 12, 12, 12, 
                                             12, 12 
                                             ));
        /*
        *  Knopf 11
        */
        rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000,
                                             24, // b
                                             24, // e
                                             24, 24, 24, 24, 
                                             24, 24, 24, 24, 
                                             12, 12, 12, 12, 
                                             12, 12, 12, 12,
                                             12, 12 
                                             ));
        /*
        *  Knopf 12
        */
        rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000,
                                             24, // b
                                             24, // e
                                             24, 24, 24, 24, 
                                             24, 24, 24, 24, 
                                             24, 12, 12, 12, 
                                             12, 12, 12, 12, 
                                             12, 12 
                                             ));
        /*
        *  Knopf 13
        */
        rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000,
                                             24, // b
                                             24, // e
                                             24, 24, 24, 24, 
                                             24, 24, 24, 24, 
                                             24, 24, 12, 12, 
                                             12, 12, 12, 12,
                                             12, 12 
                                             ));
        /*
        *  Knopf 14
        */
        rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000,
                                             24, // b
                                             24, // e
                                             24, 24, 24, 24, 
                                             24, 24, 24, 24, 
                                             24, 24, 24, 12, 
                                             12, 12, 12, 12, 
                                             12, 12 
                                             ));
        /*
        *  Knopf 15
        */
        rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000,
                                             24, // b
                                             24, // e
                                             24, 24, 24, 24, 
                                             24, 24, 24, 24, 
                                             24, 24, 24, 24, 
                                             12, 12, 12, 12, 
                                             12, 12 
                                             ));
        /*
        *  Knopf 16
        */
        rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000,
                                             24, // b
                                             24, // e
                                             24, 24, 24, 24, 
                                             24, 24, 24, 24, 
                                             24, 24, 24, 24, 
                                             24, 12, 12, 12, 
                                             12, 12 
                                             ));
        /*
        *  Knopf 17
        */
        rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000,
                                             24, // b
                                             24, // e
                                             24, 24, 24, 24, 
                                             24, 24, 24, 24, 
                                             24, 24, 24, 24, 
                                             24, 24, 12, 12, 
                                             12, 12 
                                             ));
        /*
        *  Knopf 18
        */
        rawPatterns.add(new PatternConverter(PatternType.Cycles, 38000,
                                             24, // b
                                             24, // e
                                             24, 24, 24, 24, 
                                             24, 24, 24, 24, 
                                             24, 24, 24, 24, 
                                             24, 24, 24, 12, 
                                             12, 12 
                                             ));

        /*
        *  Debugging
        */
        logDeviceInfo();               
 
        // The adapter turns each PatternConverter into a TransmitInfo for the detected transmitter
        // type; the loop keeps the list order, so the index mapping to the buttons carries over.
        PatternAdapter patternAdapter = new PatternAdapter(log,transmitterType);
        TransmitInfo[] transmitInfoArray = new TransmitInfo[rawPatterns.size()];
        int i=0;
        while(i<transmitInfoArray.length) {
        	transmitInfoArray[i] = patternAdapter.createTransmitInfo(rawPatterns.get(i));
            i++;
        }
        // Assigned only after every entry is converted, on the main thread in onCreate; the timer
        // task reads it later from its own thread.
        patterns = transmitInfoArray;
        
        /*
        *  Debugging
        */
        i=0;
        // Logs each converted code after its index, e.g. "Code 0: " followed by the TransmitInfo
        // text, so a code in the console can be matched to its button.
        for(TransmitInfo transmitInfo: patterns){
        	log.log(String.format("Code %d: ",i));
  			log.log(transmitInfo.toString());
            i++;
        }
        
    }

    /*
    *  Debugging
    */
    private void logDeviceInfo() {
        // Writes the device's brand, model and Android version fields from android.os.Build to the
        // log, so each console session records the hardware it ran on.
        log.log("BRAND: " + android.os.Build.BRAND);
        log.log("DEVICE: " + android.os.Build.DEVICE);
        log.log("MANUFACTURER: " + android.os.Build.MANUFACTURER);
        log.log("MODEL: " + android.os.Build.MODEL);
        log.log("PRODUCT: " + android.os.Build.PRODUCT);
        log.log("CODENAME: " + android.os.Build.VERSION.CODENAME);
        log.log("RELEASE: " + android.os.Build.VERSION.RELEASE);
        log.log("SDK_INT: " + android.os.Build.VERSION.SDK_INT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // start() runs on every resume, while stop() is called only from onDestroy.
        infraRed.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        infraRed.stop();
        // Timer.cancel() discards every scheduled task and lets the Timer thread end, so no new
        // run starts after this, though a run already in progress may finish.
        timer.cancel();
        if(log!=null)
            log.destroy();
    }

    // initialize Timer Task
    public void initializeTimerTask(){
    	// A new task is made only for the first of the held buttons, as each run sends every held
    	// button. run() executes on the Timer's background thread, not the main thread.
    	if (heldButtons++ > 0) return;
    	// Stored in timerTask so the last release can cancel it; a cancelled TimerTask can't be
    	// scheduled again, so a new one is built for each fresh hold.
    	timerTask = new TimerTask() {
            // Each tick checks all eighteen buttons in index order and sends every pressed one, so
            // with two buttons held, two codes go out back to back in one tick, each after its own
            // vibrate() call.
            @Override
            public void run() {
                // run on another thread
            	if (transmitButton0.isPressed()) {
                	// A 150 ms vibration inside a 180 ms period keeps the phone buzzing almost
                	// without pause while a button is held.
                	vibrate();    
		            log.log("Code: 0");
		            // The index must match the button: transmitButton0 sends patterns[0], the
		            // first list entry, Knopf 1.
		            TransmitInfo transmitInfo = patterns[0];
		            infraRed.transmit(transmitInfo);		            
                }
            	if (transmitButton1.isPressed()) {
                	vibrate();    
		            log.log("Code: 1");
		            TransmitInfo transmitInfo = patterns[1];
		            infraRed.transmit(transmitInfo);		            
                }
            	if (transmitButton2.isPressed()) {
                	vibrate();    
		            log.log("Code: 2");
		            TransmitInfo transmitInfo = patterns[2];
		            infraRed.transmit(transmitInfo);		            
                }
            	if (transmitButton3.isPressed()) {
                	vibrate();    
		            log.log("Code: 3");
		            TransmitInfo transmitInfo = patterns[3];
		            infraRed.transmit(transmitInfo);		            
                }            	
            	if (transmitButton4.isPressed()) {
                	vibrate();    
		            log.log("Code: 4");
		            TransmitInfo transmitInfo = patterns[4];
		            infraRed.transmit(transmitInfo);		            
                }
            	if (transmitButton5.isPressed()) {
                	vibrate();    
		            log.log("Code: 5");
		            TransmitInfo transmitInfo = patterns[5];
		            infraRed.transmit(transmitInfo);		            
                }
            	if (transmitButton6.isPressed()) {
                	vibrate();    
		            log.log("Code: 6");
		            TransmitInfo transmitInfo = patterns[6];
		            infraRed.transmit(transmitInfo);		            
                }
            	if (transmitButton7.isPressed()) {
                	vibrate();    
		            log.log("Code: 7");
		            TransmitInfo transmitInfo = patterns[7];
		            infraRed.transmit(transmitInfo);		            
                }
            	if (transmitButton8.isPressed()) {
                	vibrate();    
		            log.log("Code: 8");
		            TransmitInfo transmitInfo = patterns[8];
		            infraRed.transmit(transmitInfo);		            
                }
            	if (transmitButton9.isPressed()) {
                	vibrate();    
		            log.log("Code: 9");
		            TransmitInfo transmitInfo = patterns[9];
		            infraRed.transmit(transmitInfo);		            
                }
            	if (transmitButton10.isPressed()) {
                	vibrate();    
		            log.log("Code: 10");
		            TransmitInfo transmitInfo = patterns[10];
		            infraRed.transmit(transmitInfo);		            
                }
            	if (transmitButton11.isPressed()) {
                	vibrate();    
		            log.log("Code: 11");
		            TransmitInfo transmitInfo = patterns[11];
		            infraRed.transmit(transmitInfo);		            
                }
            	if (transmitButton12.isPressed()) {
                	vibrate();    
		            log.log("Code: 12");
		            TransmitInfo transmitInfo = patterns[12];
		            infraRed.transmit(transmitInfo);		            
                }
            	if (transmitButton13.isPressed()) {
                	vibrate();    
		            log.log("Code: 13");
		            TransmitInfo transmitInfo = patterns[13];
		            infraRed.transmit(transmitInfo);		            
                }
            	if (transmitButton14.isPressed()) {
                	vibrate();    
		            log.log("Code: 14");
		            TransmitInfo transmitInfo = patterns[14];
		            infraRed.transmit(transmitInfo);		            
                }
            	if (transmitButton15.isPressed()) {
                	vibrate();    
		            log.log("Code: 15");
		            TransmitInfo transmitInfo = patterns[15];
		            infraRed.transmit(transmitInfo);		            
                }
            	if (transmitButton16.isPressed()) {
                	vibrate();    
		            log.log("Code: 16");
		            TransmitInfo transmitInfo = patterns[16];
		            infraRed.transmit(transmitInfo);		            
                }
            	// Last of the eighteen checks; patterns[17] is the eighteenth list entry, so a
            	// shorter list would throw here on the Timer thread.
            	if (transmitButton17.isPressed()) {
                	vibrate();    
		            log.log("Code: 17");
		            TransmitInfo transmitInfo = patterns[17];
		            infraRed.transmit(transmitInfo);		            
                }
            }
        };
        // First run 10 ms after the press, then every 180 ms. At a fixed rate, late runs are
        // caught up in quick succession to keep the average; for example, if one tick's transmits
        // take 400 ms, the next runs follow right after it.
        timer.scheduleAtFixedRate(timerTask, 10, 180); //delay 10 ms, repeat 180 ms   
    }

     // Vibrationsfunktion
    public void vibrate() {
        // The Vibrator is looked up on each call; the calls come from run() on the Timer thread.
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // vibrate(long) takes milliseconds, so each call buzzes for 150 ms.
        v.vibrate(150);
    }

     // Bild ein-/ausblenden
    public void imageControl(boolean b) {
        // true shows the image and false hides it; INVISIBLE keeps its space in the layout, so the
        // other views don't shift when it appears.
        if (b)
        	image1.setVisibility(View.VISIBLE);        	
        else
        	image1.setVisibility(View.INVISIBLE);
    }
     
     // DP-Wert, für Rand um Scrollview
     public int getDPValue(int dp) {
    	 // applyDimension with COMPLEX_UNIT_DIP multiplies dp by the display density, and the cast
    	 // drops the fraction: 85 dp at density 1.5 gives 127.5, so 127 pixels.
    	 return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
     }
     
     // Öffnet Main2Activity
     public void openMain2Activity(){
         // Explicit intent for Main2Activity in this package; it is started for a result, and
         // request code 2 identifies this request in any result that comes back.
         Intent intent = new Intent(this, Main2Activity.class);
         startActivityForResult(intent, 2);
     }
     
}

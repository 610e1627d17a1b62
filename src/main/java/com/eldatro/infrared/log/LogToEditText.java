/*
 * Logs each message to Logcat at once and appends it to the console on the main thread. It calls
 * append directly when already on the main looper and posts to a main-looper Handler otherwise.
 * destroy() detaches the console, so appends that come later, or that are still queued, are
 * skipped.
 */
package com.eldatro.infrared.log;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.EditText;

/**
 * Writes each line to android.util.Log under a tag and appends it to an EditText console. Lines
 * logged from another thread are posted to the main thread, the only one that touches the view.
 */
public class LogToEditText {

    private final String tag;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile EditText console;

    public LogToEditText(EditText console, String tag) {
        this.console = console;
        this.tag = tag;
    }

    public void log(final String message) {
        Log.d(tag, message);
        // On the main thread the line is appended immediately, so it is in the view by the time
        // log() returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            append(message);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    append(message);
                }
            });
        }
    }

    private void append(String message) {
        // The volatile field is read once, so a destroy() between the null check and append()
        // cannot cause a NullPointerException.
        EditText target = console;
        if (target != null) {
            target.append(message + "\n");
        }
    }

    /**
     * Stops writing to the console; lines still waiting for the main thread are dropped.
     */
    public void destroy() {
        console = null;
    }
}

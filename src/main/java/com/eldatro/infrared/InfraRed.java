/*
 * Works out which kind of IR transmitter the device has, keeps the type it is given, and sends
 * TransmitInfo patterns through ConsumerIrManager only between start() and stop(). Callers go
 * detect(), then createTransmitter(type), then start(), then any number of transmit() calls, then
 * stop(). The volatile irManager is the state that a sender thread shares with the thread that
 * starts and stops the transmitter.
 */
package com.eldatro.infrared;

import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Build;

import com.eldatro.infrared.log.LogToEditText;
import com.eldatro.infrared.transmit.TransmitInfo;
import com.eldatro.infrared.transmit.TransmitterType;

import java.util.Arrays;
import java.util.List;

/**
 * Finds the device's IR emitter and sends patterns through Android's ConsumerIrManager.
 * transmit() may be called from a background thread.
 */
public class InfraRed {

    /** Releases whose ConsumerIrManager counted the pattern in carrier cycles. */
    private static final List<String> CYCLE_RELEASES = Arrays.asList("4.4", "4.4.1", "4.4.2");

    private final Context context;
    private final LogToEditText log;
    private TransmitterType transmitterType = TransmitterType.NoEmitter;
    /** Set by start() and cleared by stop(); null while nothing can be sent. */
    private volatile ConsumerIrManager irManager;

    public InfraRed(Context context, LogToEditText log) {
        this.context = context;
        this.log = log;
    }

    public TransmitterType detect() {
        ConsumerIrManager ir = (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE);
        TransmitterType type;
        // A missing IR service gives NoEmitter in the same way as a device that reports no
        // emitter.
        if (ir == null || !ir.hasIrEmitter()) {
            type = TransmitterType.NoEmitter;
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT
                && CYCLE_RELEASES.contains(Build.VERSION.RELEASE)) {
            // Both tests must hold: SDK 19 with release "4.4.2" gives cycles, while SDK 19 with
            // "4.4.3" or "4.4.4" is not in the list and falls through to microseconds.
            type = TransmitterType.ConsumerIrCycles;
        } else {
            type = TransmitterType.ConsumerIrMicroseconds;
        }
        log.log("Detected: " + type + " (Android " + Build.VERSION.RELEASE + ")");
        return type;
    }

    public void createTransmitter(TransmitterType type) {
        transmitterType = type;
        log.log("Transmitter created: " + type);
    }

    /**
     * Makes the transmitter ready. It may come again while started, and then does nothing.
     */
    public void start() {
        // A repeated start() returns here without logging anything.
        if (irManager != null) {
            return;
        }
        // transmitterType is still NoEmitter until createTransmitter() runs, so calling start()
        // first only logs this line.
        if (transmitterType == TransmitterType.NoEmitter) {
            log.log("No IR emitter: transmitter not started");
            return;
        }
        irManager = (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE);
        log.log("Transmitter started");
    }

    public void stop() {
        // This runs without a check, so stop() also logs "stopped" when nothing was started.
        irManager = null;
        log.log("Transmitter stopped");
    }

    public void transmit(TransmitInfo info) {
        // irManager is read once into a local, so a stop() on another thread between the null
        // check and the send cannot make this call hit null.
        ConsumerIrManager ir = irManager;
        if (ir == null) {
            // The message tells why nothing was sent: the type chosen is NoEmitter, or start() has
            // not run or stop() has run.
            log.log(transmitterType == TransmitterType.NoEmitter
                    ? "No IR emitter: nothing sent" : "Transmitter not started: nothing sent");
            return;
        }
        ir.transmit(info.getFrequency(), info.getPattern());
        log.log("Sent " + info);
    }
}

/*
 * Unlike the platform class, transmit() here sends nothing and only records the frequency and a
 * copy of the pattern, and hasIrEmitter() returns a static flag that reset() sets back to true.
 */
package com.eldatro.infrared.stubs;

import android.content.Context;
import android.hardware.ConsumerIrManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IR emitter, a device that Robolectric (the host here) does not have: a
 * Robolectric shadow of ConsumerIrManager, registered in robolectric.properties, that records each
 * transmission for the tests instead of sending it. It reports an emitter unless a test says
 * otherwise.
 */
@Implements(ConsumerIrManager.class)
public class ShadowConsumerIrManager {

    /** One call of transmit(frequency, pattern). */
    public static final class Transmission {
        public final int frequency;
        public final int[] pattern;

        Transmission(int frequency, int[] pattern) {
            this.frequency = frequency;
            this.pattern = pattern;
        }
    }

    private static final List<Transmission> transmissions = new ArrayList<>();
    private static volatile boolean hasIrEmitter = true;

    /** Skips the platform's lookup of the IR service, which Robolectric does not publish. */
    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected boolean hasIrEmitter() {
        return hasIrEmitter;
    }

    @Implementation
    protected void transmit(int carrierFrequency, int[] pattern) {
        synchronized (transmissions) {
            transmissions.add(new Transmission(carrierFrequency, pattern.clone()));
        }
    }

    public static void setHasIrEmitter(boolean value) {
        hasIrEmitter = value;
    }

    public static List<Transmission> getTransmissions() {
        synchronized (transmissions) {
            return new ArrayList<>(transmissions);
        }
    }

    @Resetter
    public static void reset() {
        hasIrEmitter = true;
        synchronized (transmissions) {
            transmissions.clear();
        }
    }
}

/*
 * Pairs a carrier frequency in Hz with a pattern; the array is stored and returned without a copy.
 * toString() gives text such as "38000 Hz [632, 316]", which the screen tests look for in the
 * console.
 */
package com.eldatro.infrared.transmit;

import java.util.Arrays;

/**
 * A carrier frequency in Hz and the on/off pattern as the transmitter takes it.
 */
public class TransmitInfo {

    private final int frequency;
    private final int[] pattern;

    public TransmitInfo(int frequency, int[] pattern) {
        this.frequency = frequency;
        this.pattern = pattern;
    }

    public int getFrequency() {
        return frequency;
    }

    public int[] getPattern() {
        return pattern;
    }

    @Override
    public String toString() {
        return frequency + " Hz " + Arrays.toString(pattern);
    }
}

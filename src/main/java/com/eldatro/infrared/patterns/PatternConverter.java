/*
 * Keeps its own copy of a pattern of carrier-cycle counts together with its frequency, and hands
 * out fresh arrays either in cycles or converted to microseconds.
 */
package com.eldatro.infrared.patterns;

/**
 * Holds a raw on/off pattern with its carrier frequency and gives it as carrier cycles or as
 * microseconds.
 */
public class PatternConverter {

    private final int frequency;
    private final int[] cycles;

    /**
     * @param type the unit of pattern; the screens give carrier cycles
     */
    public PatternConverter(PatternType type, int frequency, int... pattern) {
        this.frequency = frequency;
        // The pattern is cloned here and again in toCycles(), so neither the caller's array nor a
        // returned one can change the stored pattern.
        this.cycles = pattern.clone();
    }

    public int getFrequency() {
        return frequency;
    }

    public int[] toCycles() {
        return cycles.clone();
    }

    /**
     * Each count of cycles as microseconds, rounded: cycles * 1,000,000 / frequency.
     */
    public int[] toMicroseconds() {
        int[] micros = new int[cycles.length];
        for (int i = 0; i < cycles.length; i++) {
            // The double arithmetic avoids int overflow of cycles * 1000000. At 38000 Hz, 24
            // cycles gives 631.58, which rounds to 632, and 12 cycles gives 315.79, which rounds
            // to 316.
            micros[i] = (int) Math.round(cycles[i] * 1000000.0 / frequency);
        }
        return micros;
    }
}

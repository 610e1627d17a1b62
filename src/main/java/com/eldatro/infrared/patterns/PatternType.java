package com.eldatro.infrared.patterns;

/**
 * The unit a raw pattern is given in.
 */
public enum PatternType {
    /** Counts of carrier cycles. */
    Cycles
}

/*
 * Decides once, from the transmitter type, whether patterns go out as cycles or as microseconds,
 * and builds TransmitInfo from a PatternConverter to match. Every type except ConsumerIrCycles,
 * NoEmitter included, gives microseconds.
 */
package com.eldatro.infrared.patterns;

import com.eldatro.infrared.log.LogToEditText;
import com.eldatro.infrared.transmit.TransmitInfo;
import com.eldatro.infrared.transmit.TransmitterType;

/**
 * Turns raw patterns into TransmitInfo in the unit the detected transmitter takes: carrier cycles
 * for ConsumerIrCycles, microseconds otherwise.
 */
public class PatternAdapter {

    private final boolean inCycles;

    public PatternAdapter(LogToEditText log, TransmitterType transmitterType) {
        inCycles = transmitterType == TransmitterType.ConsumerIrCycles;
        log.log("Patterns in " + (inCycles ? "cycles" : "microseconds"));
    }

    public TransmitInfo createTransmitInfo(PatternConverter converter) {
        // The frequency passes through unchanged; only the unit of the pattern differs.
        int[] pattern = inCycles ? converter.toCycles() : converter.toMicroseconds();
        return new TransmitInfo(converter.getFrequency(), pattern);
    }
}

package com.eldatro.infrared.transmit;

/**
 * The kinds of IR transmitter that InfraRed.detect() can find.
 */
public enum TransmitterType {
    /** ConsumerIrManager taking the pattern in microseconds (Android 4.4.3 and later). */
    ConsumerIrMicroseconds,
    /** ConsumerIrManager taking the pattern in carrier cycles (Android 4.4 to 4.4.2). */
    ConsumerIrCycles,
    /** No IR emitter on this device. */
    NoEmitter
}

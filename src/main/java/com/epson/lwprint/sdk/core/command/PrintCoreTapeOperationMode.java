/*
 * Maps tape operation modes to integer codes and back, where the cut mode uses the negative code
 * -1 rather than 1.
 */
package com.epson.lwprint.sdk.core.command;

public enum PrintCoreTapeOperationMode {
    PrintCoreTapeOperationModeTapeFeed(0),
    PrintCoreTapeOperationModeTapeCut(-1);

    private int intValue;
    private PrintCoreTapeOperationMode(int v) { intValue = v; }
    public int getIntValue() { return intValue; }

    /**
     * Any value other than 0 or -1 yields null.
     */
    public static PrintCoreTapeOperationMode valueOf(int value) {
        for (PrintCoreTapeOperationMode e : values()) {
            if (e.getIntValue() == value) {
                return e;
            }
        }
        return null;
    }
}

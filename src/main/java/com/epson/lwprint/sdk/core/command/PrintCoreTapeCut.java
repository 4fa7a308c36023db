/*
 * Converts tape-cut settings to the integer codes 0 to 2 and back, with valueOf(int) returning
 * null for any other code.
 */
package com.epson.lwprint.sdk.core.command;

public enum PrintCoreTapeCut {
    PrintCoreTapeCutEachLabel(0),
    PrintCoreTapeCutAfterJob(1),
    PrintCoreTapeCutNotCut(2);

    private int intValue;
    private PrintCoreTapeCut(int v) { intValue = v; }
    public int getIntValue() { return intValue; }

    /**
     * Codes equal ordinals here, but the lookup still compares getIntValue().
     */
    public static PrintCoreTapeCut valueOf(int value) {
        for (PrintCoreTapeCut e : values()) {
            if (e.getIntValue() == value) {
                return e;
            }
        }
        return null;
    }

}

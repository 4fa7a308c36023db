/*
 * Maps tape-cut parameter choices to integer codes and back; valueOf(int) checks each constant in
 * turn and returns null for an unmatched code such as 3.
 */
package com.epson.lwprint.sdk.core.command;

public enum PrintCoreParameterTapeCut {
    PrintCoreParameterTapeCutEachLabel(0),
    PrintCoreParameterTapeCutAfterJob(1),
    PrintCoreParameterTapeCutDontCut(2);

    private int intValue;

    private PrintCoreParameterTapeCut(int v) { intValue = v; }
    public int getIntValue() { return intValue; }

    /**
     * Overloads the inherited valueOf(String), so callers must check for a null result.
     */
    public static PrintCoreParameterTapeCut valueOf(int value) {
        for (PrintCoreParameterTapeCut e : values()) {
            if (e.getIntValue() == value) {
                return e;
            }
        }
        return null;
    }

}

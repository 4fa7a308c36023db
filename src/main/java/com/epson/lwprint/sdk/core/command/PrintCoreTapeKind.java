/*
 * Holds a single tape kind with code 0; valueOf(int) returns it for 0 and null for every other
 * value.
 */
package com.epson.lwprint.sdk.core.command;

public enum PrintCoreTapeKind {
    PrintCoreTapeKindNormal(0);

    private int intValue;
    private PrintCoreTapeKind(int v) { intValue = v; }
    public int getIntValue() { return intValue; }

    public static PrintCoreTapeKind valueOf(int value) {
        for (PrintCoreTapeKind e : values()) {
            if (e.getIntValue() == value) {
                return e;
            }
        }
        return null;
    }

}

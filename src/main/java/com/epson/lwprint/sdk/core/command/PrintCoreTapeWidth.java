/*
 * Maps tape widths to the integer codes 0 to 11 plus -1, and back; an unmatched code returns null,
 * not PrintCoreTapeWidthUnknown.
 */
package com.epson.lwprint.sdk.core.command;

public enum PrintCoreTapeWidth {
    PrintCoreTapeWidthNone(0),
    PrintCoreTapeWidth4mm(1),
    PrintCoreTapeWidth6mm(2),
    PrintCoreTapeWidth9mm(3),
    PrintCoreTapeWidth12mm(4),
    PrintCoreTapeWidth18mm(5),
    PrintCoreTapeWidth24mm(6),
    PrintCoreTapeWidth36mm(7),
    PrintCoreTapeWidth24mmCable(8),
    PrintCoreTapeWidth36mmCable(9),
    PrintCoreTapeWidth50mm(10),
    PrintCoreTapeWidth100mm(11),
    /**
     * Declared last, so its ordinal is 12 while its code is -1.
     */
    PrintCoreTapeWidthUnknown(-1);

    private int intValue;
    private PrintCoreTapeWidth(int v) { intValue = v; }
    public int getIntValue() { return intValue; }

    /**
     * For example, 5 returns PrintCoreTapeWidth18mm and 12 returns null.
     */
    public static PrintCoreTapeWidth valueOf(int value) {
        for (PrintCoreTapeWidth e : values()) {
            if (e.getIntValue() == value) {
                return e;
            }
        }
        return null;
    }
}

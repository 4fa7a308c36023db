/*
 * Four printer model codes, 1000, 1001, 1100 and 1101, passed as ints to native code by
 * CommandFilter.getOperationFromStatus. valueOf(int) returns null for any other code, 0 included.
 */
package com.epson.lwprint.sdk.core.command;

public enum PrintCoreModelNumber {
    /**
     * LW-1000P
     */
    PrintCoreModelNumberLW1000P(1000),

    /**
     * LW-600P
     */
    PrintCoreModelNumberLW600P(1001),

    /**
     * OK-1000P
     */
    PrintCoreModelNumberOK1000P(1100),

    /**
     * OK-600P
     */
    PrintCoreModelNumbeOK600P(1101),

    ;

    private int intValue;

    private PrintCoreModelNumber(int value) {
        intValue = value;
    }

    public int getIntValue() {
        return intValue;
    }

    static public PrintCoreModelNumber valueOf (int value) {
        for (PrintCoreModelNumber item : values()) {
            if (item.getIntValue() == value) {
                return item;
            }
        }
        return null;
    }
}

/*
 * Operations a caller can request, each carrying the int code that
 * CommandFilter.getOperationFromStatus passes to native code. valueOf(int) returns null for any
 * code other than 0, 1 and 2.
 */
package com.epson.lwprint.sdk.core.command;

public enum DemandOperation {
    DemandOperationPrint(0),
    DemandOperationTapeFeed(1),
    DemandOperationTapeWidth(2);

    private int intValue;

    private DemandOperation(int value) {
        intValue = value;
    }

    public int getIntValue() {
        return intValue;
    }

    static public DemandOperation valueOf(int value) {
        for (DemandOperation item : values()) {
            if (item.getIntValue() == value) {
                return item;
            }
        }
        return null;
    }
}

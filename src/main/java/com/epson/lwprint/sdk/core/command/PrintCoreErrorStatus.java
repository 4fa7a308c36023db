/*
 * Result codes, with 0 for success and negative numbers for failures: -1 to -6, and -1000 for use
 * elsewhere. valueOf(int) returns the constant with that code, or null for codes such as -7 or any
 * positive number.
 */
package com.epson.lwprint.sdk.core.command;

public enum PrintCoreErrorStatus {
    /**
     * 成功
     */
    PrintCoreErrorStatusNoError(0),

    /**
     * 接続に失敗
     */
    PrintCoreErrorStatusConnectionFailed(-1),

    /**
     * 切断された
     */
    PrintCoreErrorStatusDisconnected(-2),

    /**
     * デバイスがビジー
     */
    PrintCoreErrorStatusDeviceBusy(-3),

    /**
     * Out of memory
     */
    PrintCoreErrorStatusOutOfMemory(-4),

    /**
     * デバイスエラー
     */
    PrintCoreErrorStatusDeviceError(-5),

    /**
     * 通信エラー
     */
    PrintCoreErrorStatusCommunicationError(-6),

    /**
     * 他で使用中
     */
    PrintCoreErrorStatusOtherUsing(-1000),

    ;


    private int intValue;
    private PrintCoreErrorStatus(int value) {
        intValue = value;
    }

    public int getIntValue() {
        return intValue;
    }

    static public PrintCoreErrorStatus valueOf(int value) {
        for (PrintCoreErrorStatus item : values()) {
            if (item.getIntValue() == value) {
                return item;
            }
        }
        return null;
    }
}

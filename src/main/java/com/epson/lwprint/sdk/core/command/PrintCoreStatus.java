/*
 * Maps status values to integer codes and back, where the codes run 0 to 5, 16 to 19 and 72 to 75,
 * so gaps decode to null.
 */
package com.epson.lwprint.sdk.core.command;

public enum PrintCoreStatus {
    PrintCoreStatusIdle(0),
    PrintCoreStatusFeeding(1),
    PrintCoreStatusPrinting(2),
    PrintCoreStatusDataSending(3),
    PrintCoreStatusFeedEnd(4),
    PrintCoreStatusPrintEnd(5),
    /**
     * From here the codes no longer match ordinals: this constant has ordinal 6 but code 16.
     */
    PrintCoreStatusDemoPrinting(16),
    PrintCoreStatusDeviceFeeding(17),
    PrintCoreStatusDevicePrinting(18),
    PrintCoreStatusFirmwareUpdating(19),
    PrintCoreStatusEngraving(72),
    PrintcoreStatusEngravingEnd(73),
    PrintCoreStatusEngravingFeed(74),
    PrintCoreStatusEngravingFeedEnd(75);

    private int intValue;
    private PrintCoreStatus(int v) { intValue = v; }
    public int getIntValue() { return intValue; }

    /**
     * Walks values() in order, so 16 returns PrintCoreStatusDemoPrinting while 6 matches nothing
     * and returns null.
     */
    public static PrintCoreStatus valueOf(int value) {
        for (PrintCoreStatus e : values()) {
            if (e.getIntValue() == value) {
                return e;
            }
        }
        return null;
    }
}

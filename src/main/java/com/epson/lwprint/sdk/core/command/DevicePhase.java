package com.epson.lwprint.sdk.core.command;

/**
 * Device phases with codes 0 to 3 and 10, sent by getIntValue to
 * CommandFilter.getOperationFromStatus. valueOf(int) does a linear search and returns null for
 * other codes, such as 4 through 9.
 */
public enum DevicePhase {
    /**
     * デバイスが空いている状態
     */
    DevicePhaseIdle(0),

    /**
     * 印刷中
     */
    DevicePhasePrinting(1),

    /**
     * テープ送り中
     */
    DevicePhaseTapeFeeding(2),

    /**
     * デバイスが占有されている状態
     */
    DevicePhaseOccupation(3),

    DevicePhasePrintProcessing(10);

    private int intValue;

    private DevicePhase(int value) {
        intValue = value;
    }

    public int getIntValue() {
        return intValue;
    }

    static public DevicePhase valueOf(int value) {
        for (DevicePhase item : values()) {
            if (item.getIntValue() == value) {
                return item;
            }
        }
        return null;
    }
}

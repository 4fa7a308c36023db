/*
 * Device error codes: 0 for no error, then codes at 1, 6, 21, 32–36, 48 and 64–69. OperationMode
 * takes its error constants' numbers from these, so editing a code here also renumbers the
 * matching OperationMode. valueOf(int) scans values() and returns null for unlisted codes such as
 * 2, so callers must check for null.
 */
package com.epson.lwprint.sdk.core.command;

public enum PrintCoreDeviceStatus {
    /**
     * エラーなし
     */
    PrintCoreDeviceStatusNoError(0),

    /**
     * カッターエラー
     */
    PrintCoreDeviceStatusCutterError(1),

    /**
     * Tape cartridge がない状態
     */
    PrintCoreDeviceStatusNoTapeCartridge(6),

    /**
     * ヘッド過熱
     */
    PrintCoreDeviceStatusHeadOverheated(21),

    /**
     * プリンタキャンセル
     */
    PrintCoreDeviceStatusPrinterCancel(32),

    /**
     * カバーオープン状態
     */
    PrintCoreDeviceStatusCoverOpen(33),

    /**
     * 低電圧
     */
    PrintCoreDeviceStatusLowVoltage(34),

    /**
     * 電源オフによるキャンセル
     */
    PrintCoreDeviceStatusPowerOffCancel(35),

    /**
     * テープ排出エラー
     */
    PrintCoreDeviceStatusTapeEjectError(36),

    /**
     * テープ送りエラー
     */
    PrintCoreDeviceStatusTapeFeedError(48),

    /**
     * インクリボンにたるみがある
     */
    PrintCoreDeviceStatusInkRibbonSlack(64),

    /**
     * インクリボン切れ
     */
    PrintCoreDeviceStatusInkRibbonShort(65),

    /**
     * テープ・エンド
     */
    PrintCoreDeviceStatusTapeEnd(66),

    /**
     * ラベルカットエラー
     */
    PrintCoreDeviceStatusCutLabelError(67),

    /**
     * 温度エラー
     */
    PrintCoreDeviceStatusTemperatureError(68),

    /**
     * パラメータ不足
     */
    PrintCoreDeviceStatusInsufficientParameters(69),

    ;

    /**
     * Fixed at construction, and read through getIntValue both by
     * CommandFilter.getOperationFromStatus and by OperationMode's constant initializers.
     */
    private int intValue;

    private PrintCoreDeviceStatus(int value) {
        intValue = value;
    }

    public int getIntValue() {
        return intValue;
    }

    static public PrintCoreDeviceStatus valueOf(int value) {
        for (PrintCoreDeviceStatus item : values()) {
            if (item.getIntValue() == value) {
                return item;
            }
        }
        return null;
    }
}

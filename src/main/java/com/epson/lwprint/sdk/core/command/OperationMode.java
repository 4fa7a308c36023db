/*
 * Outcome codes returned by CommandFilter.getOperationFromStatus. The first group copies its
 * numbers from PrintCoreDeviceStatus, so a device error and its operation mode share one code, and
 * changing a code there changes it here. Codes 246 to 255 are fixed values outside that range, and
 * -3 and -2 cover tape-width mismatch and reprint after a device error. Every code is distinct, so
 * valueOf(int) can match at most one constant.
 */
package com.epson.lwprint.sdk.core.command;

public enum OperationMode {

    /**
     * 実行可能な状態
     */
    OperationModeContinue(PrintCoreDeviceStatus.PrintCoreDeviceStatusNoError.getIntValue()),

    /**
     * カッターエラー
     */
    OperationModeCutterError(PrintCoreDeviceStatus.PrintCoreDeviceStatusCutterError.getIntValue()),
    /**
     * テープカートリッジなし状態である
     */
    OperationModeNoTape(PrintCoreDeviceStatus.PrintCoreDeviceStatusNoTapeCartridge.getIntValue()),

    /**
     * ヘッド過熱である
     */
    OperationModeHeadOverheated(PrintCoreDeviceStatus.PrintCoreDeviceStatusHeadOverheated.getIntValue()),

    /**
     * プリンタ側で取り消された状態である
     */
    OperationModePrinterCancel(PrintCoreDeviceStatus.PrintCoreDeviceStatusPrinterCancel.getIntValue()),

    /**
     * カバーがオープンである
     */
    OperationModeCoverOpen(PrintCoreDeviceStatus.PrintCoreDeviceStatusCoverOpen.getIntValue()),

    /**
     * 低電圧である
     */
    OperationModeLowVoltage(PrintCoreDeviceStatus.PrintCoreDeviceStatusLowVoltage.getIntValue()),

    /**
     * 電源オフによるキャンセル
     */
    OperationModePowerOffCancel(PrintCoreDeviceStatus.PrintCoreDeviceStatusPowerOffCancel.getIntValue()),

    /**
     * テープ排出エラー
     */
    OperationModeTapeEject(PrintCoreDeviceStatus.PrintCoreDeviceStatusTapeEjectError.getIntValue()),

    /**
     * テープフィードエラー
     */
    OperationModeTapeFeedError(PrintCoreDeviceStatus.PrintCoreDeviceStatusTapeFeedError.getIntValue()),

    /**
     * インクリボンにたるみがある
     */
    OperationModeInkRibbonSlack(PrintCoreDeviceStatus.PrintCoreDeviceStatusInkRibbonSlack.getIntValue()),

    /**
     * インクリボンが尽きている
     */
    OperationModeInkRibbonShort(PrintCoreDeviceStatus.PrintCoreDeviceStatusInkRibbonShort.getIntValue()),

    /**
     * テープエンドである
     */
    OperationModeTapeEnd(PrintCoreDeviceStatus.PrintCoreDeviceStatusTapeEnd.getIntValue()),

    /**
     * ラベルのカットエラーである
     */
    OperationModeCutLabelError(PrintCoreDeviceStatus.PrintCoreDeviceStatusCutLabelError.getIntValue()),

    /**
     * 温度エラー
     */
    OperationModeTemperatureError(PrintCoreDeviceStatus.PrintCoreDeviceStatusTemperatureError.getIntValue()),

    /**
     * 印刷に必要なパラメータがたらない
     */
    OperationModeInsufficientParameters(PrintCoreDeviceStatus.PrintCoreDeviceStatusInsufficientParameters.getIntValue()),

    /**
     * ステータス取得コマンドが失敗した
     */
    OperationModeWithInvalid(246),

    /**
     * リボンとテープの組み合わせが正しくない
     */
    OperationModeRibbonUnmatch(247),

    /**
     * オートカット機能失敗
     */
    OperationModeAutoCutFailure(248),

    /**
     * リボンがない状態
     */
    OperationModeRibbonNothing(249),

    /**
     * 他で使用中
     */
    OperationModeOtherUsing(250),

    /**
     * ファームウェアアップデート中
     */
    OperationModeFirmwareUpdating(251),

    /**
     * デバイス使用中
     */
    OperationModeDeviceUsing(252),

    /**
     * テープ幅が異なる
     */
    OperationModeTapeWidthDiffers(253),

    /**
     * リプリントが必要
     */
    OperationModeReprint(254),

    /**
     * Unknownエラー
     */
    OperationModeUnknownError(255),

    /**
     * デバイスのテープ幅が指定したテープ幅と一致しない
     */
    OperationModeDeviceTapeWidthDiffers(-3),

    /**
     * デバイスエラーのためリプリントが必要
     */
    OperationModeDeviceErrorReprint(-2),

    ;

    /**
     * Set once by the constructor, either copied from a PrintCoreDeviceStatus constant or given as
     * a literal.
     */
    private int intValue;

    private OperationMode(int value) {
        intValue = value;
    }

    public int getIntValue() {
        return intValue;
    }

    /**
     * Narrows the code to a signed byte: 0 to 69 and the negatives stay as they are, while 246
     * becomes -10 and 255 becomes -1.
     */
    public int getValue() {
        return (byte) intValue;
    }

    /**
     * Scans values() in declaration order and returns null for unlisted codes, such as 100 or a
     * native result outside this list.
     */
    static public OperationMode valueOf(int value) {
        for (OperationMode item : values()) {
            if (item.getIntValue() == value) {
                return item;
            }
        }
        return null;
    }
}

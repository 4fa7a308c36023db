package com.epson.lwprint.sdk.core.command;

/**
 * サービスの処理フェーズ
 */
public enum PrintCoreJobPhase {
    /**
     * 印刷ジョブ準備
     */
    PrintCoreJobPhasePrepare(1),

    /**
     * 印刷ジョブ処理中
     */
    PrintCoreJobPhaseProcessing(2),

    /**
     * 印刷待ち
     */
    PrintCoreJobPhaseWaitingForPrint(3),

    /**
     * 印刷ジョブ完了
     */
    PrintCoreJobPhaseComplete(4),

    ;

    /**
     * Set once by the constructor. The codes run from 1 to 4, so valueOf(int) returns null for 0
     * or any code above 4.
     */
    private int intValue;

    private PrintCoreJobPhase(int value) {
        intValue = value;
    }

    public int getIntValue() {
        return intValue;
    }

    static public PrintCoreJobPhase valueOf(int value) {
        for (PrintCoreJobPhase item : values()) {
            if (item.getIntValue() == value) {
                return item;
            }
        }
        return null;
    }
}

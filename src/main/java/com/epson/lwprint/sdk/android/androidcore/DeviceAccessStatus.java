/*
 * Maps each connection outcome to a fixed integer code, and turns a code back into its constant.
 */
package com.epson.lwprint.sdk.android.androidcore;

public enum DeviceAccessStatus
{
    /*!
     @constant DeviceAccessStatusConnectionSuccess
     @discussion 接続完了.
     */
    DeviceAccessStatusConnectionSuccess (0 ),
    
    /*!
     @constant DeviceAccessStatusDisconnectionSuccess
     @discussion 切断完了.
     */
    DeviceAccessStatusDisconnectionSuccess ( 1),
    
    /*!
     @constant DeviceAccessStatusPortOpenError
     @discussion ポートがオープンできない場合.
     */
    DeviceAccessStatusPortOpenError ( -2),
    
    /*!
     @constant DeviceAccessStatusConnectionFailure
     @discussion 接続失敗.
     */
    DeviceAccessStatusConnectionFailure (  -1);
    
    /**
     * Set once from the constructor argument, so each constant keeps its code for good.
     */
    private int intValue;
    DeviceAccessStatus(int value)
    {
        this.intValue = value;
    }

    public int getIntValue()
    {
        return this.intValue;
    }
    
    /**
     * Searches every constant in declaration order for a matching code; valueOf(-2) returns
     * DeviceAccessStatusPortOpenError, while an unknown code such as 5 returns null.
     */
    public static DeviceAccessStatus valueOf(int value)
    {
        DeviceAccessStatus enumArray[] = DeviceAccessStatus.values();
        
        for(DeviceAccessStatus deviceAccessStatus : enumArray)
        {
            if(deviceAccessStatus.getIntValue() == value)
            {
                return deviceAccessStatus;
            }
        }
        
        return null;
    }
}

/*
 * Wi-Fi Direct printers use the same TCP and UDP port-9100 path, plus two helpers that read the
 * device address and status from printer info.
 */
package com.epson.lwprint.sdk.android.androidcore;

import java.util.Map;

public class DeviceConnectionWifiDirect extends DeviceConnectionPort9100TCP
{
    private final String TAG = this.getClass().getSimpleName();

    public DeviceConnectionWifiDirect(Map<String, String> printerInfo)
    {
        super(printerInfo);
    }

    public String getDeviceAddress(Map<String, String> printerInfo)
    {
    	// Returns the "Serial Number" entry as the device address, or null when no map is given.
    	if(printerInfo != null)
    	{
    		return printerInfo.get("Serial Number");
    	}
        return null;
    }
    
    public String getDeviceStatus(Map<String, String> printerInfo)
    {
    	// Returns the "Device Status" entry, or null for a null map.
    	if(printerInfo != null)
    	{
    		return printerInfo.get("Device Status");
    	}
        return null;
    }
}

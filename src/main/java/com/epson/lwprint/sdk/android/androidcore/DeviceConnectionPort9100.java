/*
 * Shared base for port-9100 connections: it drops the base access manager so each subclass can
 * install its own.
 */
package com.epson.lwprint.sdk.android.androidcore;

import java.io.InputStream;
import java.util.Map;

public class DeviceConnectionPort9100 extends DeviceConnection
{
    public DeviceConnectionPort9100(Map<String, String> printInfo)
    {
        super(printInfo);
        
        this.accessManager = null;
    }
    
    public String getIpAddress(Map<String, String> printerInfo)
    {
    	if(printerInfo != null)
    	{
    		// The "host" entry holds the printer address; a null map gives null.
    		return printerInfo.get("host");
    	}
        return null;
    }

    public int openStream(InputStream stream)
    {
    	return 0;
    }
}

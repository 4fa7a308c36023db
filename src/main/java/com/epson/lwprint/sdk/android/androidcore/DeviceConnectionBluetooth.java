/*
 * Talks to a printer over Bluetooth through a DeviceManager, addressed by the "Serial Number"
 * entry of the printer info. While printProcessing is set, open reuses a live link and close
 * leaves it up, so a print job keeps a single session. compulsionClose clears that flag before
 * closing. Each real close records a timestamp that open uses to space out reconnects.
 */
package com.epson.lwprint.sdk.android.androidcore;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.epson.lwprint.sdk.LWPrintLogger;
import com.epson.lwprint.sdk.LWPrintProductInformation;

import java.util.Map;

public class DeviceConnectionBluetooth extends DeviceConnection
{
	private static final int DEVICE_CONNECTION_STATUS_TIMEOUT_BLUETOOTH = (60*1000);
	private static final int DEVICE_CONNECTION_OPEN_INTERVAL = 500;
	private static final int WRITE_TIMEOUT = 20000;
	private static final int READ_TIMEOUT = 20000;

	private final String TAG = this.getClass().getSimpleName();
	
    int _connectionID;
    boolean _disconnected;
    long _lastSessionDate;

	private BluetoothAdapter btAdapter;
	private DeviceManager deviceManager;
	
	public DeviceConnectionBluetooth(Map<String, String> printerInfo)
	{
		super(printerInfo);
		
		// Replaces the plain manager built by the base constructor, so status length is computed
		// again for the new one.
		this.accessManager = new AccessManagerBluetooth(this);
		
		LWPrintProductInformation productInformation = new LWPrintProductInformation();
		this.accessManager.statusLength = productInformation.getStatusLengthForModel(this.printerInfo.get("usbmdl"));

        this._disconnected = true;
		this.btAdapter = BluetoothAdapter.getDefaultAdapter();
		this.deviceManager = new DeviceManager(this);
		this._lastSessionDate = System.currentTimeMillis();
	}

	public boolean open()
	{
		String serialNumber = this.printerInfo.get("Serial Number");
		BluetoothDevice device;
		boolean result = false;
		
		if (this.btAdapter == null)
		{
			return false;
		}
		
		// While a print is in progress and the link is still up, the existing link is reused
		// instead of opening a second one.
		if(printProcessing && deviceManager.isConnected())
		{
			LWPrintLogger.d(TAG, "Bluetooth socket is already open, but does not open.");
			
			this._disconnected = false;
			return true;
		}
		
		// The wait is the full 500 ms, not the remainder: a close 200 ms ago makes the reconnect
		// start about 700 ms after it.
		if ((System.currentTimeMillis() - this._lastSessionDate) < DEVICE_CONNECTION_OPEN_INTERVAL)
		{
			try
			{
				Thread.sleep(DEVICE_CONNECTION_OPEN_INTERVAL);
			}
			catch (Exception e) 
			{
			}
		}
		
		device = this.btAdapter.getRemoteDevice(serialNumber);

		result = this.deviceManager.connect(device);
		
		if(result)
        {
            this._disconnected = false;
        }
		
		return result;
	}
	
	public boolean close()
	{
		// During printing the link stays open and true is still returned, so routine closes
		// between exchanges do not drop the job.
		if(printProcessing)
		{
			LWPrintLogger.d(TAG, "It is not closed during printing.");
			return true;
		}
		
		if (this.deviceManager != null)
		{
			this.deviceManager.close();
		}
		
		// This timestamp feeds the reconnect spacing in open.
		this._lastSessionDate = System.currentTimeMillis();
		
		return true;
	}
	
	public boolean compulsionClose()
	{
		// Clearing the flag first makes the close below actually shut the link.
		printProcessing = false;
		return close();
	}
	public boolean send(byte sendBuffer[], int sendDataSize)
	{
		boolean result = false;
		
		try
		{
			byte[] sendByte;

			// An empty buffer gives false without writing; a size larger than the buffer makes
			// arraycopy throw, which is caught and also yields false.
			if (sendBuffer.length > 0)
			{
				sendByte = new byte[sendDataSize];

				System.arraycopy(sendBuffer, 0, sendByte, 0, sendDataSize);

				result = this.deviceManager.write(sendByte, WRITE_TIMEOUT);
			}
		}
		catch (Exception e)
		{
			LWPrintLogger.w(TAG, "", e);
		}
		
		return result;
	}
	
	public boolean receive(byte sendBuffer[], int receiveDataSize)
	{
		boolean result = false;
		byte[] readByte = null;

		// Waits up to 60 s; whatever arrives is copied to the start of the buffer, and only a
		// non-empty read counts as success.
		readByte = this.deviceManager.read(receiveDataSize, DEVICE_CONNECTION_STATUS_TIMEOUT_BLUETOOTH);

        if (readByte.length > 0) {
            System.arraycopy(readByte, 0, sendBuffer, 0, readByte.length);

            result = true;
        }

		return result;
	}

	public byte[] receiveAll(int waitTime)
	{
		byte[] readByte = null;
		long cur;
		
		// A wait of zero means the default of 60 s.
		if (waitTime == 0)
		{
			waitTime = DEVICE_CONNECTION_STATUS_TIMEOUT_BLUETOOTH;
		}
		
		cur = System.currentTimeMillis();

		while (true) {
			readByte = this.deviceManager.readAll(READ_TIMEOUT);

            // A null read ends the loop and is returned as is; a non-empty read is returned at
            // once.
            if (readByte == null) {
                break;
            } else if (readByte.length > 0) {
                break;
            }

            // Empty reads are retried every 100 ms until the wait runs out or a disconnect is
            // flagged, and then null is returned.
            if ((System.currentTimeMillis() - cur) > waitTime || this._disconnected) {
                readByte = null;
                break;
            }

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
		
		return readByte;
	}
}

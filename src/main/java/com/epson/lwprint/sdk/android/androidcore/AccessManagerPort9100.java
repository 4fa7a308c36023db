/*
 * Runs the printer's access and status protocol over a device connection, packet by packet. Each
 * public call has the shared command filter build a request, then sends it and reads a reply
 * through sendAndReceive. Most calls then read a result byte or payload found just past the
 * 32-byte reply header. requestAccess sets _isAccessing and releaseAccess clears it, and the
 * status, information, reset and port requests pass that flag into their packets, so access should
 * be requested first.
 */
package com.epson.lwprint.sdk.android.androidcore;

import com.epson.lwprint.sdk.LWPrintLogger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class AccessManagerPort9100 extends AccessManager {
    /**
     * Only the first 32 bytes of each 256-byte request buffer are sent, and every reply opens with
     * a 32-byte header, so the reply field offsets below are counted from this size.
     */
    private static final int PACKET_SIZE = 32;
    private final String TAG = this.getClass().getSimpleName();

    private static final int DEFAULT_RETRY_COUNT          = 10;
    /**
     * Index 32 is the first byte after the header: the port-status result byte, and also where the
     * status and device-information payloads are cut from.
     */
    private static final int PORT_STATUS_RESPONSE_RESULT  = PACKET_SIZE;
    private static final int PORT_STATUS_RESPONSE_SIZE    = PACKET_SIZE + 1;
    /**
     * Access replies are 35 bytes: the header, then the response number at 32, the result at 33
     * and a reserved byte at 34.
     */
    private static final int CHECK_ENGAGE_LW_RESPONSE_SIZE    = PACKET_SIZE + 3;
    private static final int DISABLE_ENGAGE_LW_RESPONSE_SIZE  = PACKET_SIZE + 3;

    private static final int LW_STATUS_RESPONSE_SIZE = PACKET_SIZE + 14;
    private static final int ENGAGE_LW_RESPONSE_RESPONSENUM = PACKET_SIZE;
    private static final int ENGAGE_LW_RESPONSE_RESULT = PACKET_SIZE+01;
    private static final int ENGAGE_LW_RESPONSE_RESERVE = PACKET_SIZE+02;
    private static final int ENGAGE_LW_RESPONSE_SIZE = PACKET_SIZE+3;


    /**
     * Sent unchanged in every packet this class builds; nothing here ever writes to it, so it
     * stays all zero.
     */
    byte[] _infoID = new byte[8]; // PC information (now always empty)

    /**
     * Passed as the access flag into the status, information, reset and port packets, so they
     * reflect whether access is currently held.
     */
    boolean _isAccessing = false; //true:接続後ステータスなど情報取得中

    public AccessManagerPort9100(DeviceConnection deviceConnection)
    {
        super(deviceConnection);
    }

    @Override
    public DeviceAccessStatus requestAccess()
    {
        byte[] sendInfo = new byte[256];
        byte[] infoLW   = new byte[256];

        // access request
        _commandFilter.createPacket(2, sendInfo, infoLW, _infoID, false, getIPAddress());

        byte[] receiveResult = new byte[256];
        // Up to 10 tries, and a result byte of 0 means granted; the && short-circuits, so after a
        // timeout the reply buffer is never inspected.
        boolean noTimeOut = sendAndReceive(sendInfo, PACKET_SIZE, receiveResult, ENGAGE_LW_RESPONSE_SIZE, 10);
        boolean ret = true;
        if (noTimeOut && receiveResult[ENGAGE_LW_RESPONSE_RESULT] == 0) {
            LWPrintLogger.d(TAG,"access request success");
        } else {
            ret= false;
        }

        if(ret) {
            // check that the access was granted
            _commandFilter.createPacket(4, sendInfo, infoLW, _infoID, true, getIPAddress());
            noTimeOut = sendAndReceive(sendInfo, PACKET_SIZE, receiveResult, CHECK_ENGAGE_LW_RESPONSE_SIZE, 10);

            if(noTimeOut){
                LWPrintLogger.d(TAG,"access response receive");
                if(receiveResult[ENGAGE_LW_RESPONSE_RESULT] == 0) {
                    LWPrintLogger.d(TAG, "access SUCCESS");
                } else {
                    ret = false;
                }
            } else {
                 ret = false;
            }
        }

        if(ret)
        {
            _isAccessing = true;
            return DeviceAccessStatus.DeviceAccessStatusConnectionSuccess;
        }
        else
        {
            _isAccessing = false;
            return DeviceAccessStatus.DeviceAccessStatusConnectionFailure;
        }
    }

    @Override
    public DeviceAccessStatus releaseAccess()
    {
        byte[] sendInfo = new byte[256];
        byte[] infoLW = new byte[256];

        // release access
        _commandFilter.createPacket(3, sendInfo, infoLW, _infoID, true, getIPAddress());

        byte[] receiveResult = new byte[256];
        boolean noTimeOut = sendAndReceive(sendInfo, PACKET_SIZE, receiveResult, DISABLE_ENGAGE_LW_RESPONSE_SIZE, 10);
        boolean ret = true;
        if (noTimeOut){
            if(receiveResult[ENGAGE_LW_RESPONSE_RESULT] == 0) {
                LWPrintLogger.d(TAG,"release success");
            } else {
                LWPrintLogger.d(TAG,"release access failed");
                ret = false;
            }
        } else {
            ret = false;
        }

        if(ret)
        {
            // A successful release clears the flag, and a failed one clears it too.
            _isAccessing = false;

            return DeviceAccessStatus.DeviceAccessStatusConnectionSuccess;
        }
        else
        {
            _isAccessing = false;

            return DeviceAccessStatus.DeviceAccessStatusConnectionFailure;
        }
    }

    @Override
    public Map<String, Integer> getPrinterStatus()
    {
        Map<String, Integer> printerInfoMap = new HashMap<String, Integer>();

        byte[] sendInfo = new byte[256];
        byte[] infoLW   = new byte[256];
        // request all status
        _commandFilter.createPacket(1, sendInfo, infoLW, _infoID, _isAccessing, getIPAddress());

        byte[] receiveResult = new byte[256];
        // Expects the header plus the model's status length, e.g. 32 + 14 = 46 bytes. The parser
        // is given everything from offset 32 to the end of the 256-byte buffer (224 bytes), and
        // bytes that did not arrive read as zero.
        if(sendAndReceive(sendInfo, PACKET_SIZE, receiveResult, PORT_STATUS_RESPONSE_RESULT+statusLength, 10))
        {
            printerInfoMap = parseStatusFromLwStatus(Arrays.copyOfRange(receiveResult,PORT_STATUS_RESPONSE_RESULT,receiveResult.length));
        }

        // A failed exchange yields an empty map, not null; getDeviceInformation differs and
        // returns null on failure.
        return printerInfoMap;
    }

    @Override
    public Map<String, String> getDeviceInformation()
    {
        byte[] sendInfo = new byte[256];
        byte[] infoLW   = new byte[256];
        // request device information
        _commandFilter.createPacket(5, sendInfo, infoLW, _infoID, _isAccessing, getIPAddress());

        byte[] receiveResult = new byte[256];
        // Only 3 tries here; the information payload is the 64 bytes at offsets 32 to 95 of the
        // reply.
        if(sendAndReceive(sendInfo, PACKET_SIZE, receiveResult, PORT_STATUS_RESPONSE_RESULT + 64, 3))
        {
            return parseDeviceInformation(Arrays.copyOfRange(receiveResult, PORT_STATUS_RESPONSE_RESULT, PORT_STATUS_RESPONSE_RESULT + 64));
        }

        return null;
    }

    @Override
    public Map<String, Integer> getPrinterStatusProcessing(Map<String, Integer> statusMap)

    {
        // The passed map is not consulted; every call queries the printer afresh.
        return getPrinterStatus();
    }

    @Override
    public Map<String, Integer> getPrinterStatusForAfterPrint()
    {
        Map<String, Integer> printerInfoMap = getPrinterStatus();

        return printerInfoMap;
    }


    @Override
    public void resetPrinter()
    {
        byte[] sendInfo = new byte[256];
        byte[] infoLW   = new byte[256];
        // reset function
        _commandFilter.createPacket(257, sendInfo, infoLW, _infoID, _isAccessing, getIPAddress());

        byte[] receiveResult = new byte[256];
        // Only the 32-byte header is awaited, and whether any reply came is ignored.
        sendAndReceive(sendInfo, PACKET_SIZE, receiveResult, PORT_STATUS_RESPONSE_RESULT, DEFAULT_RETRY_COUNT);
    }


    @Override
    public boolean getPortStatus()
    {
        byte[] sendInfo = new byte[256];
        byte[] infoLW   = new byte[256];
        // request port state
        _commandFilter.createPacket(256, sendInfo, infoLW, _infoID, _isAccessing, getIPAddress());

        byte[] receiveResult = new byte[256];
        if (sendAndReceive(sendInfo, PACKET_SIZE, receiveResult, PORT_STATUS_RESPONSE_SIZE, DEFAULT_RETRY_COUNT))
        {
            // bit 0x10: port open
            return ((receiveResult[PORT_STATUS_RESPONSE_RESULT] & 0x10) == 16);
        }
        return false;
    }

    /**
     * Makes up to retryCount attempts, and each one opens, sends sendSize bytes, receives
     * receiveSize bytes and closes. Returns true on the first attempt that both sends and
     * receives, and false after the last failure. With 10 tries that all fail, the pauses alone
     * add up to about 11 seconds.
     */
    private boolean sendAndReceive(byte[] sendBuffer, int sendSize, byte[] receiveBuffer, int receiveSize, int retryCount)
    {

        boolean result = false;

        for (int i = 0; i < retryCount; i++)
        {
            // A failed open ends the whole call at once, without using the remaining retries.
            if(deviceConnection.open() == false)
            {
                LWPrintLogger.d(TAG, "sendAndReceive[" + i + "]: deviceConnection open error");
                return false;
            }

            // This loop makes a single pass, so each outer attempt is exactly one send and one
            // receive.
            for(int index = 0; index < 1; index++)
            {
                LWPrintLogger.d(TAG, "sendAndReceive[" + index + "]: sendLength("+i+","+index+")=" + sendSize);
                if(!deviceConnection.send(sendBuffer,sendSize))
                {
                    result = false;
                }
                else
                {
                    // The buffer is cleared before each receive so bytes past what arrives read as
                    // zero, not as leftovers from an earlier try.
                    Arrays.fill(receiveBuffer, (byte)0);
                    if(!deviceConnection.receive(receiveBuffer, receiveSize))
                    {
                        result = false;
                    }
                    else
                    {
                        LWPrintLogger.d(TAG, "sendAndReceive[" + index + "]: receiveLength("+i+","+index+")=" + receiveSize);
                        result = true;
                        break;
                    }
                }
                try
                {
                    Thread.sleep(100);
                }
                catch (InterruptedException e)
                {
                }
            }

            if(result)
            {
                deviceConnection.close();
                break;
            } else {
                // The connection is closed before the one-second pause, so the next attempt opens
                // it anew.
                deviceConnection.close();
                try
                {
                    Thread.sleep(1000);
                }
                catch (InterruptedException e)
                {
                }
            }
        }

        LWPrintLogger.d(TAG, "sendAndReceive: Result: " + result);

        return result;
    }
}

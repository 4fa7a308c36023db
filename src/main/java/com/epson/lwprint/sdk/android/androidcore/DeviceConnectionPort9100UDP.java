/*
 * Exchanges protocol packets with the "host" address as UDP datagrams on port 9100, and builds an
 * AccessManagerPort9100 bound to itself. open creates the socket and resolves the host once, and
 * later calls reuse them until close. Each send is one datagram, and each receive waits up to 3 s
 * for one reply.
 */
package com.epson.lwprint.sdk.android.androidcore;

import com.epson.lwprint.sdk.LWPrintLogger;
import com.epson.lwprint.sdk.LWPrintProductInformation;
import com.epson.lwprint.sdk.LWPrintUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Map;

public class DeviceConnectionPort9100UDP extends DeviceConnectionPort9100 {
    private static final int TIMEOUT = 3000;

    private final String TAG = this.getClass().getSimpleName();
    DatagramSocket _datagramSocket;
    InetAddress _inetAddress;

    public DeviceConnectionPort9100UDP(Map<String, String> printerInfo)
    {
        super(printerInfo);

        this.accessManager = new AccessManagerPort9100(this);

        LWPrintProductInformation productInformation = new LWPrintProductInformation();
        this.accessManager.statusLength = productInformation.getStatusLengthForModel(this.printerInfo.get("usbmdl"));
        this._datagramSocket = null;
    }

    @Override
    public boolean open()
    {
        // An already open socket is kept, so repeated opens between exchanges cost nothing.
        if(_datagramSocket != null)
        {
            return true;
        }
        else
        {
            String name = this.printerInfo.get("name");
            String type = this.printerInfo.get("type");
            String host = this.printerInfo.get("host");

            try
            {
                _datagramSocket = new DatagramSocket();
                _datagramSocket.setSoTimeout(TIMEOUT);

                _inetAddress = InetAddress.getByName(host);
                return true;
            }
            catch (Exception e)
            {
                LWPrintLogger.w(TAG, "", e);
                // A failed host lookup leaves a socket already created; it is closed here so the
                // next open starts over.
                if(_datagramSocket != null)
                {
                    _datagramSocket.close();
                    _datagramSocket = null;
                }
            }
        }

        return false;
    }

    @Override
    public boolean close()
    {
        if(_datagramSocket != null)
        {
            _datagramSocket.close();
            _datagramSocket = null;
        }

        return true;
    }

    @Override
    public boolean send(byte[] sendData, int sendDataSize)
    {
        byte[] sendTemp = new byte[sendDataSize];
        System.arraycopy(sendData,  0,  sendTemp, 0, sendDataSize);
        LWPrintLogger.d(TAG, "send(UDP): "+ LWPrintUtil.toHexString(sendTemp));

        // Without an open socket nothing is sent and true is still returned.
        if(_datagramSocket != null)
        {
            try {
                DatagramPacket datagramPacket = new DatagramPacket(sendData, sendDataSize, _inetAddress, 9100);
                _datagramSocket.send(datagramPacket);
            } catch (IOException e) {
                LWPrintLogger.w(TAG, "", e);
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean receive(byte[] receiveData, int receiveDataSize)
    {
        if(_datagramSocket != null)
        {
            try {
                // The datagram lands at offset 0 of receiveData, and anything past receiveDataSize
                // bytes is discarded. A timeout after 3 s throws SocketTimeoutException, an
                // IOException, which returns false so the caller can retry.
                DatagramPacket datagramPacketr = new DatagramPacket(receiveData, receiveDataSize);
                _datagramSocket.receive(datagramPacketr);
            } catch (IOException e)
            {
                LWPrintLogger.w(TAG, "", e);
                return false;
            }
        }
        // The log shows receiveDataSize bytes however few arrived; sendAndReceive zeroes the
        // buffer first, so unused bytes show as zero.
        byte[] receiveDataTemp = new byte[receiveDataSize];
        System.arraycopy(receiveData,  0,  receiveDataTemp, 0, receiveDataSize);
        LWPrintLogger.d(TAG, "receive(UDP): "+ LWPrintUtil.toHexString(receiveDataTemp));

        return true;
    }

}

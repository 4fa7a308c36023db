/*
 * Carries the data stream over a TCP socket to port 9100 of the "host" address. Access and status
 * go through a companion UDP connection, whose access manager and printer info this object adopts,
 * so those exchanges travel by UDP. open connects once and reuses the socket, and close drops the
 * socket and its streams so the next open reconnects.
 */
package com.epson.lwprint.sdk.android.androidcore;

import com.epson.lwprint.sdk.LWPrintLogger;
import com.epson.lwprint.sdk.LWPrintProductInformation;
import com.epson.lwprint.sdk.LWPrintUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Map;

public class DeviceConnectionPort9100TCP extends DeviceConnectionPort9100 {
    private static final int TIMEOUT = 120*1000;

    private final String TAG = this.getClass().getSimpleName();
    Socket _socket;
    boolean isResolving;
    InputStream _inputStream;
    OutputStream _outputStream;
    DeviceConnectionPort9100UDP _connectionDatagram;

    public DeviceConnectionPort9100TCP(Map<String, String> printerInfo)
    {
        super(printerInfo);

        if(_connectionDatagram != null)
        {
            _connectionDatagram.close();
        }
        // The UDP companion is opened here, so its access manager can exchange packets before this
        // TCP socket is ever opened.
        _connectionDatagram = new DeviceConnectionPort9100UDP(printerInfo);
        _connectionDatagram.open();

        this.accessManager = _connectionDatagram.accessManager;
        this.printerInfo = _connectionDatagram.printerInfo;

        LWPrintProductInformation productInformation = new LWPrintProductInformation();
        this.accessManager.statusLength = productInformation.getStatusLengthForModel(this.printerInfo.get("usbmdl"));
    }

    @Override
    public boolean open()
    {
        String name = this.printerInfo.get("name");
        String type = this.printerInfo.get("type");
        String host = this.printerInfo.get("host");
        isResolving = true;
        if(_socket == null)
        {
            try
            {
                _socket = new Socket(host, 9100);
                // Reads on this socket block for at most 120 s before failing.
                _socket.setSoTimeout(TIMEOUT);

                _inputStream = new BufferedInputStream(_socket.getInputStream());
                _outputStream = new BufferedOutputStream(_socket.getOutputStream());
            }
            catch (Exception e)
            {
                LWPrintLogger.w(TAG, "", e);
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean close()
    {
        // Streams are closed before the socket, and each field is set to null so open builds a new
        // connection.
        if(_outputStream != null) {
            try {
                _outputStream.close();
            } catch(IOException e) {}
            _outputStream = null;
        }
        if(_inputStream != null)
        {
            try
            {
                _inputStream.close();
            }
            catch (IOException e)
            {
            }
            _inputStream = null;
        }

        if(_socket != null)
        {
            try
            {
                _socket.close();
            }
            catch (IOException e){}

            _socket = null;

        }
        return true;
    }

    @Override
    public boolean send(byte[] sendData, int sendDataSize)
    {
        byte[] sendTemp = new byte[sendDataSize];
        System.arraycopy(sendData,  0,  sendTemp, 0, sendDataSize);
        LWPrintLogger.d(TAG, "send(TCP): "+ LWPrintUtil.toHexString(sendTemp));

        // With no open stream the write is skipped and true is still returned; only an IOException
        // gives false.
        if(_outputStream != null)
        {
            try
            {
                _outputStream.write(sendData, 0,  sendDataSize);
                _outputStream.flush();
            }
            catch (IOException e) {
                LWPrintLogger.w(TAG, "", e);
                return false;
            }
        }

        LWPrintLogger.d(TAG, "send(TCP): success");
        return true;
    }

    @Override
    public boolean receive(byte[] receiveData, int receiveDataSize)
    {
        // Reads nothing and reports success; replies for the adopted access manager arrive over
        // the UDP companion it was built around.
        return true;
    }
}

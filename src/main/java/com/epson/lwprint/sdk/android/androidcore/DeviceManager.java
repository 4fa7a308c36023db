/*
 * Opens, uses and closes a single Bluetooth serial connection to a device. connect tries insecure
 * RFCOMM sockets, first from the public factory and then from a reflected one. Only after a socket
 * connects does it wrap the socket's streams in buffers and mark the manager connected. write,
 * read and readAll use those buffered streams, and each blocking call runs a watchdog Runnable on
 * a new thread that must be told of success or failure; if nothing is reported within the timeout,
 * the watchdog closes the socket or calls close(). After close(), write returns false and the
 * reads return an empty array or null.
 */
package com.epson.lwprint.sdk.android.androidcore;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.epson.lwprint.sdk.LWPrintLogger;
import com.epson.lwprint.sdk.LWPrintUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.UUID;

/**
 * Owns one Bluetooth RFCOMM socket and its buffered streams; every blocking connect, write and
 * read is paired with a watchdog thread that closes the socket or this manager if the call
 * outlives its timeout.
 */
public class DeviceManager {
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Per-attempt limit in milliseconds that ConnectMonitoringThread waits before closing a socket
     * whose connect() has not returned.
     */
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    /**
     * Attempts per socket strategy in connect. With two strategies this allows up to six connects
     * of up to 10 s each, plus 500 ms pauses: about 63 s in the worst case.
     */
    private static final int RETRY_COUNT = 3;

    DeviceConnection deviceConnection;

    /**
     * Replaced on every connect attempt, so after connect it holds the socket of the last attempt.
     * close(), also called by the read and write watchdogs, sets it to null.
     */
    private BluetoothSocket _socket;
    private InputStream _in;
    private OutputStream _out;
    private BluetoothAdapter _btAdapter;

    /**
     * Service record UUID passed to the record-lookup socket factories in connectWithNoReflection.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final boolean SECURE_CONNECT = false;
    /**
     * True only between a connect that built both streams and the next close(); isConnected
     * reports it.
     */
    private boolean _connected = false;

    public DeviceManager(DeviceConnection deviceConnection) {
        this.deviceConnection = deviceConnection;
        // May be null when the device has no Bluetooth adapter; doConnect then fails each attempt
        // instead of throwing.
        _btAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Synchronized with close(), so a close() from a read or write watchdog waits until a running
     * connect returns. Returns true only when a socket connected and both streams were created. On
     * false, the last socket has been closed and _connected is left as it was.
     */
    public synchronized boolean connect(final BluetoothDevice dev) {
        LWPrintLogger.d(TAG, "connect to: " + dev);

        boolean bResult;
        // The do-while(false) only gives the two strategy blocks a break target: the first block
        // that connects jumps straight past the second.
        do {
            // 1. Insecure
            {
                bResult = false;
                for (int i = 0; i < RETRY_COUNT; i++) {
                    LWPrintLogger.d(TAG, "BluetoothSocket: Insecure connect[" + (i + 1) + "]...");
                    // Each attempt builds a new socket, so a socket closed by a failed attempt is
                    // never reused.
                    if (connectWithNoReflection(dev, false)) {
                        bResult = true;
                        break;
                    }
                    try {
                        // Pause before the next attempt; an interrupt just shortens the pause.
                        Thread.sleep(500);
                    } catch (Exception e) {
                    }
                }
                if (bResult) break;
            }
            // 2. Insecure (Reflection)
            {
                bResult = false;
                for (int i = 0; i < RETRY_COUNT; i++) {
                    LWPrintLogger.d(TAG, "BluetoothSocket(reflect): Insecure connect[" + (i + 1) + "]...");
                    // Fallback: the same insecure connection, but the socket comes from a
                    // reflected int-argument factory called with 1 instead of from a service
                    // record lookup.
                    if (connectWithReflection(dev, false)) {
                        bResult = true;
                        break;
                    }
                    try {
                        Thread.sleep(500);
                    } catch (Exception e) {
                    }
                }
                if (bResult) break;

            }

        } while (false);

        if (!bResult) {
            // Closes whatever socket the last attempt left in _socket, which doConnect may already
            // have closed; errors from closing are swallowed.
            if (_socket != null) {
                try {
                    _socket.close();
                } catch (Exception e) {
                }
            }
            return false;
        }

        // 通信用ストリーム作成
        try {
            // Because the output is buffered, written bytes reach the socket only on flush, and
            // write flushes after every call.
            _in = new BufferedInputStream(_socket.getInputStream());
            _out = new BufferedOutputStream(_socket.getOutputStream());
        } catch (Exception e) {
            LWPrintLogger.w(TAG, "sockets not created", e);
            // A stream failure counts as a failed connect: the socket is closed and _connected is
            // not set.
            if (_socket != null) {
                try {
                    _socket.close();
                } catch (Exception ee) {
                }
            }
            return false;
        }

        _connected = true;

        return true;
    }

    /**
     * Builds the socket with the public service-record factory (secure or insecure by bSecure;
     * connect passes false) and connects it through doConnect. Returns false if creation throws or
     * the connect fails.
     */
    private boolean connectWithNoReflection(final BluetoothDevice dev, boolean bSecure) {
        try {
            if (bSecure) {
                _socket = dev.createRfcommSocketToServiceRecord(SPP_UUID);
            }
            else {
                _socket = dev.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
            }
        } catch (Exception e) {
            LWPrintLogger.w(TAG, "BluetoothSocket create failed", e);
            return false;
        }

        // 接続
        if (!doConnect()) return false;

        return true;
    }

    /**
     * Works like connectWithNoReflection, but the factory is looked up by name, so a missing
     * method or a failed invoke is caught and reported as false.
     */
    private boolean connectWithReflection(final BluetoothDevice dev, boolean bSecure) {
        try {
            if (bSecure) {
                final Method m = dev.getClass().getMethod("createRfcommSocket", new Class[]{int.class});
                _socket = (BluetoothSocket) m.invoke(dev, 1);
            }
            else {
                final Method m = dev.getClass().getMethod("createInsecureRfcommSocket", new Class[]{int.class});
                _socket = (BluetoothSocket) m.invoke(dev, 1);
            }
        } catch (Exception e) {
            LWPrintLogger.w(TAG, "BluetoothSocket(reflection) create failed", e);
            return false;
        }

        // 接続
        if (!doConnect()) return false;
        return true;
    }

    /**
     * Runs one blocking connect on _socket under a CONNECT_TIMEOUT watchdog. If the watchdog fires
     * first it closes the socket, connect() then throws, and this method returns false like for
     * any other connect failure.
     */
    private boolean doConnect() {
        try {
            // Fails fast, before any watchdog thread starts, when there is no adapter or Bluetooth
            // is turned off.
            if (_btAdapter == null || !_btAdapter.isEnabled()) return false;

            if (_btAdapter.isDiscovering()) {
                // An ongoing device discovery competes with the connection for the radio, so it is
                // cancelled before connecting.
                _btAdapter.cancelDiscovery();
            }
        } catch (Exception e) {
            return false;
        }

        // The watchdog captures this socket now, so it closes this attempt's socket even if
        // _socket is reassigned later.
        ConnectMonitoringThread connectMonitoringThread = new ConnectMonitoringThread(this._socket, CONNECT_TIMEOUT);

        Thread connectThread = new Thread(connectMonitoringThread);
        connectThread.start();

        try {

            this._socket.connect();

            LWPrintLogger.d(TAG, "BluetoothSocket connected.");

            // Must be set on every exit path; otherwise the watchdog assumes a timeout and closes
            // the socket, including a connection that succeeded.
            connectMonitoringThread.setSocketConnected();

            return true;
        } catch (Exception e) {

            // Tells the watchdog to stop without closing; the socket is closed just below instead.
            connectMonitoringThread.setSocketFailed();

            if (_socket != null) {
                try {
                    _socket.close();
                } catch (Exception ee) {
                }
            }
            return false;
        }

    }

    /**
     * Starts bonding through the reflected createBond method and returns its boolean result, or
     * false when the method cannot be found or invoked. It returns right after the call and does
     * not wait for bonding to finish.
     */
    private boolean pairDevice(BluetoothDevice device) {
        LWPrintLogger.d(TAG, "Start Pairing...");

        try {
            Method m = device.getClass().getMethod("createBond");

            if (!(boolean) m.invoke(device)) {
                LWPrintLogger.d(TAG, "Pairing createBond failed.");
                return false;
            }
        } catch (Exception e) {
            LWPrintLogger.w(TAG, "Pairing failed.", e);
            return false;
        }

        LWPrintLogger.d(TAG, "Pairing finished.");
        return true;
    }


    /**
     * Writes all of data and flushes, while a watchdog calls close() if write and flush together
     * take longer than timeout milliseconds. Returns false when not connected or on an exception.
     * An exception also makes the watchdog close the whole manager, so later calls find it
     * disconnected.
     */
    public boolean write(byte[] data, int timeout) {

        if (_out == null) {

            return false;
        }

        WriteMonitoringThread writeMonitoringThread = new WriteMonitoringThread(this._socket, timeout);

        Thread writeThread = new Thread(writeMonitoringThread);
        writeThread.start();

        try {

            LWPrintLogger.d(TAG, "write:" + new String(data) + "[ " + LWPrintUtil.toHexString(data) + " ]");

            _out.write(data);
            _out.flush();

            // Success is reported only after flush, since buffered bytes are not sent until then;
            // a hang in either call is caught by the watchdog.
            writeMonitoringThread.setSocketWrite();

            return true;
        } catch (Exception e) {

            LWPrintLogger.w(TAG, "Exception during write", e);

            writeMonitoringThread.setSocketWriteError();

            return false;
        }
    }

    /**
     * Blocks until exactly waitSize bytes arrive and returns them. It returns an empty array when
     * not connected, at end of stream or on an exception. Each read() call gets its own watchdog
     * with the full timeout, so timeout limits the wait for each chunk, not the whole call: for
     * waitSize 10 arriving as 4 then 6 bytes, two watchdogs run and the call can take up to about
     * twice timeout.
     */
    public byte[] read(int waitSize, int timeout) {

        // Also taken after a watchdog has closed the manager, since close() nulls _in.
        if (_in == null) return new byte[]{};

        byte[] buf = new byte[waitSize];
        int total = 0;

        while (total < waitSize) {

            ReadMonitoringThread readMonitoringThread = new ReadMonitoringThread(this._socket, timeout);

            Thread readThread = new Thread(readMonitoringThread);
            readThread.start();

            try {

                LWPrintLogger.d(TAG, "Now data reading...");
                int size = _in.read(buf, total, waitSize - total);
                // End of stream is treated as an error: the watchdog is told so and then closes
                // the manager.
                if (size == -1) {
                    LWPrintLogger.w(TAG, "Error during read");

                    readMonitoringThread.setSocketReadError();
                    return new byte[]{};
                }

                readMonitoringThread.setSocketRead();

                total += size;
                LWPrintLogger.d(TAG, "data received(" + total + " / " + waitSize + ")");

            } catch (Exception e) {
                LWPrintLogger.w(TAG, "Exception during read", e);

                readMonitoringThread.setSocketReadError();

                return new byte[]{};
            }
        }
        return buf;

    }

    /**
     * Reads as many bytes as available() reports at the moment of the call, blocking until all of
     * them have arrived. Unlike read, a failure or a closed manager gives null while nothing
     * pending gives an empty array, so callers can tell the two apart.
     */
    public byte[] readAll(int timeout) {

        if (_in == null) return null;

        int waitSize;
        try {
            waitSize = _in.available();
        } catch (IOException e) {
            return null;
        }
        // With nothing pending it returns at once, without starting a watchdog.
        if (waitSize == 0) return new byte[]{};

        byte[] buf = new byte[waitSize];
        int total = 0;

        // Same per-chunk watchdog loop as read, including closing the manager on end of stream or
        // an exception.
        while (total < waitSize) {

            ReadMonitoringThread readMonitoringThread = new ReadMonitoringThread(this._socket, timeout);

            Thread readThread = new Thread(readMonitoringThread);
            readThread.start();

            try {

                LWPrintLogger.d(TAG, "Now data reading[" + waitSize + "]...");
                int size = _in.read(buf, total, waitSize - total);
                if (size == -1) {
                    LWPrintLogger.w(TAG, "Error during read");

                    readMonitoringThread.setSocketReadError();
                    return null;
                }

                readMonitoringThread.setSocketRead();

                total += size;
                LWPrintLogger.d(TAG, "data received(" + total + " / " + waitSize + ")");

            } catch (Exception e) {
                LWPrintLogger.w(TAG, "Exception during read", e);

                readMonitoringThread.setSocketReadError();

                return null;
            }
        }
        return buf;

    }

    /**
     * Closes output, input and socket in that order, each at most once because each field is
     * nulled, and swallows close errors, so repeated calls are harmless; the read and write
     * watchdogs call it too. Always returns true.
     */
    public synchronized boolean close() {

        if (_out != null) {
            try {
                _out.close();
            } catch (Exception e) {
            }
            _out = null;
        }
        if (_in != null) {
            try {
                _in.close();
            } catch (Exception e) {
            }
            _in = null;
        }
        if (_socket != null) {
            try {
                _socket.close();
            } catch (Exception e) {
            }
            _socket = null;
        }
        LWPrintLogger.d(TAG, "BluetoothSocket closed.");

        _connected = false;

        return true;
    }

//////////////////////////// getter ////////////////////////////

    /**
     * Bluetoothが接続されているか否かを返す
     *
     * @return Bluetoothが接続されていたら{@code true}
     */
    public boolean isConnected() {
        return _connected;
    }

    /**
     * Polls every 100 ms until connect reports success or failure. Only a real timeout closes the
     * socket; a reported failure just logs, since doConnect closes the socket itself.
     */
    private class ConnectMonitoringThread implements Runnable {

        private int timeout = 0;
        private BluetoothSocket socket;

        /**
         * volatile because these flags are set from the connecting thread and polled from the
         * watchdog thread.
         */
        private volatile boolean didSocketConnect = false;
        private volatile boolean socketConnectFailed = false;

        public ConnectMonitoringThread(BluetoothSocket socket, int timeout) {

            this.socket = socket;
            this.timeout = timeout;
        }

        @Override
        public void run() {

            long timeoutMillis = timeout;
            long startTime = System.currentTimeMillis();

            // Stops at the first of timeout, success or failure. Flags are checked every 100 ms,
            // so a result is noticed up to about 100 ms late.
            while (timeoutMillis > System.currentTimeMillis() - startTime
                    && !this.didSocketConnect
                    && !this.socketConnectFailed) {

                try {

                    Thread.sleep(100);

                } catch (Exception e) {

                }

            }

            // With neither flag set, connect() is still blocked; closing the socket makes it
            // throw, so doConnect can return.
            if (!this.didSocketConnect && !this.socketConnectFailed) {

                LWPrintLogger.d(TAG, "Reached Timeout and socket not open.");

                try {
                    this.socket.close();
                } catch (Exception e) {
                }

            } else if (!this.didSocketConnect && this.socketConnectFailed) {

                LWPrintLogger.d(TAG, "socket connect failed");

            } else {

                LWPrintLogger.d(TAG, "Connected Before Timeout Thread Hit");

            }

        }

        public void setSocketConnected() {

            this.didSocketConnect = true;

        }

        public void setSocketFailed() {

            this.socketConnectFailed = true;

        }

    }

    /**
     * Watchdog for one write: it polls every 100 ms and, on a timeout or a reported write error,
     * calls DeviceManager.close(). Unlike the connect watchdog it does not close only its socket:
     * close() also drops the streams and clears the connected flag.
     */
    private class WriteMonitoringThread implements Runnable {

        private int timeout = 0;
        private BluetoothSocket socket;

        private volatile boolean didSocketWrite = false;
        private volatile boolean socketWriteError = false;

        public WriteMonitoringThread(BluetoothSocket socket, int timeout) {

            this.socket = socket;
            this.timeout = timeout;
        }

        @Override
        public void run() {

            long startTime = System.currentTimeMillis();
            long timeoutMillis = timeout;

            while (timeoutMillis > System.currentTimeMillis() - startTime
                    && !this.didSocketWrite
                    && !this.socketWriteError) {

                try {

                    Thread.sleep(100);

                } catch (Exception e) {

                }

            }

            if (!this.didSocketWrite && !this.socketWriteError) {

                LWPrintLogger.d(TAG, "Reached write timeout.");

                // close() is synchronized, so this waits while a connect holds the lock.
                DeviceManager.this.close();

            } else if (!this.didSocketWrite && this.socketWriteError) {

                LWPrintLogger.d(TAG, "socket write error");

                DeviceManager.this.close();

            } else {

                LWPrintLogger.d(TAG, "Write Before Timeout Thread Hit");

            }

        }

        public void setSocketWrite() {

            this.didSocketWrite = true;

        }

        public void setSocketWriteError() {

            this.socketWriteError = true;

        }

    }

    /**
     * Same watchdog as WriteMonitoringThread, for a single read() call; read and readAll create
     * one per chunk, and a timeout or reported error calls DeviceManager.close().
     */
    private class ReadMonitoringThread implements Runnable {

        private int timeout = 0;
        private BluetoothSocket socket;

        private volatile boolean didSocketRead = false;
        private volatile boolean socketReadError = false;

        public ReadMonitoringThread(BluetoothSocket socket, int timeout) {

            this.socket = socket;
            this.timeout = timeout;
        }

        @Override
        public void run() {

            long startTime = System.currentTimeMillis();
            long timeoutMillis = timeout;

            while (timeoutMillis > System.currentTimeMillis() - startTime
                    && !this.didSocketRead
                    && !this.socketReadError) {

                try {

                    Thread.sleep(100);

                } catch (Exception e) {

                }

            }

            if (!this.didSocketRead && !this.socketReadError) {

                LWPrintLogger.d(TAG, "Reached read timeout.");

                DeviceManager.this.close();

            } else if (!this.didSocketRead && this.socketReadError) {

                LWPrintLogger.d(TAG, "socket read error");

                DeviceManager.this.close();

            } else {

                LWPrintLogger.d(TAG, "Read Before Timeout Thread Hit");

            }

        }

        public void setSocketRead() {

            this.didSocketRead = true;

        }

        public void setSocketReadError() {

            this.socketReadError = true;

        }

    }

}

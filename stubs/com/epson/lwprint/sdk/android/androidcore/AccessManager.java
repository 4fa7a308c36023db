// Stand-in for the LabelWorks print SDK: the access manager that exchanges status and information
// packets with a printer over a DeviceConnection. The app's printing goes through the PrintController
// stand-in, which does not open a connection.
package com.epson.lwprint.sdk.android.androidcore;

import com.epson.lwprint.sdk.core.command.CommandFilter;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

public class AccessManager {

    /**
     * Status bytes in a status reply, one per key below, in this order.
     */
    private static final String[] STATUS_KEYS = {
            CommandFilter.StatusKeyStatus, CommandFilter.StatusKeyError, CommandFilter.StatusKeyRibbonRest,
            CommandFilter.StatusKeyInkRibbon, CommandFilter.StatusKeyTapeWidth, CommandFilter.StatusKeyTapeKind,
            CommandFilter.StatusKeyTapeOption, CommandFilter.StatusKeyPrintPage, CommandFilter.StatusKeyErrorDetail,
            CommandFilter.StatusKeyErrorDetailRemain, CommandFilter.StatusKeyErrorRemain, CommandFilter.StatusKeyErrorDetail2,
            CommandFilter.StatusKeyErrorDetail2Remain, CommandFilter.StatusKeyOperationStatus};

    /** Size of the device information reply: model name then serial number, 32 bytes each. */
    private static final int INFO_FIELD_SIZE = 32;

    int statusLength;
    DeviceConnection deviceConnection;
    CommandFilter _commandFilter;

    public AccessManager(DeviceConnection deviceConnection) {
        this.deviceConnection = deviceConnection;
        this._commandFilter = new CommandFilter();
    }

    public DeviceAccessStatus requestAccess() {
        return deviceConnection.open() ? DeviceAccessStatus.DeviceAccessStatusConnectionSuccess
                : DeviceAccessStatus.DeviceAccessStatusConnectionFailure;
    }

    public DeviceAccessStatus releaseAccess() {
        return deviceConnection.close() ? DeviceAccessStatus.DeviceAccessStatusDisconnectionSuccess
                : DeviceAccessStatus.DeviceAccessStatusConnectionFailure;
    }

    /**
     * Sends a status request and parses the reply; an empty map when nothing comes back.
     */
    public Map<String, Integer> getPrinterStatus() {
        byte[] request = new byte[256];
        int size = _commandFilter.createPacket(CommandFilter.CMD_GET_LW_STATUS, request, new byte[256], new byte[8], false, getIPAddress());
        byte[] reply = new byte[Math.max(statusLength, 1)];
        if (deviceConnection.open() && deviceConnection.send(request, size) && deviceConnection.receive(reply, statusLength)) {
            deviceConnection.close();
            return parseStatusFromLwStatus(reply);
        }
        deviceConnection.close();
        return new HashMap<>();
    }

    public Map<String, String> getDeviceInformation() {
        byte[] request = new byte[256];
        int size = _commandFilter.createPacket(CommandFilter.CMD_GET_LW_INFO, request, new byte[256], new byte[8], false, getIPAddress());
        byte[] reply = new byte[INFO_FIELD_SIZE * 2];
        Map<String, String> info = null;
        if (deviceConnection.open() && deviceConnection.send(request, size) && deviceConnection.receive(reply, reply.length)) {
            info = parseDeviceInformation(reply);
        }
        deviceConnection.close();
        return info;
    }

    public Map<String, Integer> getPrinterStatusProcessing(Map<String, Integer> statusMap) {
        return getPrinterStatus();
    }

    public Map<String, Integer> getPrinterStatusForAfterPrint() {
        return getPrinterStatus();
    }

    public void resetPrinter() {
        deviceConnection.resetPrinter();
    }

    public boolean getPortStatus() {
        return deviceConnection.getPortStatus();
    }

    /**
     * The four bytes of the "host" address of the printer; zeros when it has none or it does not
     * resolve.
     */
    protected byte[] getIPAddress() {
        String host = deviceConnection.printerInfo != null ? deviceConnection.printerInfo.get("host") : null;
        if (host != null && !host.isEmpty()) {
            try {
                return InetAddress.getByName(host).getAddress();
            } catch (Exception e) {
                // unresolved host: zeros below
            }
        }
        return new byte[4];
    }

    /**
     * One unsigned value per status key, in STATUS_KEYS order, for as many bytes as the reply holds.
     */
    protected Map<String, Integer> parseStatusFromLwStatus(byte[] status) {
        Map<String, Integer> map = new HashMap<>();
        for (int i = 0; i < STATUS_KEYS.length && i < status.length; i++) {
            map.put(STATUS_KEYS[i], status[i] & 0xFF);
        }
        return map;
    }

    /**
     * Model name ("usbmdl") then serial number, each a zero-padded ASCII field of 32 bytes.
     */
    protected Map<String, String> parseDeviceInformation(byte[] info) {
        Map<String, String> map = new HashMap<>();
        map.put("usbmdl", readField(info, 0));
        map.put("Serial Number", readField(info, INFO_FIELD_SIZE));
        return map;
    }

    private static String readField(byte[] data, int offset) {
        int end = offset;
        while (end < data.length && end < offset + INFO_FIELD_SIZE && data[end] != 0) {
            end++;
        }
        return new String(data, offset, Math.max(0, end - offset), java.nio.charset.StandardCharsets.US_ASCII);
    }
}

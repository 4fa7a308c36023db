// Stand-in for the LabelWorks print SDK: the access manager of a Bluetooth connection. The link stays
// open while a print is in progress, so access is taken and released around the job only.
package com.epson.lwprint.sdk.android.androidcore;

public class AccessManagerBluetooth extends AccessManager {

    public AccessManagerBluetooth(DeviceConnection deviceConnection) {
        super(deviceConnection);
    }

    @Override
    public DeviceAccessStatus requestAccess() {
        DeviceAccessStatus status = super.requestAccess();
        deviceConnection.printProcessing = status == DeviceAccessStatus.DeviceAccessStatusConnectionSuccess;
        return status;
    }

    @Override
    public DeviceAccessStatus releaseAccess() {
        deviceConnection.printProcessing = false;
        return super.releaseAccess();
    }
}

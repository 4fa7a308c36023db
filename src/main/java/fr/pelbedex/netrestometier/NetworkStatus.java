package fr.pelbedex.netrestometier;

/**
 * Result of a network check: whether the device is connected and, if not, why.
 */
public class NetworkStatus {

    public boolean isStatusOk;
    public String errorMessage;

    public NetworkStatus(boolean isStatusOk, String errorMessage) {
        this.isStatusOk = isStatusOk;
        this.errorMessage = errorMessage;
    }
}

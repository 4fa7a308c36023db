/*
 * Finds Wi-Fi Direct printers that this device is already connected to and passes each one, with
 * the group owner's IP address, to an LWPrintDiscoverPrinter through addPeersDevice. startDiscover
 * registers a broadcast receiver and starts peer discovery. A peer-list change then leads to
 * requestPeers and onPeersAvailable, and a new connection leads to requestConnectionInfo and
 * onConnectionInfoAvailable, which records the group owner address. A device is reported only when
 * it is connected, its primary device type matches the printer category and sub-category, and a
 * group owner address is already known. stopDiscover unregisters the receiver.
 */
package com.epson.lwprint.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class LWPrintDiscoverPrinterWifiDirect implements WifiP2pManager.PeerListListener, WifiP2pManager.ConnectionInfoListener {
    private final String TAG = getClass().getSimpleName();
    private static final int WIFIDIRECT_CATEGORY_PRINTERS = 3;
    private static final int WIFIDIRECT_SUB_CATEGORY_PRINTER = 1;

    private WifiP2pManager.Channel channel;
    private WifiP2pManager p2pManager;
    private Context mContext;
    private LWPrintDiscoverPrinter mDiscoverPrinter;
    /**
     * Last matching connected peer seen by onPeersAvailable; onConnectionInfoAvailable reports
     * only this device, so it stays null until a peer list arrives after the group owner IP is
     * known.
     */
    private WifiP2pDevice mConnectedDevice;
    /**
     * Group owner IP from the latest connection info; startDiscover and a non-connected status of
     * this device reset it to empty, and onPeersAvailable skips every peer while it is empty.
     */
    private String mGroupOwnerIP;
    private boolean mConnected;
    /**
     * Held around each addPeersDevice call so the background tasks of this instance hand devices
     * over one at a time.
     */
    private Object lockObject = new Object();

    /**
     * Constructor.
     * 
     * @param context Application context.
     * @param discoverPrinter Discover printer.
     */
    public LWPrintDiscoverPrinterWifiDirect(Context context, LWPrintDiscoverPrinter discoverPrinter) {
        mContext = context;
        mDiscoverPrinter = discoverPrinter;
        p2pManager = (WifiP2pManager) context.getSystemService(Context.WIFI_P2P_SERVICE);
        // Channel callbacks are delivered on the main looper, so the listener methods below run on
        // the main thread and move addPeersDevice calls to AsyncTask.
        channel = p2pManager.initialize(context, context.getMainLooper(), null);
        LWPrintLogger.d(TAG, "Wi-Fi P2P: initialize success");
    }

    /**
     * Start discover.
     */
    public void startDiscover() {
        // Clears the previous session's device and address so neither is reported again before new
        // broadcasts fill them.
        mConnected = false;
        mConnectedDevice = null;
        mGroupOwnerIP = "";
        // Registration and the discovery request run on a background thread; results come back
        // later through the receiver and the ActionListener, not through the task's return value.
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                // Indicates a change in the Wi-Fi P2P status.
                // Indicates a change in the list of available peers.
                // Indicates the state of Wi-Fi P2P connectivity has changed.
                // Indicates this device's details have changed.
                IntentFilter filter = new IntentFilter();
                filter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
                filter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
                filter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
                filter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);
                mContext.registerReceiver(wifiDirectReceiver, filter);
                LWPrintLogger.d(TAG, "Wi-Fi P2P: registerReceiver success");
                p2pManager.discoverPeers(channel, new WifiP2pManager.ActionListener() {
                    @Override
                    public void onSuccess() {
                        LWPrintLogger.d(TAG, "Wi-Fi P2P: discovery initiated");
                    }

                    @Override
                    public void onFailure(int reasonCode) {
                        LWPrintLogger.d(TAG, "Wi-Fi P2P: discovery failed - " + reasonCode);
                    }
                });

                return null;
            }
        }.execute();
    }

    /**
     * Stop discover.
     */
    public void stopDiscover() {
        // An exception from unregisterReceiver, such as when startDiscover's task has not
        // registered the receiver yet, is caught and dropped, so this call never throws.
        try {
          mContext.unregisterReceiver(wifiDirectReceiver);
          LWPrintLogger.d(TAG, "Wi-Fi P2P: unregisterReceiver success");
        } catch (Exception e) {
        }
    }

    private void disConnectDevice() {
      if (p2pManager != null) {
        p2pManager.removeGroup(channel, new WifiP2pManager.ActionListener() {
            @Override
            public void onSuccess() {
              LWPrintLogger.d(TAG, "Wi-Fi P2P: disconnect success");
            }

            @Override
            public void onFailure(int reasonCode) {
              LWPrintLogger.d(TAG, "Wi-Fi P2P: disconnect failed - " + reasonCode);
            }
        });
      }
    }

    /**
     * Handles the four actions registered in startDiscover; only the peers and connection actions
     * start further framework requests.
     */
    private final BroadcastReceiver wifiDirectReceiver = new BroadcastReceiver() {
		@Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(action)) {
                // Determine if Wifi P2P mode is enabled or not.
                int state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, -1);
                // A missing extra yields -1, which is logged as disabled along with every other
                // state that is not enabled.
                if (state == WifiP2pManager.WIFI_P2P_STATE_ENABLED) {
                    LWPrintLogger.d(TAG, "Wi-Fi P2P: state changed - enabled");
                } else {
                    LWPrintLogger.d(TAG, "Wi-Fi P2P: state changed - disabled");
                }
            } else if (WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION.equals(action)) {
                // Call WifiP2pManager.requestPeers() to get a list of current peers
                if(p2pManager == null){
                    return;
                }

                p2pManager.requestPeers(channel, LWPrintDiscoverPrinterWifiDirect.this);
                LWPrintLogger.d(TAG, "Wi-Fi P2P: peers changed");
            } else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(action)) {
                // Respond to new connection or disconnections
                if(p2pManager == null){
                    return;
                }

                NetworkInfo networkInfo = intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);
                // A disconnect is only logged here; the fields are cleared by the this-device
                // branch below.
                if (networkInfo.isConnected()) {
                    LWPrintLogger.d(TAG, "Wi-Fi P2P: connection changed - connected");
                    // We are connected with the other device, request connection info to find group owner IP
                    p2pManager.requestConnectionInfo(channel, LWPrintDiscoverPrinterWifiDirect.this);
                } else {
                    LWPrintLogger.d(TAG, "Wi-Fi P2P: connection changed - disconnected");
                }
            } else if (WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION.equals(action)) {
            	// Respond to this device's wifi state changing
            	WifiP2pDevice device = intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE);
            	String status = getDeviceStatus(device.status);
            	LWPrintLogger.d(TAG, "Wi-Fi P2P: this device changed - " + status);
            	// Any status other than CONNECTED clears the device and IP, so no peer is reported
            	// until new connection info sets the IP again.
            	if (device.status == WifiP2pDevice.CONNECTED) {
                mConnected = true;
            	} else {
                mConnected = false;
                mConnectedDevice = null;
                mGroupOwnerIP = "";
            	}
            }
        }
    };

    /**
     * Find discover devices.
     * 
     * @param peers Return Wi-Fi Direct devices.
     */
    @Override
    public void onPeersAvailable(final WifiP2pDeviceList peers) {
        List<WifiP2pDevice> currentDevices;
        currentDevices = new ArrayList<WifiP2pDevice>();
        currentDevices.clear();
        currentDevices.addAll(peers.getDeviceList());

        LWPrintLogger.d(TAG, "Wi-Fi P2P: found devices=" + currentDevices.size());
        for (int i = 0; i < currentDevices.size(); i++) {
            final WifiP2pDevice device = currentDevices.get(i);
            LWPrintLogger.d(TAG, "Wi-Fi P2P: found device[" + i + "]" +
                    	  " - Device=" + device.deviceName +
                    	  ", deviceAddress=" + device.deviceAddress +
                    	  ", primary type=" + device.primaryDeviceType +
                    	  ", status=" + getDeviceStatus(device.status));

            // A peer must be connected, a group owner IP must already be known, and its type must
            // pass isSearchModelForWifiDirect; failing any check skips it.
            if (device.status != WifiP2pDevice.CONNECTED) {
                continue;
            }
            if ("".equals(mGroupOwnerIP)) {
                continue;
            }
            if (!isSearchModelForWifiDirect(device)) {
                continue;
            }
            // Recorded so a later onConnectionInfoAvailable can report it again. The IP is copied
            // to a final local so the task uses the value seen now even if the receiver clears
            // mGroupOwnerIP before the task runs.
            mConnectedDevice = device;
            final String groupOwnerIP = mGroupOwnerIP;
            if (mDiscoverPrinter != null) {
                new AsyncTask<Object, Object, Object>() {
                    @Override
                    protected Object doInBackground(Object... params) {
                        synchronized (lockObject) {
                            mDiscoverPrinter.addPeersDevice(
                                    device.deviceName,
                                    groupOwnerIP,
                                    device.deviceAddress,
                                    device.primaryDeviceType,
                                    device.status);
                        }

                        return null;
                    }
                }.execute();
            }
        }
    }

    /**
     * Check search device.
     * @param device target device
     * @return true... can detect
     */
    private boolean isSearchModelForWifiDirect(WifiP2pDevice device) {
    	
    	// For example "3-ABC-1" splits into three fields and passes; a null or empty type gives an
    	// empty array, and "3-ABC-" gives only two fields because String.split drops trailing
    	// empty strings, so both return false.
    	String[] array = split(device.primaryDeviceType, "-");
		if (array == null || array.length < 3) {
			return false;
		}

		String categoryStr = String.valueOf(WIFIDIRECT_CATEGORY_PRINTERS);
    	String subCategoryStr = String.valueOf(WIFIDIRECT_SUB_CATEGORY_PRINTER);
    	// Fields 0 and 2 are compared as text, so "03-ABC-1" fails, while any middle field is
    	// accepted.
    	if(!(categoryStr.equals(array[0]) && subCategoryStr.equals(array[2]))){
    		return false;
    	}

    	return true;
    }

    /**
     * Returns an empty array when either argument is null or empty; otherwise delim is used as a
     * regular expression.
     */
    private String[] split(String src, String delim) {
        String[] array = new String[0];
        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(delim)) {
            return array;
        }

        return src.split(delim);
    }

    /**
     * Receives the Wi-Fi P2P connection info and registers the connected
     * device with the group owner IP.
     *
    * @param info Wi-Fi P2P connection info.
    */
    @Override
    public void onConnectionInfoAvailable(final WifiP2pInfo info) {
        // Always stores the new address, even when nothing is reported below, so the next
        // onPeersAvailable can pass connected peers.
        mGroupOwnerIP = info.groupOwnerAddress.getHostAddress();
        LWPrintLogger.d(TAG, "Wi-Fi P2P: Group Owner IP=" + mGroupOwnerIP + ", Group Owner=" + info.isGroupOwner);
        
        if (mConnectedDevice == null) {
            return;
        }

    	if (!isSearchModelForWifiDirect(mConnectedDevice)) {
            return;
        }

        // Copies taken before the task starts, so a later reset of the fields does not change what
        // addPeersDevice receives.
        final WifiP2pDevice connectedDevice = mConnectedDevice;
        final String groupOwnerIP = mGroupOwnerIP;

        if (mDiscoverPrinter != null) {
            new AsyncTask<Object, Object, Object>() {
                @Override
                protected Object doInBackground(Object... params) {
                    synchronized (lockObject) {
                        mDiscoverPrinter.addPeersDevice(
                                connectedDevice.deviceName,
                                groupOwnerIP,
                                connectedDevice.deviceAddress,
                                connectedDevice.primaryDeviceType,
                                connectedDevice.status);
                    }

                    return null;
                }
            }.execute();
        }
    }

	/**
	 * Turns a WifiP2pDevice status code into a label used in log messages; unlisted codes give
	 * "Unknown".
	 */
	private String getDeviceStatus(int deviceStatus) {
		switch (deviceStatus) {
			case WifiP2pDevice.AVAILABLE:
				return "Available";
			case WifiP2pDevice.INVITED:
				return "Invited";
			case WifiP2pDevice.CONNECTED:
				return "Connected";
			case WifiP2pDevice.FAILED:
				return "Failed";
			case WifiP2pDevice.UNAVAILABLE:
				return "Unavailable";
			default:
				return "Unknown";
		}
	}
}

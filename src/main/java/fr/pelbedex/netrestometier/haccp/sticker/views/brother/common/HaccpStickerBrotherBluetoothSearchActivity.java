package fr.pelbedex.netrestometier.haccp.sticker.views.brother.common;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.BaseActivity;

import java.util.ArrayList;
import java.util.Set;

/**
 * Bluetooth search of the Brother printer: the paired devices, then the ones found nearby. Tapping a
 * device that is not paired pairs it; tapping a paired one returns it to the caller as extras
 * "printer" (name), "macAddress" and "ipAddress".
 */
public class HaccpStickerBrotherBluetoothSearchActivity extends BaseActivity {

    public static final String EXTRA_CURRENT_PRINTER_MAC_ADDR = "currentPrinterMacAddr";

    private static final String TAG = HaccpStickerBrotherBluetoothSearchActivity.class.getSimpleName();

    RecyclerView rvBtDevices;
    LinearLayout llBtDisabled;
    LinearLayout llLocationDisabled;
    LinearLayout llNoDevice;
    LinearLayout llBTError;
    LinearLayout llSearchInProgress;
    LinearLayout llClickRefresh;
    LinearLayout llClickRefreshStop;
    LinearLayout llClickBluetoothSettings;

    private PrinterBluetoothDeviceSearchRecyclerViewAdapter adapter;
    private BluetoothAdapter bluetoothAdapter;
    private String currentPrinterMac;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) {
                    adapter.addItem(newItem(device, device.getBondState() == BluetoothDevice.BOND_BONDED));
                    adapter.notifyDataSetChanged();
                    llNoDevice.setVisibility(View.GONE);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                showSearching(false);
                llNoDevice.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device == null) {
                    return;
                }
                for (PrinterBluetoothDeviceSearchRecyclerViewAdapter.ListItem item : adapter.getList()) {
                    if (item.device.getAddress().equals(device.getAddress())) {
                        item.paired = device.getBondState() == BluetoothDevice.BOND_BONDED;
                        item.pairing = device.getBondState() == BluetoothDevice.BOND_BONDING;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.haccp_sticker_brother_bluetooth_search_activity);
        setTitle("Recherche d'imprimante Bluetooth");

        currentPrinterMac = getIntent().getStringExtra(EXTRA_CURRENT_PRINTER_MAC_ADDR);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        adapter = new PrinterBluetoothDeviceSearchRecyclerViewAdapter(this, new ArrayList<PrinterBluetoothDeviceSearchRecyclerViewAdapter.ListItem>());
        adapter.setClickListener(this::onItemClick);
        rvBtDevices.setLayoutManager(new LinearLayoutManager(this));
        rvBtDevices.setAdapter(adapter);

        llClickRefresh.setOnClickListener(v -> startSearch());
        llClickRefreshStop.setOnClickListener(v -> stopSearch());
        llClickBluetoothSettings.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS)));

        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startSearch();
    }

    @Override
    protected void onDestroy() {
        stopSearch();
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Lists the paired devices and starts looking for the others.
     */
    private void startSearch() {
        llBtDisabled.setVisibility(View.GONE);
        llLocationDisabled.setVisibility(View.GONE);
        llNoDevice.setVisibility(View.GONE);
        llBTError.setVisibility(View.GONE);
        adapter.resetList();
        adapter.notifyDataSetChanged();

        if (bluetoothAdapter == null) {
            llBTError.setVisibility(View.VISIBLE);
            showSearching(false);
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            llBtDisabled.setVisibility(View.VISIBLE);
            showSearching(false);
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            llLocationDisabled.setVisibility(View.VISIBLE);
        }
        try {
            Set<BluetoothDevice> bonded = bluetoothAdapter.getBondedDevices();
            if (bonded != null) {
                for (BluetoothDevice device : bonded) {
                    adapter.addItem(newItem(device, true));
                }
            }
            adapter.notifyDataSetChanged();
            bluetoothAdapter.startDiscovery();
            showSearching(true);
        } catch (SecurityException e) {
            Logger.e(TAG, "bluetooth search refused", e);
            llBTError.setVisibility(View.VISIBLE);
            showSearching(false);
        }
    }

    private void stopSearch() {
        try {
            if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
        } catch (SecurityException e) {
            Logger.e(TAG, "bluetooth search refused", e);
        }
        showSearching(false);
    }

    private void showSearching(boolean searching) {
        llSearchInProgress.setVisibility(searching ? View.VISIBLE : View.GONE);
        llClickRefresh.setVisibility(searching ? View.GONE : View.VISIBLE);
        llClickRefreshStop.setVisibility(searching ? View.VISIBLE : View.GONE);
    }

    private PrinterBluetoothDeviceSearchRecyclerViewAdapter.ListItem newItem(BluetoothDevice device, boolean paired) {
        PrinterBluetoothDeviceSearchRecyclerViewAdapter.ListItem item = new PrinterBluetoothDeviceSearchRecyclerViewAdapter.ListItem();
        item.device = device;
        item.paired = paired;
        item.selected = device.getAddress().equals(currentPrinterMac);
        BluetoothClass bluetoothClass = device.getBluetoothClass();
        item.isPrinter = bluetoothClass != null && bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING;
        return item;
    }

    private void onItemClick(PrinterBluetoothDeviceSearchRecyclerViewAdapter.ListItem item) {
        if (item.paired) {
            stopSearch();
            Intent data = new Intent();
            data.putExtra("printer", item.device.getName() != null ? item.device.getName() : item.device.getAddress());
            data.putExtra("macAddress", item.device.getAddress());
            data.putExtra("ipAddress", "");
            setResult(RESULT_OK, data);
            finish();
        } else {
            item.pairing = item.device.createBond();
            adapter.notifyDataSetChanged();
        }
    }
}

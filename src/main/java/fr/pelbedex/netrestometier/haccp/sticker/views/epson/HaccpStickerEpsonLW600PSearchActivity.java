package fr.pelbedex.netrestometier.haccp.sticker.views.epson;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.epson.lwprint.sdk.LWPrintDiscoverConnectionType;
import com.epson.lwprint.sdk.LWPrintDiscoverPrinter;

import fr.pelbedex.netrestometier.views.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists the LabelWorks printers found; the printer tapped is returned to the caller, its
 * information as extras ("name", "usbmdl", "Serial Number"...).
 */
public class HaccpStickerEpsonLW600PSearchActivity extends BaseActivity implements LWPrintDiscoverPrinter.DiscoverPrinterCallback {

    private LWPrintDiscoverPrinter discoverPrinter;
    private final List<Map<String, String>> printers = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Recherche d'imprimante Epson");

        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> selectPrinter(printers.get(position)));
        setContentView(listView);

        discoverPrinter = new LWPrintDiscoverPrinter(this, LWPrintDiscoverConnectionType.ConnectionTypeAll);
        discoverPrinter.setCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        printers.clear();
        adapter.clear();
        discoverPrinter.startDiscover();
    }

    @Override
    protected void onPause() {
        discoverPrinter.stopDiscover();
        super.onPause();
    }

    @Override
    public void onFindPrinter(LWPrintDiscoverPrinter discover, final Map<String, String> printer) {
        runOnUiThread(() -> {
            printers.add(printer);
            adapter.add(printer.get("name") + " - " + printer.get("Serial Number"));
        });
    }

    private void selectPrinter(Map<String, String> printer) {
        Intent data = new Intent();
        for (Map.Entry<String, String> entry : printer.entrySet()) {
            data.putExtra(entry.getKey(), entry.getValue());
        }
        setResult(RESULT_OK, data);
        finish();
    }
}

/*
 * Shows Bluetooth devices found by a search as list rows, and forwards a tap on a row to an
 * optional listener. Each row is drawn only from one ListItem: the device name and address, plus
 * flags that switch the printer, selected, paired and pairing marks. The adapter works on the
 * caller's list by reference, and addItem keeps MAC addresses unique in it. addItem and resetList
 * change the list without notifying RecyclerView, so the caller must refresh the view after
 * calling them.
 */
package fr.pelbedex.netrestometier.haccp.sticker.views.brother.common;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;

import java.util.ArrayList;
import java.util.List;

public class PrinterBluetoothDeviceSearchRecyclerViewAdapter
        extends RecyclerView.Adapter<PrinterBluetoothDeviceSearchRecyclerViewAdapter.ViewHolder> {

    private List<ListItem> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    /**
     * Public and mutable. The constructor sets it to the simple class name, and it is used as the
     * log tag for duplicate devices.
     */
    public String TAG;

    /**
     * Row model. Each boolean drives exactly one mark in onBindViewHolder, and device must be
     * non-null because its name and address are read directly.
     */
    static class ListItem {
        BluetoothDevice device;
        boolean paired;
        boolean pairing;
        boolean selected;
        boolean isPrinter;
    }

    // data is passed into the constructor
    PrinterBluetoothDeviceSearchRecyclerViewAdapter(Context context, List<ListItem> data) {
        this.mInflater = LayoutInflater.from(context);
        // The list is kept by reference, not copied, so addItem also changes the list the caller
        // passed in.
        this.mData = data;
        TAG = PrinterBluetoothDeviceSearchRecyclerViewAdapter.class.getSimpleName();
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.printer_bluetooth_search_device_list_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the view
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ListItem item = mData.get(position);
        // The colour is reset to black on every bind because holders are recycled. Without this, a
        // reused row that last showed a paired device would keep its blue text.
        holder.tvName.setTextColor(HaccpApplication.getInstance().getResources().getColor(R.color.black));
        // A device whose name is null is shown as "inconnu".
        holder.tvName.setText(item.device.getName()!=null?item.device.getName():"inconnu");
        holder.tvDetail.setText(item.device.getAddress());
        // INVISIBLE rather than GONE keeps each icon's space, so rows stay aligned whatever flags
        // are set.
        holder.ivIconPrinter.setVisibility(item.isPrinter?View.VISIBLE:View.INVISIBLE);
        holder.ivIconChecked.setVisibility(item.selected?View.VISIBLE:View.INVISIBLE);
        holder.ivIconLinked.setVisibility(item.paired?View.VISIBLE:View.INVISIBLE);
        if(item.paired){
            // Paired devices replace the black set above with light blue.
            holder.tvName.setTextColor(HaccpApplication.getInstance().getResources().getColor(R.color.lightblue900));
        }
        holder.llPairing.setVisibility(item.pairing?View.VISIBLE:View.INVISIBLE);


    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // callback appele au clic sur un element de la liste
    public interface ItemClickListener {
        void onItemClick(ListItem item);
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvName;
        TextView tvDetail;
        ImageView ivIconChecked;
        ImageView ivIconPrinter;
        ImageView ivIconLinked;
        LinearLayout llPairing;


        ViewHolder(View itemView) {
            super(itemView);
            this.tvName = itemView.findViewById(R.id.tvName);
            this.tvDetail = itemView.findViewById(R.id.tvDetail);
            this.ivIconChecked = itemView.findViewById(R.id.ivIconChecked);
            this.ivIconPrinter = itemView.findViewById(R.id.ivIconPrinter);
            this.ivIconLinked = itemView.findViewById(R.id.ivIconLinked);
            this.llPairing = itemView.findViewById(R.id.llPairing);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Reads the position at click time; it can be -1 while the list is changing, and the
            // click is then ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            ListItem item = mData.get(position);
            // With no listener set, clicks are silently dropped.
            if (mClickListener != null) mClickListener.onItemClick(item);
        }
    }

    // ajout d'un element ; ajout dans le tableau uniquement si l'adresse mac est unique
    public void addItem(ListItem newItem){

        boolean macExists = false;
        // Linear scan comparing getAddress with equals. Example: if the list already holds a
        // device with address X, adding a new item with address X only logs it, and the first item
        // keeps its flags.
        for(ListItem item : mData){
            if(item.device.getAddress().equals(newItem.device.getAddress())){
                macExists = true;
                break;
            }
        }

        if(!macExists){
            mData.add(newItem);
        }else{
            Logger.d(TAG, "device already in list - " + newItem.device.getName() +" / "+newItem.device.getAddress());
        }
    }

    // vide la liste
    public void resetList(){
        // Replaces the list instead of clearing it. A list obtained earlier from getList or passed
        // to the constructor keeps its items, and later adds go to the new list.
        mData = new ArrayList<>();
    }

    // liste des appareils
    public List<ListItem> getList(){
        // Returns the live list, not a copy, so changes made by the caller change the rows shown.
        return mData;
    }
}

/*
 * Shows a list of HaccpRdm records, each paired with its supplier, plus one entry for each
 * favorite supplier. It lets the user start a new record by choosing or creating a supplier. On
 * creation the fragment wires the add button and shows today's date. Once the activity exists, the
 * fragment takes the activity as its communicator, sets up the recycler view and calls
 * dataChanged. setRdmList replaces the records and rebuilds the items and the adapter. New items
 * are added to the list, selected, and reported to the activity.
 */
package fr.pelbedex.netrestometier.haccp.rdm.views.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.Toaster;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.dialogs.DialogAddNamedObjectFragment;
import fr.pelbedex.netrestometier.dialogs.DialogChoiceFragment;
import fr.pelbedex.netrestometier.dialogs.DialogChoicesItem;
import fr.pelbedex.netrestometier.haccp.config.HaccpConfig;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.fou.HaccpFouUtils;
import fr.pelbedex.netrestometier.haccp.fou.db.HaccpFouDb;
import fr.pelbedex.netrestometier.haccp.fou.model.HaccpFou;
import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpRdmDb;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdm;
import fr.pelbedex.netrestometier.model.RecyclerItemList;
import fr.pelbedex.netrestometier.views.adapters.RdmRecyclerViewAdapter;
import fr.pelbedex.netrestometier.views.fragments.RecyclerViewFragment;
import fr.pelbedex.netrestometier.views.listeners.RecyclerViewCommunicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class HaccpRdmMainListFragment extends RecyclerViewFragment {

    @BindView(R.id.llAdd)
    protected LinearLayout llAdd;
    @BindView(R.id.tvDate)
    protected TextView tvDate;
    /**
     * Kept from onCreateView so that onActivityCreated can pass it to initRecyclerView.
     */
    private View rootView;

    /**
     * Cast from the host activity in onActivityCreated; the cast fails unless the activity
     * implements HaccpRdmMainCommunicator.
     */
    HaccpRdmMainCommunicator communicator;

    /**
     * Last list given to setRdmList; while it is null, buildItemList lists only the favorite
     * suppliers.
     */
    private List<HaccpRdm> rdmList;
    /**
     * Reloaded from HaccpFouDb and sorted by name in updateFouList; both buildItemList and
     * startSelect search it.
     */
    private List<HaccpFou> fouList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // llAdd and tvDate are used right after this call, so they must already be bound when
        // super.onCreateView returns.
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        llAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSelect();
            }
        });

        tvDate.setText(DateUtils.getFormatter("dd/MM/yyyy").format(new Date()));

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        communicator = (HaccpRdmMainCommunicator) getActivity();

        // Needs the rootView saved in onCreateView, so it must run after it; dataChanged then
        // fills the list.
        initRecyclerView(rootView);

        dataChanged();
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.haccp_rdm_main_list_fragment_layout;
    }

    /**
     * Offers the enabled suppliers in name order, because updateFouList sorts them first. Picking
     * one creates a new item. The add action, enabled according to config.getFouAllowCreate, first
     * creates a supplier from a typed name.
     */
    private void startSelect() {
        final List<DialogChoicesItem> choicesList = new ArrayList<>();

        updateFouList();


        for (HaccpFou fou : fouList) {
            // Disabled suppliers are left out of the choices but stay in fouList.
            if (fou.getDisabled()) continue;

            DialogChoicesItem item = new DialogChoicesItem();
            item.setId(fou.getId());
            item.setLabel(fou.getNom());
            choicesList.add(item);
        }

        HaccpConfig config = HaccpConfigDbSharedPref.getInstance(getActivity()).getConfig();

        new DialogChoiceFragment.Builder()
                .setTitleIcon(R.drawable.icon_fournisseur)
                .setTitleText(R.string.haccp_fou_select_dialog_title)
                .setSelectAction(new CallBack() {
                    @Override
                    public void run(Object[] args) {

                        // The dialog passes the chosen supplier id as args[0], which is matched
                        // against fouList below.
                        Long fouId = (Long) args[0];
                        Toaster.debug(getActivity(), "selected fou : " + fouId);

                        HaccpRdmMainListItem newItem;


                        newItem = new HaccpRdmMainListItem();
                        // A new item gets a time-based id rather than a stored record id, so
                        // getItemById can still find it.
                        newItem.id = DateUtils.getUniqueCurrentTimeMS();

                        // newItem.fou must be set by this loop, because the next line reads its
                        // id.
                        for (HaccpFou fou : fouList) {
                            if (fou.getId().equals(fouId))
                                newItem.fou = fou;
                        }

                        // getNew builds a record for the chosen supplier; the record is not added
                        // to rdmList here.
                        newItem.rdm = HaccpRdmDb.getNew(newItem.fou.getId());

                        // The item is added, selected, then reported through
                        // RecyclerViewCommunicator, so the activity must implement that interface
                        // as well.
                        addItemAndNotitfy(newItem);
                        selectItem(newItem);
                        ((RecyclerViewCommunicator) getActivity()).onItemSelected(newItem);
                    }
                })
                .setAddAction(getActivity().getString(R.string.haccp_fou_add_dialog_title), config.getFouAllowCreate(), new CallBack() {
                    @Override
                    public void run(Object[] args) {
                        Toaster.debug(getActivity(), "adding prdRet");
                        new DialogAddNamedObjectFragment.Builder()
                                .setTitle(getActivity().getString(R.string.haccp_fou_add_dialog_title))
                                .setAddAction(new CallBack() {
                                    @Override
                                    public void run(Object[] args) {
                                        String fouName = (String) args[0];

                                        HaccpFou fou = HaccpFouDb.getInstance(getActivity()).create(fouName);

                                        // A null result from create ends the flow with no item
                                        // added.
                                        if (fou == null) return;

                                        HaccpRdmMainListItem newItem;
                                        newItem = new HaccpRdmMainListItem();
                                        newItem.id = DateUtils.getUniqueCurrentTimeMS();
                                        newItem.fou = fou;
                                        newItem.rdm = HaccpRdmDb.getNew(newItem.fou.getId());

                                        // Reloads fouList so the new supplier is present for later
                                        // searches.
                                        updateFouList();

                                        addItemAndNotitfy(newItem);
                                        selectItem(newItem);
                                        ((RecyclerViewCommunicator) getActivity()).onItemSelected(newItem);
                                    }
                                })
                                .setActivity(getActivity())
                                .show("addFragment");
                    }
                })
                .setActivity(getActivity())
                .setCancelable(true)
                .setChoices(choicesList)
                .show("chooseFragment");
    }

    /**
     * Replaces the records and rebuilds every item and a new adapter from scratch.
     */
    public void setRdmList(List<HaccpRdm> rdmList) {
        this.rdmList = rdmList;

        buildItemList();
    }

    private void updateFouList() {
        fouList = HaccpFouDb.getInstance(getActivity()).getList();
        Collections.sort(fouList, new HaccpFouUtils.nameComparator());
    }

    /**
     * Items go in this order: non-deleted records in rdmList order, then one item per favorite
     * supplier in name order. For example, two records and one favorite give three items, and the
     * favorite's id and rdm stay null.
     */
    private void buildItemList() {
        itemList = new ArrayList<>();

        updateFouList();

        if (rdmList != null) {
            for (HaccpRdm rdm : rdmList) {
                if (rdm.isDeleted()) continue;

                HaccpRdmMainListItem item;

                item = new HaccpRdmMainListItem();
                item.rdm = rdm;
                item.id = rdm.getId();
                for (HaccpFou fou : fouList) {
                    // A record whose supplier id matches nothing in fouList keeps a null fou.
                    if (rdm.getIdFou().equals(fou.getId())) {
                        item.fou = fou;
                        break;
                    }
                }
                itemList.add(item);
            }
        }

        // favorite suppliers are listed without an rdm and without an id
        for (HaccpFou fou : fouList) {
            if (fou.isFavorite()) {
                HaccpRdmMainListItem item;
                item = new HaccpRdmMainListItem();
                item.fou = fou;
                itemList.add(item);
            }
        }

        // A fresh adapter is set on each rebuild, replacing the previous one.
        adapter = new RdmRecyclerViewAdapter(getActivity(), itemList, R.layout.haccp_rdm_main_list_item_layout, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Searches the items one by one; favorite items have a null id and are skipped, and an unknown
     * id returns null. Every entry is cast, so itemList must hold only HaccpRdmMainListItem.
     */
    public HaccpRdmMainListItem getItemById(Long itemId) {
        for (RecyclerItemList item : itemList) {
            HaccpRdmMainListItem haccpItem = (HaccpRdmMainListItem) item;
            if (haccpItem.id != null && haccpItem.id.equals(itemId))
                return haccpItem;
        }

        return null;
    }

    /**
     * An inner class, so each item holds a reference to the fragment; id is package-private while
     * fou and rdm are public.
     */
    public class HaccpRdmMainListItem extends RecyclerItemList {
        Long id;
        public HaccpFou fou;
        public HaccpRdm rdm;
    }
}

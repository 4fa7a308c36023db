/*
 * List fragment for the equipment checklist. onActivityCreated loads equipments from
 * HaccpRetEquipmentDb, sorts them with eqOrderComparator, reads the configured services and
 * refreshes the list through dataChanged. The add button opens a choice dialog of equipments that
 * are not disabled; picking one builds an item with a fresh test, adds and selects it, and hands
 * it to the host activity so the form fragment shows it. initRecyclerAdapter binds the inherited
 * itemList to a RetEqtRecyclerViewAdapter.
 */
package fr.pelbedex.netrestometier.haccp.ret.screen.equipements;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.Toaster;
import fr.pelbedex.netrestometier.dialogs.DialogChoiceFragment;
import fr.pelbedex.netrestometier.dialogs.DialogChoicesItem;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpRetEquipmentDb;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpRetEquipment;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpRetEquipmentTest;
import fr.pelbedex.netrestometier.haccp.ret.utils.HaccpRetEquipmentUtils;
import fr.pelbedex.netrestometier.haccp.service.model.HaccpService;
import fr.pelbedex.netrestometier.model.RetRecyclerItemList;
import fr.pelbedex.netrestometier.views.adapters.RetEqtRecyclerViewAdapter;
import fr.pelbedex.netrestometier.views.fragments.RetRecyclerViewFragment;
import fr.pelbedex.netrestometier.views.listeners.RecyclerViewCommunicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HaccpRetEquipmentListFragment extends RetRecyclerViewFragment<HaccpRetEquipment, HaccpRetEquipmentTest> {


    /**
     * Filled from the HACCP config in onActivityCreated.
     */
    List<HaccpService> serviceList;
    private TextView tvTitleList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View inflatedView = super.onCreateView(inflater, container, savedInstanceState);
        tvTitleList = inflatedView.findViewById(R.id.tvTitleList);
        return inflatedView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //tv
        llAdd.setLabel(getString(R.string.haccp_ret_check_fabutton_label));
        tvTitleList.setText(getString(R.string.haccp_ret_checklist));

        //get equipment db instance
        HaccpRetEquipmentDb db = HaccpRetEquipmentDb.getInstance(getActivity());
        // Fills the inherited retItemObjList, which the add dialog later reads.
        retItemObjList = db.getList(false);

        //sort list
        Collections.sort(retItemObjList, new HaccpRetEquipmentUtils.eqOrderComparator());

        //get services
        serviceList = HaccpConfigDbSharedPref.getInstance(getActivity()).getConfig().getListService();

        //update data
        dataChanged();
    }

    @Override
    protected void addButtonAction() {
        List<DialogChoicesItem> choices = new ArrayList<>();
        for (HaccpRetEquipment eq : retItemObjList) {
            // Disabled equipments are left out of the dialog but stay in retItemObjList.
            if (!eq.isDisabled()) {
                DialogChoicesItem choice = new DialogChoicesItem();
                choice.setId(eq.getId());
                choice.setLabel(eq.getName());
                choices.add(choice);
            }
        }
        new DialogChoiceFragment.Builder()
                .setTitleIcon(
                        R.drawable.icon_hand_white).setTitleText(
                R.string.haccp_ret_equiment_select_dialog_title)
                .setSelectAction(new CallBack() {
                    @Override
                    public void run(Object[] params) {
                        // The dialog returns the chosen id as a Long; equals compares values,
                        // whereas == on boxed Longs only matches reliably between -128 and 127.
                        Long id = (Long) params[0];
                        Toaster.debug(getActivity(), "selected eq : " + id);

                        //addNewItem
                        RetRecyclerItemList item = new RetRecyclerItemList();
                        // The loop does not stop at a match, so with duplicate ids the last one
                        // wins; with no match retObj stays null.
                        for (HaccpRetEquipment eq : retItemObjList) {
                            if (eq.getId().equals(id)) {
                                item.retObj = eq;
                            }
                        }
                        item.retObjTest = (HaccpRetEquipmentTest) HaccpRetEquipmentUtils.getInstance(getActivity()).getNewTest();

                        //add and notity
                        addItemAndNotitfy(item);

                        selectItem(item);

                        //notify fragment form
                        RecyclerViewCommunicator communicator = (RecyclerViewCommunicator) getActivity();
                        communicator.onItemSelected(item);
                    }
                })
                .setActivity(getActivity()).setCancelable(true)
                .setChoices(choices).show(
                "chooseEqFragment");
    }

    @Override
    public void initRecyclerAdapter() {
        // Built over the inherited itemList, with this fragment passed as the adapter's last
        // argument.
        adapter = new RetEqtRecyclerViewAdapter(
                getActivity(),
                itemList,
                R.layout.haccp_ret_equipment_list_item_layout, this);

        recyclerView.setAdapter(adapter);
    }

}

/*
 * Lists hot-product checks and lets the user start a new check by picking a product from a
 * searchable dialog. The pool of offered products is reloaded from HaccpPrdRetDb for the CUIT use
 * type and sorted, both when the activity is created and on each press of the add button. Disabled
 * products are left out of the choices. Choosing a product builds a new row holding it, adds and
 * selects that row, then reports it to the hosting activity through RecyclerViewCommunicator. Rows
 * are displayed from itemList by a RetPrdChaudRecyclerViewAdapter, while retItemObjList only feeds
 * the dialog.
 */
package fr.pelbedex.netrestometier.haccp.ret.screen.prdchaud;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.Toaster;
import fr.pelbedex.netrestometier.dialogs.DialogChoicesItem;
import fr.pelbedex.netrestometier.dialogs.search.DialogSearchItemFragment;
import fr.pelbedex.netrestometier.dialogs.search.DialogSearchItemWithKeyboardFragment;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpPrdRetDb;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpPrdRet;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpRetPrdChaudTest;
import fr.pelbedex.netrestometier.model.RetRecyclerItemList;
import fr.pelbedex.netrestometier.views.adapters.RetPrdChaudRecyclerViewAdapter;
import fr.pelbedex.netrestometier.views.fragments.RetRecyclerViewFragment;
import fr.pelbedex.netrestometier.views.listeners.RecyclerViewCommunicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HaccpRetPrdChaudListFragment extends RetRecyclerViewFragment<HaccpPrdRet, HaccpRetPrdChaudTest> {


    /**
     * Tag under which the search dialog is registered with the activity's fragment manager, used
     * both to find an existing instance and to show a new one.
     */
    private static final String TAG_SEARCH_PRD_FRAGMENT = "searchPrdFragment";
    public final String TAG = "HaccpRetPrdChaudListFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        llAdd.setLabel(getString(R.string.haccp_ret_check_fabutton_label));

        TextView tvTitleList = (TextView) v.findViewById(R.id.tvTitleList);
        tvTitleList.setText(getString(R.string.haccp_ret_checklist));

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The product pool is loaded once here; addButtonAction loads it again before each dialog.
        updatePrdRetList();

        dataChanged();

    }

    @Override
    protected void addButtonAction() {

        List<DialogChoicesItem> prdRetChoices = new ArrayList<>();
        // Reloaded on each press so the choices come from the current database state rather than
        // from the state when the fragment was created.
        updatePrdRetList();

        for(HaccpPrdRet prdRet : retItemObjList) {


            // Disabled products stay in retItemObjList but are not offered; the search callback
            // still looks ids up in the full list.
            if(prdRet.getPrd().isDisabled()) {
                continue;
            }

            DialogChoicesItem prdRetChoice = new DialogChoicesItem();
            // The choice id is the HaccpPrdRet id, not the product's own id; the callback uses it
            // to find the entry again.
            prdRetChoice.setId(prdRet.getId());
            prdRetChoice.setLabel(prdRet.getPrd().getNom());

            prdRetChoices.add(prdRetChoice);
        }

        HaccpConfigDbSharedPref.getInstance(getActivity()).getConfig();
        
        showSearchItem(prdRetChoices);
    }

    protected void showSearchItem(List<DialogChoicesItem> choices) {
        DialogSearchItemWithKeyboardFragment searchPrdFragment =
                (DialogSearchItemWithKeyboardFragment) getActivity().getSupportFragmentManager().findFragmentByTag(TAG_SEARCH_PRD_FRAGMENT);

        // An already registered dialog is shown again as it is; the choices argument is only used
        // when a new dialog is built below.
        if(searchPrdFragment != null) {
            searchPrdFragment.show(getActivity().getSupportFragmentManager(), TAG_SEARCH_PRD_FRAGMENT);

        }
        else {
            DialogSearchItemWithKeyboardFragment.Builder builder = new DialogSearchItemWithKeyboardFragment.Builder();

            builder.setTitleIcon(R.drawable.icon_hand_white)
                    .setTitleText(R.string.haccp_prd_select_dialog_title)
                    .setChoices(choices)
                    .setOnSearchItemSelectedListener(new DialogSearchItemFragment.OnSearchItemSelectedListener() {
                                                         @Override
                                                         public void onEvent(DialogChoicesItem selectedItem) {

                                                             //CREATE TEST
                                                             Long prdRetId = selectedItem.getId();

                                                             Toaster.debug(getActivity(), "selected prdRet : " + prdRetId);

                                                             RetRecyclerItemList item = new RetRecyclerItemList();

                                                             //ADD PRD
                                                             for(HaccpPrdRet prdRet: retItemObjList) {
                                                                 // Long ids are compared with equals because == on
                                                                 // boxed values compares references. If several
                                                                 // entries shared an id, the last one in the list
                                                                 // would be kept.
                                                                 if(prdRet.getId().equals(prdRetId)) {
                                                                     item.retObj = prdRet;
                                                                 }
                                                             }

                                                             // An item without its product is not added, since
                                                             // setItem dereferences retObj.
                                                             if(item.retObj == null) {
                                                                 Logger.e(TAG, "prdRet not found pour prdRet id : " + prdRetId);
                                                                 return;
                                                             }

                                                             //ADD TO LIST
                                                             addItemAndNotitfy(item);
                                                             // The row is added, then selected in the list, then
                                                             // reported to the activity, which must implement
                                                             // RecyclerViewCommunicator or the cast below throws
                                                             // ClassCastException.
                                                             selectItem(item);

                                                             //SELECT ITEM
                                                             ((RecyclerViewCommunicator)getActivity()).onItemSelected(item);
                                                         }
                                                     })
                    .setCancelable(true)
                    .show(getActivity().getSupportFragmentManager(), TAG_SEARCH_PRD_FRAGMENT);

        }
    }

    private void updatePrdRetList() {

        HaccpPrdRetDb prdRetDb = HaccpPrdRetDb.getInstance(getActivity());

        // Replaces the whole pool on each call with entries of the CUIT use type.
        retItemObjList = prdRetDb.getList(HaccpPrdUseType.CUIT, true);
        prdRetDb.fetchPrd();

        // Sorting with nameComparator sets the order of the dialog choices, since addButtonAction
        // walks this list in order.
        Collections.sort(retItemObjList, new HaccpPrdRetDb.nameComparator());
    }

    @Override
    public void initRecyclerAdapter() {
        // The adapter displays itemList, the check rows, not the product pool in retItemObjList;
        // this fragment is passed as its last argument.
        adapter = new RetPrdChaudRecyclerViewAdapter(
                getActivity(),
                itemList,
                R.layout.haccp_ret_prd_chaud_list_item_layout,
                this);
        recyclerView.setAdapter(adapter);
    }

}

/*
 * Shows saved records together with favourite hot equipment in a recycler list, and lets the user
 * add an entry by picking an enabled equipment. Both lists come from the caller through
 * setRefObjectList and setObjectList. refObjectList must be set before buildItemList or an add
 * click runs, because both iterate it without a null check, while objectList may stay null.
 * Picking an equipment builds a ListItem holding only that equipment, adds and selects it, and
 * hands it to the hosting activity.
 */
package fr.pelbedex.netrestometier.haccp.equipementchaud.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.Toaster;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.dialogs.DialogChoiceFragment;
import fr.pelbedex.netrestometier.dialogs.DialogChoicesItem;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementchaud.db.HaccpRdtEquipementChaudDb;
import fr.pelbedex.netrestometier.haccp.equipementchaud.db.HaccpRdtEquipementChaudDbSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementchaud.model.HaccpEquipementChaud;
import fr.pelbedex.netrestometier.haccp.equipementchaud.model.HaccpRdtEquipementChaud;
import fr.pelbedex.netrestometier.model.RecyclerItemList;
import fr.pelbedex.netrestometier.views.fragments.RecyclerViewFragment;
import fr.pelbedex.netrestometier.views.listeners.RecyclerViewCommunicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HaccpRdtEquipementChaudListFragment extends RecyclerViewFragment {
  @BindView(R.id.llAdd) LinearLayout llAdd;
  @BindView(R.id.tvAddLabel) TextView tvAddLabel;
  @BindView(R.id.tvDateLabel) protected TextView tvDateLabel;
  @BindView(R.id.tvDateValue) protected TextView tvDateValue;

  private View rootView;

  private List<HaccpRdtEquipementChaud> objectList;
  private List<HaccpEquipementChaud> refObjectList;
  private HaccpRdtEquipementChaudDb rdtEqChaudDb;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // rootView is kept so initRecyclerView can receive the layout later, once onActivityCreated
    // runs.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    return rootView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);


    // Pattern d MMM gives the day without a leading zero and a short month name. The label is set
    // once here, so it keeps the day on which the activity was created.
    tvDateValue.setText(DateUtils.getFormatter("d MMM").format(new Date()));
    tvAddLabel.setText(getString(R.string.haccp_ret_check_fabutton_label));

    rdtEqChaudDb = HaccpRdtEquipementChaudDbSharedPref.getInstance(getActivity());
    HaccpConfigDbSharedPref.getInstance(getActivity()).getConfig();

    initRecyclerView(rootView);
    dataChanged();
  }

  @OnClick(R.id.llAdd)
  public void onClickAdd(View view) {
    // Propose les équipements actifs dans une liste de choix
    List<DialogChoicesItem> choices = new ArrayList<>();
    // Each choice carries the equipment id, which the select callback reads back as params[0].
    // Only enabled equipment is offered.
    for ( HaccpEquipementChaud equipement : refObjectList) {
      if (equipement.getDisabled()) continue; // eq désactivé, on passe

      DialogChoicesItem choiceItem = new DialogChoicesItem();
      choiceItem.setId(equipement.getId());
      choiceItem.setLabel(equipement.getNom());
      choices.add(choiceItem);
    }
    HaccpConfigDbSharedPref.getInstance(getActivity()).getConfig();

    (new DialogChoiceFragment.Builder())
        .setTitleIcon(R.drawable.icon_select)
        .setTitleText("Sélectionnez une équipement")
        .setSelectAction(new CallBack() {
          @Override
          public void run(Object[] params) {
            // The cast assumes the dialog passes the chosen id as a Long in the first slot.
            Long idEquipement = (Long) params[0];

            Toaster.debug(getActivity(), "selected fou : " + idEquipement);
            final ListItem li = new ListItem();
            // A new entry has no stored record yet, so rdt stays null and the id is taken from
            // DateUtils.getUniqueCurrentTimeMS.
            li.id= DateUtils.getUniqueCurrentTimeMS();

            // There is no break, so if several references share the id the last one wins. eqChaud
            // must end up set, because the adapter reads its name unguarded.
            for ( HaccpEquipementChaud refObject : refObjectList) {
              if (refObject.getId().equals(idEquipement)) {
                li.eqChaud = refObject;
              }
            }
            // The activity cast throws ClassCastException unless the host implements
            // RecyclerViewCommunicator.
            addItemAndNotitfy(li);
            selectItem(li);
            ((RecyclerViewCommunicator)getActivity()).onItemSelected(li);
          }
        })
        .setActivity(getActivity())
        .setCancelable(true)
        .setChoices(choices)
        .show("chooseFragment");
  }

  /**
   * Rebuilds itemList from scratch and installs a fresh adapter. For example, two records (one
   * deleted) and three equipments of which one is a favourite yield two rows: the live record,
   * then a bare row for the favourite.
   */
  public void buildItemList() {
    itemList = new ArrayList<>();

    // With a null objectList the list holds only favourite rows.
    if (objectList != null) {
      for (HaccpRdtEquipementChaud object : objectList) {
        if (object.isDeleted()) continue;

        ListItem li = new ListItem();
        li.rdt = object;
        li.id = object.getId();

        for (HaccpEquipementChaud refObj : refObjectList) {
          // A record with a null equipment id throws NullPointerException here. One whose id
          // matches no equipment keeps eqChaud null.
          if (object.getIdEquipement().equals(refObj.getId())) {
            li.eqChaud = refObj;
            break;
          }
        }

        itemList.add(li);
      }
    }

    // ajoute les eq chauds en favoris
    for (HaccpEquipementChaud refObj : refObjectList) {
      // Favourite rows carry no record and no id. An equipment that is a favourite and also has a
      // record therefore appears twice: once with the record and once bare.
      if (refObj.getFavorite()) {
        ListItem li = new ListItem();
        li.eqChaud = refObj;
        itemList.add(li);
      }
    }


    // A new adapter replaces the old one on every rebuild, with this fragment passed in as the
    // click listener.
    adapter = new HaccpRdtEquipementChaudRecyclerViewAdapter(getActivity(),
        itemList, R.layout.haccp_rdt_equipement_chaud_list_item_layout, this);
    recyclerView.setAdapter(adapter);
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.haccp_rdt_equipement_chaud_list_fragment_layout;
  }

  /**
   * A row either wraps a saved record, with rdt set and id copied from it, or holds only an
   * equipment: new rows get a time-based id, favourite rows none. eqChaud is the part the adapter
   * always displays.
   */
  public class ListItem extends RecyclerItemList {
    Long id;
    public HaccpRdtEquipementChaud rdt;
    public HaccpEquipementChaud eqChaud;
  }

  /**
   * Only the reference is stored. It is read at the next buildItemList or add click, so changes
   * made to the list later show up then.
   */
  public void setRefObjectList(List<HaccpEquipementChaud> refObjectList) {
    this.refObjectList = refObjectList;
  }

  /**
   * Stores the reference only. Deleted records in it are skipped at build time rather than here.
   */
  public void setObjectList(List<HaccpRdtEquipementChaud> objectList) {
    this.objectList = objectList;
  }
}

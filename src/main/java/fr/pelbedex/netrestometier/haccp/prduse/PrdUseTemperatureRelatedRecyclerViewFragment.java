/*
 * Shows temperature-related records for product uses in a recycler list and lets the user pick or
 * create a product to take a measurement for. setObjectList matches each non-deleted record to a
 * product use in prdUseList by id. It then places records under favourite uses first, other
 * records next, and one empty placeholder per enabled favourite use last. The add button opens a
 * product choice dialog. Picking a product adds and selects a new item and notifies the host
 * activity; the add action goes through a name dialog, a similar-name check and creation in the
 * shared-preference store. prdUseList must be loaded before setObjectList runs.
 */
package fr.pelbedex.netrestometier.haccp.prduse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.DialogAddNamedObjectFragment;
import fr.pelbedex.netrestometier.dialogs.DialogChoicesItem;
import fr.pelbedex.netrestometier.dialogs.DialogPrdChoiceFragment;
import fr.pelbedex.netrestometier.haccp.config.HaccpConfig;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdDb;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDb;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUse;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.haccp.prduse.model.PrdUseTemperatureRelatedDataObject;
import fr.pelbedex.netrestometier.haccp.sticker.views.main.DialogConfirmPrdCreateDoublon;
import fr.pelbedex.netrestometier.model.RecyclerItemList;
import fr.pelbedex.netrestometier.settings.GlobalSettings;
import fr.pelbedex.netrestometier.views.fragments.RecyclerViewFragment;
import fr.pelbedex.netrestometier.views.listeners.RecyclerViewCommunicator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public abstract class PrdUseTemperatureRelatedRecyclerViewFragment<T extends HaccpPrdUseTemperature, O extends PrdUseTemperatureRelatedDataObject>
        extends RecyclerViewFragment {
    /**
     * The log tag is the class's simple name cut to its first 18 characters.
     */
    public static String TAG = PrdUseTemperatureRelatedRecyclerViewFragment.class.getSimpleName().substring(0, 18);

    /**
     * Items for records whose product use is marked favourite; filled by addItemTest.
     */
    protected List<RecyclerItemList> itemFavDoneList = null;
    /**
     * Items for records whose product use is not a favourite or could not be found.
     */
    protected List<RecyclerItemList> itemDoneList = null;
    /**
     * Rebuilt on every call to addItemFavFixedListToItemList; its items carry a product use but no
     * record, so id and obj stay unset.
     */
    protected List<RecyclerItemList> itemFavFixedList = null;
    /**
     * Product uses of this fragment's use type, loaded by updatePrdUseList and read when building
     * items and dialog choices; a null list makes those loops throw.
     */
    protected List<T> prdUseList;
    protected LinearLayout llAdd;

    private static final String TAG_SEARCH_PRD_FRAGMENT = "searchPrdFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.haccp_prd_use_related_list_fragment_layout, container, false);

        initRecyclerView(view);

        llAdd = view.findViewById(R.id.llAdd);
        llAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addButtonAction();
            }
        });

        return view;
    }


    /**
     * Links the record to its product use by a linear scan on id, stopping at the first match. For
     * example, a record with idPrdUse 5 and a favourite use with id 5 goes to itemFavDoneList. If
     * no use matches, prdUseT stays null and the item goes to itemDoneList. The lists are created
     * lazily, so this also works when called outside setObjectList.
     */
    protected PrdUseTemperatureRelatedRecyclerListItem addItemTest(O object) {

        if (itemDoneList == null) {
            itemDoneList = new ArrayList<>();
        }
        if (itemFavDoneList == null) {
            itemFavDoneList = new ArrayList<>();
        }
        PrdUseTemperatureRelatedRecyclerListItem item = new PrdUseTemperatureRelatedRecyclerListItem();
        item.id = object.getId();
        item.obj = object;
        for (T p : prdUseList) {
            if (object.getIdPrdUse().equals(p.getId())) {
                item.prdUseT = p;
                break;
            }
        }
        if (item.prdUseT != null && item.prdUseT.getFavorite()) {
            itemFavDoneList.add(item);
        } else {
             itemDoneList.add(item);
        }

        return item;
    }

    /**
     * Null entries, non-favourite uses and disabled favourites are skipped, so only enabled
     * favourites get a placeholder, whether or not they already have records.
     */
    protected void addItemFavFixedListToItemList() {
        itemFavFixedList = new ArrayList<>();

        for (T p : prdUseList) {
            if (p != null && p.getFavorite() && !p.getDisabled()) {
                PrdUseTemperatureRelatedRecyclerListItem item = new PrdUseTemperatureRelatedRecyclerListItem();
                item.prdUseT = p;
                itemFavFixedList.add(item);
            }
        }

        if (itemFavFixedList.size() > 0) {
            itemList.addAll(itemFavFixedList);
        }
    }

    protected void addItemFavDoneListToItemList() {
        if (itemFavDoneList != null && itemFavDoneList.size() > 0) {
            itemList.addAll(itemFavDoneList);
        }
    }

    protected void addItemDoneListToItemList() {
        if (itemDoneList != null && itemDoneList.size() > 0) {
            itemList.addAll(itemDoneList);
        }
    }

    /**
     * Replaces itemList and both done lists, so earlier items are dropped. Order matters:
     * favourite records, then other records, then favourite placeholders. initRecyclerAdapter runs
     * last so the adapter sees the finished list.
     */
    public void setObjectList(List<O> objectList) {
        itemList = new ArrayList<>();

        itemDoneList = new ArrayList<>();
        itemFavDoneList = new ArrayList<>();

        // si l'objet n'est pas marqué supprimé
        for (O object : objectList) {
            if (object.isDeleted()) {
                continue;
            }
            addItemTest(object);
        }

        addItemFavDoneListToItemList();
        addItemDoneListToItemList();
        addItemFavFixedListToItemList();


        initRecyclerAdapter();
    }

    /**
     * Looks up the item's current position in the adapter and redraws only that row; the item must
     * already be in the adapter's list.
     */
    public void onChange(PrdUseTemperatureRelatedRecyclerListItem item) {
        int pos = adapter.getItemPosition(item);
        adapter.notifyItemChanged(pos);
    }

    /**
     * The store fetches products before the list is read, and the result is cast unchecked to
     * List<T>.
     */
    protected void updatePrdUseList() {
        HaccpPrdUseTemperatureDb hptDb = HaccpPrdUseTemperatureDbSharedPref.getInstance(getActivity());
        hptDb.fetchPrd();

        prdUseList = (List<T>) hptDb.getList(getPrdUseType());
    }

    /**
     * Reloads the product uses, then offers only those whose linked product exists and is enabled.
     * Each choice's picture file is named after the product id inside the prd_photo storage
     * folder; for example, product id 42 gives the file "42".
     */
    protected List<DialogChoicesItem> getPrdUseChoiceList() {
        List<DialogChoicesItem> result = new ArrayList<>();

        updatePrdUseList();

        File picturePath = GlobalSettings.getStoragePath("prd_photo" + File.separator);
        File folder = new File(picturePath + File.separator);

        for (T p : prdUseList) {
            if (p.getPrd() != null && !p.getPrd().isDisabled()) {
                File pictureFile = new File(folder, p.getIdPrd() + "");
                DialogChoicesItem choice = new DialogChoicesItem();
                choice.setId(p.getId());
                choice.setLabel(p.getPrd().getNom());
                choice.setFavorite(p.getFavorite());
                choice.setObject(p);
                choice.setPictureFile(pictureFile);

                result.add(choice);
            }
        }

        return result;
    }

    protected void addButtonAction() {
        openChoiceDialog(getPrdUseChoiceList());
    }

    /**
     * If a dialog with this tag is already attached, it is shown again and the method returns, so
     * no second instance is built. Otherwise the stored HaccpConfig decides, through
     * getPrdAllowCreate, whether the add action is enabled.
     */
    protected void openChoiceDialog(List<DialogChoicesItem> choices) {
        DialogPrdChoiceFragment choicesDialog = (DialogPrdChoiceFragment) getActivity().getSupportFragmentManager().findFragmentByTag("searchPrdFragment");

        if (choicesDialog != null) {
            choicesDialog.show(getActivity().getSupportFragmentManager(), "searchPrdFragment");
            return;
        }

        HaccpConfig config = HaccpConfigDbSharedPref.getInstance(getActivity()).getConfig();

        new DialogPrdChoiceFragment.Builder(getActivity())
                .setTitleIcon(R.drawable.ic_view_list_24_white)
                .setTitleText(R.string.haccp_prd_select_dialog_title)
                 .setText("Sélectionner le produit pour lequel vous voulez effectuer une mesure.")
                .setPrdUseType(getPrdUseType())
                .setSelectAction(new CallBack() {
                    @Override
                    public void run(Object[] params) {
                        // params[0] holds the chosen product use; null means nothing was chosen,
                        // so nothing is added.
                        T selectedPrdUse = (T) params[0];

                        if (selectedPrdUse == null) {
                            return;
                        }

                        Logger.d(TAG, "selected prdUse : " + selectedPrdUse.getId());

                        PrdUseTemperatureRelatedRecyclerListItem newItem = new PrdUseTemperatureRelatedRecyclerListItem();
                        newItem.prdUseT = selectedPrdUse;

                        Logger.d(TAG, "selected prdUse : " + selectedPrdUse.getId());

                        // The item is added before it is selected. The host activity must
                        // implement RecyclerViewCommunicator, or the cast below throws.
                        addItemAndNotitfy(newItem);
                        selectItem(newItem);

                        ((RecyclerViewCommunicator) getActivity()).onItemSelected(newItem);
                    }
                })
                .setAddAction(getActivity().getString(R.string.haccp_prd_add_dialog_title), config.getPrdAllowCreate(), new CallBack() {
                    @Override
                    public void run(Object[] params) {
                        // The typed search text is passed on as the starting name in the naming
                        // dialog.
                        String prdName = (String) params[0];
                        createNewPrdUseOpenDialog(prdName);
                    }
                })
                .setCancelable(true)
                .setChoices(choices)
                .show(getActivity().getSupportFragmentManager(), "searchPrdFragment");
    }

    protected abstract void initNewPrdUseTemperature(HaccpPrdUseTemperature p);
    protected abstract HaccpPrdUseType getPrdUseType();

    public abstract void initRecyclerAdapter();



    /**
     * Names that are null, blank or shorter than 3 characters are dropped silently and nothing is
     * created. Otherwise it collects the existing uses whose product name HaccpPrdDb.isMatching
     * accepts. If any match, the user must confirm before creation, and cancelling does nothing;
     * with no match, the product is created at once.
     */
    private void searchMatchingNames(String prdName) {


        HaccpPrdUseType prdUseType = getPrdUseType();

        if (prdName == null || StringUtils.isBlank(prdName) || prdName.length() < 3) {
            return;
        }

        HaccpPrdUseTemperatureDb tempDb = HaccpPrdUseTemperatureDbSharedPref.getInstance(getActivity());
        List<HaccpPrdUseTemperature> tempList = tempDb.getList(prdUseType);

        tempDb.fetchPrd();
        List<HaccpPrdUse> doublonPrdList = new ArrayList<>();
        for (HaccpPrdUseTemperature prdUse : tempList) {
            if (prdUse.getPrd() == null) {
                continue;
            }
            if (HaccpPrdDb.isMatching(prdUse.getPrd().getNom(), prdName)) {
                doublonPrdList.add(prdUse);
            }
        }

        if (doublonPrdList.size() > 0) {
            new DialogConfirmPrdCreateDoublon.Builder(getActivity())
                    .setTitleIcon(R.drawable.icon_warning_white)
                    .setTitleText("Attention aux doublons")
                    .setMessage("Des produits avec un nom similaire existe déjà, Attention à ne pas créer de doublons.")
                    .setListPrd(doublonPrdList)
                    .setNamePrd(prdName)
                    .setConfirmAction("Créer", new CallBack() {
                        @Override
                        public void run(Object[] params) {
                            createNewPrd(prdName);
                        }
                    })
                    .setCancelAction("Annuler", new CallBack() {
                        @Override
                        public void run(Object[] params) {
                        }

                    })
                    .show("dialogConfirmFragment");
        } else {
            createNewPrd(prdName);
        }


    }

    /**
     * A null result from the store is logged and creation stops. The subclass fills in the new use
     * before commit so the saved record holds its fields. prdUseList is reloaded so it includes
     * the new use before the item is added, selected and reported to the activity.
     */
    private void createNewPrd(String prdName) {
        HaccpPrdUseTemperatureDb hptDb = HaccpPrdUseTemperatureDbSharedPref.getInstance(getActivity());
        HaccpPrdUseTemperature newPrdUse = hptDb.create(prdName, getPrdUseType());

        if (newPrdUse == null) {
            Logger.e(TAG, "ERROR - unable to create prdUse for name : " + prdName);
            return;
        }

        initNewPrdUseTemperature(newPrdUse);
        hptDb.commit();
        PrdUseTemperatureRelatedRecyclerListItem newItem = new PrdUseTemperatureRelatedRecyclerListItem();
        newItem.prdUseT = newPrdUse;
        updatePrdUseList();

        addItemAndNotitfy(newItem);
        selectItem(newItem);
        ((RecyclerViewCommunicator) getActivity()).onItemSelected(newItem);
    }

    /**
     * Opens a name dialog pre-filled with prdName and limited to 100 characters; confirming sends
     * the entered name through searchMatchingNames.
     */
    private void createNewPrdUseOpenDialog(String prdName) {
        new DialogAddNamedObjectFragment.Builder()
                .setTitle(getActivity().getString(R.string.haccp_prd_add_dialog_title))
                .setName(prdName)
                .setLimitLength(100)
                .setAddAction(new CallBack() {
                    @Override
                    public void run(Object[] params) {
                        String prdName = (String) params[0];
                        searchMatchingNames(prdName);
                    }
                })
                .setActivity(getActivity())
                .show("addPrdFragment");
    }
}

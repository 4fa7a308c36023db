/*
 * Builds the displayed list from three groups in a fixed order: done tests on favorite objects,
 * other done tests, then one row per enabled favorite object with no test attached. setTestList
 * builds it from scratch, addNewItemTestToItemList rebuilds it around one new test, and
 * deleteItemList removes a single row. The type parameters are cast to RetItemObj and
 * RetItemObjTest, so the lists passed in must hold those types.
 */
package fr.pelbedex.netrestometier.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.model.RetItemObj;
import fr.pelbedex.netrestometier.model.RetItemObjTest;
import fr.pelbedex.netrestometier.model.RetRecyclerItemList;
import fr.pelbedex.netrestometier.views.widgets.FaButtonView;

import java.util.ArrayList;
import java.util.List;

public abstract class RetRecyclerViewFragment<ItemType, ItemTypeTest> extends RecyclerViewFragment {

    /**
     * These buckets stay null until the first addItemTest call.
     */
    protected List<RetRecyclerItemList> itemFavDoneList = null;
    protected List<RetRecyclerItemList> itemDoneList = null;
    protected List<RetRecyclerItemList> itemFavFixedList = null;
    protected FaButtonView llAdd;
    /**
     * Objects that tests point to by id. This must be set before any test is added, or the lookup
     * loop fails.
     */
    protected List<ItemType> retItemObjList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates its own list layout directly and does not use the parent's layout resource.
        View view = inflater.inflate(R.layout.haccp_ret_list_fragment_layout, container, false);
        initRecyclerView(view);
        llAdd = (FaButtonView)view.findViewById(R.id.llAdd);
        llAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addButtonAction();
            }
        });
        return view;
    }

    public abstract void initRecyclerAdapter();

    public void deleteItemList(RetRecyclerItemList item){
        // The bucket is chosen by the object's favorite flag, so item.retObj must be non-null
        // here.
        if (item.retObj.isFavorite()) {
            if (itemFavDoneList != null && itemFavDoneList.contains(item)) {
                itemFavDoneList.remove(item);
            }
        }
        else {
            if (itemDoneList != null && itemDoneList.contains(item)) {
                itemDoneList.remove(item);
            }
        }
        // The index is read before removal so the adapter gets the row's old position.
        int index = itemList.indexOf(item);
        itemList.remove(item);
        adapter.notifyItemRemoved(index);
    }

    protected abstract void addButtonAction();

    /**
     * Both buckets are created lazily. A test whose object id matches no known object keeps a null
     * retObj and is left out of both buckets, since the rows, the selection and the form all read
     * its object.
     */
    protected RetRecyclerItemList addItemTest(RetItemObjTest itemTest){
        if (itemDoneList == null){
            itemDoneList = new ArrayList<>();
        }
        if (itemFavDoneList == null){
            itemFavDoneList = new ArrayList<>();
        }

        RetRecyclerItemList item = new RetRecyclerItemList();
        item.id = itemTest.getId();
        item.retObjTest = itemTest;
        // The raw cast lets the generic object list be read as RetItemObj. Elements of any other
        // type throw ClassCastException.
        for (RetItemObj itemObj : (List<RetItemObj>) (List) retItemObjList){
            // getIdObj must not return null, since equals is called on it.
            if (itemTest.getIdObj().equals(itemObj.getId())){
                item.retObj = itemObj;
                break;
            }
        }
        if (item.retObj != null && item.retObj.isFavorite()){
            itemFavDoneList.add(item);
        }
        else if (item.retObj != null) {
            itemDoneList.add(item);
        }
        return item;
    }

    public RetRecyclerItemList addNewItemTestToItemList(RetItemObjTest test){
        // A full rebuild keeps the group order. Example: with 2 favorite done tests, 3 done and 1
        // fixed favorite, a new non-favorite test puts rows 0-1 favorite done, 2-5 done and 6
        // fixed.
        itemList.clear();

        RetRecyclerItemList itemTestAdded = addItemTest(test);

        addItemFavDoneListToItemList();
        addItemDoneListToItemList();
        addItemFavFixedListToItemList();
        return itemTestAdded;
    }

    protected void addItemFavFixedListToItemList(){
        // Fixed rows are recreated from the objects on each rebuild and carry no test.
        itemFavFixedList = new ArrayList<>();
        for (RetItemObj obj : (List<RetItemObj>) (List) retItemObjList){
            if (obj.isFavorite() && !obj.isDisabled()){
                RetRecyclerItemList itemFav = new RetRecyclerItemList();
                itemFav.retObj = obj;
                itemFavFixedList.add(itemFav);
            }
        }
        if (itemFavFixedList.size() > 0) {
            itemList.addAll(itemFavFixedList);
        }
    }

    protected void addItemFavDoneListToItemList(){
        if (itemFavDoneList != null && itemFavDoneList.size() > 0) {
            itemList.addAll(itemFavDoneList);
        }
    }

    protected void addItemDoneListToItemList(){
        if (itemDoneList != null && itemDoneList.size() > 0) {
            itemList.addAll(itemDoneList);
        }
    }

    public void setTestList(List<ItemTypeTest> list){
        itemList = new ArrayList<>();
        for (ItemTypeTest testObj : list){
            RetItemObjTest test = (RetItemObjTest)testObj;
            // Deleted tests get no row and are not counted as done.
            if (test.isDeleted()){
                continue;
            }
            addItemTest(test);
        }
        addItemFavDoneListToItemList();
        addItemDoneListToItemList();
        addItemFavFixedListToItemList();
        // The adapter is created only after itemList is fully built.
        initRecyclerAdapter();
    }

    /**
     * Tests with no matching object sit in neither bucket, so they are not counted.
     */
    public int getCountItemsDone(){
        int count = 0;
        if (itemDoneList != null){
            count += itemDoneList.size();
        }
        if (itemFavDoneList != null){
            count += itemFavDoneList.size();
        }
        return count;
    }

    public int getCountItemsFavFixed(){
        // Only valid after a list build, because itemFavFixedList is null before then.
        return itemFavFixedList.size();
    }
}

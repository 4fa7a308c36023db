/*
 * Base for list fragments showing RecyclerItemList rows with single selection, tracked by each
 * item's isSelected flag. initRecyclerView sets up a vertical linear list with row spacing and
 * slide-in animations. Subclasses fill itemList and adapter. A click marks the item as the
 * selected one, redraws the old and new rows, scrolls to the row when it is off-screen, then
 * forwards the item to the hosting activity, which must implement RecyclerViewCommunicator.
 */
package fr.pelbedex.netrestometier.views.fragments;

import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.model.RecyclerItemList;
import fr.pelbedex.netrestometier.views.adapters.RecyclerViewAdapter;
import fr.pelbedex.netrestometier.views.decorations.SpacesItemDecoration;
import fr.pelbedex.netrestometier.views.listeners.RecyclerViewCommunicator;

import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

public abstract class RecyclerViewFragment extends BaseFragment implements RecyclerViewAdapter.OnItemClickListener<RecyclerItemList> {

    protected List<RecyclerItemList> itemList;
    protected RecyclerViewAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;

    protected void initRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rvList);
        // Tells the RecyclerView that content changes do not alter its own size, so it can skip
        // re-measuring itself on item updates.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        int spacesize = getResources().getDimensionPixelSize(R.dimen.space_between_row);
        recyclerView.addItemDecoration(new SpacesItemDecoration(spacesize));
        recyclerView.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));
        // Add, remove, move and change animations all last 300 ms.
        recyclerView.getItemAnimator().setAddDuration(300);
        recyclerView.getItemAnimator().setRemoveDuration(300);
        recyclerView.getItemAnimator().setMoveDuration(300);
        recyclerView.getItemAnimator().setChangeDuration(300);
    }

    public RecyclerItemList getItemByPosition(int position){
        return itemList.get(position);
    }

    /**
     * Items are matched with equals, so the argument need not be the same instance as the list
     * entry.
     */
    public void selectItem(RecyclerItemList item){
        int viewSelect = -1;
        int viewUnselect = -1;
        // One pass clears every flag while recording the index that was selected before and the
        // index of the new match.
        for (int i = 0; i < itemList.size(); i++){
            if (itemList.get(i).isSelected){
                viewUnselect = i;
            }
            itemList.get(i).isSelected = false;
            if (itemList.get(i).equals(item)){
                itemList.get(i).isSelected = true;
                viewSelect = i;
            }
        }
        // Only the two affected rows are redrawn, not the whole list.
        if (viewSelect > -1){
            adapter.notifyItemChanged(viewSelect);
        }
        if (viewUnselect > -1){
            adapter.notifyItemChanged(viewUnselect);
        }
        scrollToItemPosition(viewSelect);
    }

    /**
     * Returns the first flagged index, or -1 when nothing is selected or the list is not built
     * yet.
     */
    public int getPositionSelectedItem(){
        if (itemList != null) {
            for (int i = 0; i < itemList.size(); i++) {
                if (itemList.get(i).isSelected) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Scrolls only when the row lies outside the visible range, then places it 20 px below the
     * top. Example: with rows 3 to 8 visible, position 12 scrolls and position 5 does not.
     */
    public void scrollToItemPosition(int position) {
        int firstVisiblePosition = -1;
        int lastVisiblePosition  = -1;

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            firstVisiblePosition = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            lastVisiblePosition = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        }
        else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            firstVisiblePosition = ((GridLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            lastVisiblePosition = ((GridLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        }
        if ((position > lastVisiblePosition) || (position < firstVisiblePosition)) {

            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 20);
            }
            else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                ((GridLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 20);
            }
        }
    }

    @Override
    public void onItemClick(View view, RecyclerItemList item) {
        // The local selection is updated before the activity is told, so the list already shows
        // the new choice.
        selectItem(item);
        ((RecyclerViewCommunicator)getActivity()).onItemSelected(item);
    }

    /**
     * Redraws every row in place without structural changes. Needs itemList to be non-null once an
     * adapter exists.
     */
    public void dataChanged() {
        if (adapter != null) {
            adapter.notifyItemRangeChanged(0, itemList.size());
        }
    }

    public RecyclerView getRecyclerView(){
        return recyclerView;
    }

    /**
     * The new item goes at the end, so only that last index is announced as inserted.
     */
    public void addItemAndNotitfy(RecyclerItemList item){
        itemList.add(item);
        adapter.notifyItemInserted(itemList.size()-1);
    }

    /**
     * The row position comes from the adapter's lookup, not from itemList.
     */
    public void onChange(RecyclerItemList item) {
        int pos = adapter.getItemPosition(item);
        adapter.notifyItemChanged(pos);
    }
}

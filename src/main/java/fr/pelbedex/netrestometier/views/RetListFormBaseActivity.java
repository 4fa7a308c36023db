/*
 * Base screen for lists of checked items, each paired with a test, where picking an item opens a
 * form whose edits are saved back to the test. Subclasses fill in the test helper, the test store,
 * the default anomaly action and the event-log types, and createTestList needs the store to be
 * set. Form and dialog callbacks (onChange, onChangeTemp, onDelete, onValid) all run through
 * onSave or onDelete. These write the test through retObjTestDB, commit it, log an event, and then
 * move, insert or refresh rows in the list fragment's adapter so that the just-checked row ends up
 * visible.
 */
package fr.pelbedex.netrestometier.views;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.helper.RetObjTestDB;
import fr.pelbedex.netrestometier.helper.RetUtils;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.model.RecyclerItemList;
import fr.pelbedex.netrestometier.model.RetItemObj;
import fr.pelbedex.netrestometier.model.RetItemObjTest;
import fr.pelbedex.netrestometier.model.RetRecyclerItemList;
import fr.pelbedex.netrestometier.views.adapters.RecyclerViewAdapter;
import fr.pelbedex.netrestometier.views.fragments.RetFormFragment;
import fr.pelbedex.netrestometier.views.fragments.RetRecyclerViewFragment;
import fr.pelbedex.netrestometier.views.listeners.DialogListener;
import fr.pelbedex.netrestometier.views.listeners.RetRecyclerViewCommunicator;

import java.util.Date;
import java.util.List;

public abstract class RetListFormBaseActivity extends ListFormBaseActivity implements RetRecyclerViewCommunicator,
                                                                                DialogListener
{
    private static final String TAG = RetListFormBaseActivity.class.getSimpleName();

    /**
     * Topic code for the subclass; the shown methods never read it.
     */
    protected int               topicCode;

    protected Class             backMenuClass;

    protected EventLogType      eventLogTypeChange;
    protected EventLogType      eventLogTypeChangeTemp;
    protected EventLogType      eventLogTypeSave;
    protected EventLogType      eventLogTypeDelete;

    /**
     * Test helper used to judge whether a test passes and to build an empty test. A subclass must
     * set it before any save or temperature change, or those calls fail.
     */
    protected RetUtils          retUtils          = null;
    /**
     * Store that lists, creates, updates, deletes and commits tests. Only createTestList checks it
     * for null.
     */
    protected RetObjTestDB      retObjTestDB      = null;
    /**
     * Anomaly action given to a failing test that has none; passing tests have theirs cleared
     * instead.
     */
    protected String            defaultAnoAction  = null;

    @Override
    protected void onCreate(Bundle b)
    {
        super.onCreate(b);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home)
        {
            // Up/home closes the screen, and the item is still passed to the parent handler.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemSelected(final RecyclerItemList item)
    {
        final RetRecyclerItemList retItem = (RetRecyclerItemList) item;

        // Logs the selection with the object's id before the parent handles the selection itself.
        EventLogUtils.getInstance(this).appendLog(eventLogTypeSelect, "Eq:" + retItem.retObj.getId());

        super.onItemSelected(item);
    }

    @Override
    public void onChange(final RetRecyclerItemList itemSelected)
    {
        onSave(itemSelected);
    }

    /**
     * Saves the item's test and then updates the list: a passing test loses its anomaly action and
     * comment, while a failing one gets defaultAnoAction if it has no action. A test with no id is
     * dated if needed, linked to its object and created. Any other test is updated in place.
     */
    public void onSave(final RetRecyclerItemList itemSelected)
    {
        final RetItemObjTest newTest = itemSelected.retObjTest;
        final RetItemObj ret = itemSelected.retObj;
        RetItemObjTest createdTest = null;

        // Test ok
        if (retUtils.isTestOk(itemSelected.retObjTest, itemSelected.retObj))
        {
            newTest.setAnoAction(null);
            newTest.setAnoComment(null);
        }
        else
        {
            if (newTest.getAnoAction() == null)
                newTest.setAnoAction(defaultAnoAction);
        }

        if (newTest.getId() == null)
        {
            if (newTest.getDate() == null)
                newTest.setDate(new Date());
            // A new test is linked to its object by id before it is created.
            newTest.setIdObj(ret.getId());
            createdTest = retObjTestDB.create(newTest);
        }
        else
        {
            retObjTestDB.update(newTest);
        }

        // Commits after either the create or the update, so both paths are stored before the list
        // is touched.
        retObjTestDB.commit();

        // Copies the test id onto the row so that the row refers to the stored test from now on.
        itemSelected.id = newTest.getId();

        EventLogUtils.getInstance(this).appendLog(eventLogTypeSave);

        final RecyclerViewAdapter adapter = (RecyclerViewAdapter) fragmentList.getRecyclerView().getAdapter();
        // Position of the row before any change, which is used as the start of the move notified
        // below.
        int fromPos = adapter.getItemPosition(itemSelected);

        // On retire les items non sélectionnés situés après les items faits
        for (int i = ((RetRecyclerViewFragment) fragmentList).getCountItemsDone(); i < adapter.getItemCount(); i++)
        {
            // Starting from the count of done items, a remove is notified for each row that isn't
            // selected.
            if (!((RecyclerItemList) adapter.getItem(i)).isSelected)
                adapter.notifyItemRemoved(i);
        }
        Log.d(TAG, "Ok");

        // Puis on ajoute le nouvelle element s'il existe
        if (createdTest != null)
        {
            // A newly created test gets its own row from the fragment. That row becomes the
            // inherited selectedItem and is marked checked, and it is the destination of the move.
            selectedItem = ((RetRecyclerViewFragment) fragmentList).addNewItemTestToItemList(createdTest);
            selectedItem.isSelected = true;
        }

        // La destination du drag and drop
        int toPos = adapter.getItemPosition(selectedItem);

        // On bouge l'item si celui-ci était non coché
        if (fromPos < adapter.getItemCount())
            adapter.notifyItemMoved(fromPos, toPos);

        // On rafraichi l'item nouvellement coché
        adapter.notifyItemChanged(toPos);

        // On rafraichi toute la liste des favorite si elle existe
        int firstPosFav = ((RetRecyclerViewFragment) fragmentList).getCountItemsDone();
        // Favourite rows follow the done rows, so their range starts at getCountItemsDone and
        // spans getCountItemsFavFixed rows.
        int countItemsFav = ((RetRecyclerViewFragment) fragmentList).getCountItemsFavFixed();

        if (countItemsFav != 0)
            adapter.notifyItemRangeChanged(firstPosFav, countItemsFav);

        // Scrolls so that the row just saved stays in view.
        fragmentList.scrollToItemPosition(toPos);
    }

    @Override
    public void onDelete(RetRecyclerItemList itemSelected)
    {
        // The delete result is only logged; the commit and the list removal go ahead even when the
        // delete fails.
        boolean deleted = retObjTestDB.delete(itemSelected.retObjTest.getId(), false);

        EventLogUtils.getInstance(this).appendLog(eventLogTypeDelete, "test:" + itemSelected.retObjTest.getId());
        if (!deleted)
            Logger.e(TAG, "erreur lors de la suppression du test - id:" + itemSelected.retObjTest.getId());

        retObjTestDB.commit();

        ((RetRecyclerViewFragment) fragmentList).deleteItemList(itemSelected);

        // Slides the form out and opens the left drawer when the layout has one, returning the
        // user to the list.
        slideOut(null);

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout != null)
            drawerLayout.openDrawer(Gravity.LEFT);
    }

    @Override
    public void onChangeTemp(final String s)
    {
        // Logs the raw entered value before any parsing, so even a value that fails to parse is
        // recorded.
        EventLogUtils.getInstance(RetListFormBaseActivity.this).appendLog(eventLogTypeChangeTemp, s);

        // Creates an empty test when the row has none, so that the temperature has a test to land
        // on.
        final RetRecyclerItemList selectedItem = (RetRecyclerItemList) getSelectedItem();

        if (selectedItem.retObjTest == null)
        {
            selectedItem.retObjTest = retUtils.getNewTest();
        }

        // Log si celle-ci n'est pas vide
        if (selectedItem.retObjTest.getTemp() != null)
            EventLogUtils.getInstance(RetListFormBaseActivity.this).appendLog(eventLogTypeChange, "Modification de la température :" + s);

        // new Double parses the string and throws NumberFormatException on text that isn't a
        // number, before anything is saved.
        selectedItem.retObjTest.setTemp(new Double(s));
        selectedItem.retObjTest.setConforme(retUtils.isTestOk(selectedItem.retObjTest, selectedItem.retObj));

        // The pass/fail flag is recomputed from the new temperature before saving. onSave then
        // clears or fills the anomaly fields to match.
        onSave(selectedItem);

        // Read again after the save, because onSave may have replaced the inherited selectedItem
        // field with a new row.
        fragmentForm.setItem(getSelectedItem());
    }

    protected void createTestList()
    {
        if (retObjTestDB != null)
        {
            // Loads the tests for the current date and passes them to the list fragment.
            final List<RetItemObjTest> itemListTest = retObjTestDB.getList(new Date());
            ((RetRecyclerViewFragment) fragmentList).setTestList(itemListTest);
        }
        else
        {
            Logger.e(TAG, "erreur lors de la creation de la liste: retObjTestDB == null");
        }
    }

    /**
     * Gestion de la validation d'une dialog
     */
    @Override
    public void onValid(View v, String s)
    {
        ((RetFormFragment) fragmentForm).onDialogValid(v, s);
    }
}

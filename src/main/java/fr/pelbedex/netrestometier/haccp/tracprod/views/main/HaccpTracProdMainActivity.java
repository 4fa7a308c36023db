package fr.pelbedex.netrestometier.haccp.tracprod.views.main;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpFtDb;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpTracProdDb;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpFt;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpTracProd;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.model.RecyclerItemList;
import fr.pelbedex.netrestometier.settings.GlobalSettings;
import fr.pelbedex.netrestometier.views.ListFormBaseActivity;

import java.util.List;

/**
 * Hosts a list of technical sheets plus two full-screen panes, the form and the production editor,
 * switched by changeDisplayMode.
 */
public class HaccpTracProdMainActivity extends ListFormBaseActivity implements HaccpTracProdMainCommunicator {

    private static final String TAG = HaccpTracProdMainActivity.class.getSimpleName();

    HaccpTracProdMainEditFragment fragmentEdit;

    private final String DISPLAY_MODE_LIST="list";
    private final String DISPLAY_MODE_EDIT="edit";
    /**
     * Null until onCreate sets it to list mode.
     */
    private String currentDisplayMode;

    public HaccpTracProdMainActivity() {
        this.currentDisplayMode=null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.haccp_trac_prod_main_activity);

        // check version deprecated
        if (HaccpApplication.displayOrPassVersionDeprecated(this)) {
            // finish does not stop onCreate, so the setup below still runs on an activity that is
            // closing.
            this.finish();
        }

        // Icone drawer
        toolbar.setNavigationIcon(R.drawable.ic_apps_24_white);

        setSupportActionBar(toolbar);

        // setup fragments
        fragmentEdit = (HaccpTracProdMainEditFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentEdit);
        fragmentForm = (HaccpTracProdMainFormFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentForm);
        fragmentList = (HaccpTracProdMainListFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentlist);

        // init FormEmpty & DrawerList
        initLayoutFormEmptyAndDrawerList();

        // mode d'affichage initial
        this.currentDisplayMode=DISPLAY_MODE_LIST;

        //à chaque sélection dans la liste, append un événement
        eventLogTypeSelect = EventLogType.HACCP_TRAC_PROD_MAIN_SELECT_CHECK;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.menu_haccp_trac_prod_main, menu);

        boolean debug = GlobalSettings.DEBUG;

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true); // on affiche le bouton home
        actionBar.setDisplayHomeAsUpEnabled(true);  // on affiche la flech d'aller a gauche dans la liste

        // setTitle
        actionBar.setTitle(R.string.title_activity_haccp_trac_prod_main);
        actionBar.show();

        // The base class adds its own menu handling, so this call has to stay after the action bar
        // setup.
        super.onCreateOptionsMenu(menu); // _IMPORTANT_

        return true;
    }


    /*
     *   on est en mode liste ET on appuie sur home ==> on ferme l'activité
     *   on est en mode edit de production ==> on appuie sur home ==> on retour a la liste des FT
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // On arrive ici appuie sur home (ancien navigateur, fleche vers la gauche)
        if (id == android.R.id.home) {
            // Compares by reference; this holds only because DISPLAY_MODE_LIST is the same
            // interned literal "list".
            if (this.currentDisplayMode=="list") {
                finish(); // on sort direct on ne fait rien
            }
            else {
                // menu home le meme que selectionner la ligne
                onItemSelected(getSelectedItem());
            }
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        super.onResume();
        updateFtList();
        int index = fragmentList.getPositionSelectedItem();
        // A negative index means nothing is selected, so there is no row to refresh.
        if (index >= 0) fragmentList.getRecyclerView().getAdapter().notifyItemChanged(index); // mise à jour de l'état de la ligne slectionnée
    }


    @Override
    public void onItemSelected(RecyclerItemList itemList) {
        EventLogUtils.getInstance(this).appendLog(eventLogTypeSelect);
        // The editor is hidden before the base class handles the selection, so the form is what
        // receives it.
        changeDisplayMode(DISPLAY_MODE_LIST);
        super.onItemSelected(itemList);
        this.currentDisplayMode=DISPLAY_MODE_LIST;
    }


    /**
     *   MAJ de la liste des fiche technique se trouvant en base
     */
    private void updateFtList() {
        HaccpFtDb db = HaccpFtDb.getInstance(this);
        List<HaccpFt> ftList = db.getList();
        ((HaccpTracProdMainListFragment) fragmentList).setItemsList(ftList);
    }

    /*
      *************************************************************************************************************
      * Communicator
      *************************************************************************************************************
     */


    /**
     * Appelé lorsqu'une nouvelle production est créée
     */
    @Override
    public void onNewProduction(HaccpTracProd p) {
        // The editor gets the item before it is stored, and the list refresh runs only after the
        // commit so it shows the new production.
        fragmentEdit.setItem(p);
        HaccpTracProdDb db = HaccpTracProdDb.getInstance(this);
        db.add(p);
        db.commit();
        changeDisplayMode(DISPLAY_MODE_EDIT);
        ((HaccpTracProdMainListFragment) fragmentList).refresh();
        this.currentDisplayMode=DISPLAY_MODE_EDIT;
    }

    /**
     * selection d'une production
     */
    @Override
    public void onSelectProduction(HaccpTracProd p) {
        // Loads the dependent data before the editor displays it.
        HaccpTracProdDb.getInstance(this).fetch(p);
        fragmentEdit.setItem(p);
        changeDisplayMode(DISPLAY_MODE_EDIT);
        this.currentDisplayMode=DISPLAY_MODE_EDIT;
    }

    @Override
    public void onDeleteProd(HaccpTracProd p) {
        HaccpTracProdDb db = HaccpTracProdDb.getInstance(this);
        db.delete(p);
        db.commit();
        // Re-selecting the same sheet closes the editor and shows the form again, now without the
        // deleted production.
        onItemSelected(selectedItem);
    }


    @Override
    public void onChange(HaccpTracProd p) {
        // Commits the whole store; p is not used, so the caller must already have changed the
        // in-memory object.
        HaccpTracProdDb.getInstance(this).commit();
        snack(this, fragmentEdit.getCoordinateLayout(),"Enregistré");
    }



    /**
     * Chaque mode d'affichage (editFragment ou formFragment) tient sur tout l'ecran
     *
     * @param displayMode
     */
    private void changeDisplayMode(final String displayMode) {
        FragmentManager m = getSupportFragmentManager();
        // Reference comparison, which works because callers pass only the two constants.
        if (displayMode == DISPLAY_MODE_EDIT) {
            // EDIT ==> masquer le formulaire, afficher l'edition
            m.beginTransaction().hide(fragmentForm).show(fragmentEdit).commit();
            this.currentDisplayMode=DISPLAY_MODE_EDIT;
        } else {
            // masquer l'edition et afficher le formulaire
            m.beginTransaction().hide(fragmentEdit).show(fragmentForm).commit();
            this.currentDisplayMode=DISPLAY_MODE_LIST;
        }
        // Runs in both modes, so the editor is refreshed even while it is hidden.
        fragmentEdit.updateView();
    }

}

package fr.pelbedex.netrestometier.haccp.pnd.views.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.DialogConfirmFragment;
import fr.pelbedex.netrestometier.haccp.config.HaccpConfig;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.pnd.db.HaccpPndDb;
import fr.pelbedex.netrestometier.haccp.pnd.helper.PndUtils;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndEntry;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndPlanning;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndPoste;
import fr.pelbedex.netrestometier.haccp.pnd.views.DividerItemDecoration;
import fr.pelbedex.netrestometier.haccp.pnd.views.HaccpPndMultiSignPosteListAdapter;
import fr.pelbedex.netrestometier.haccp.pnd.views.HaccpPndMultiSignTaskListAdapter;
import fr.pelbedex.netrestometier.haccp.pnd.views.HaccpPndViewPlanActivity;
import fr.pelbedex.netrestometier.haccp.pnd.views.RecyclerViewDecorationMargin;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.sign.model.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Le fragment pour la tâche multi signatures
 */

public class HaccpPndMultiSignFragment extends HaccpPndViewPlanFragment {
    public static String TAG = "HaccpPndMultiSignFragment";

    private List<HaccpPndPoste> listPostes;
    private List<HaccpPndEntry> listEntyToSign, listEntyToControl;
    private List<HaccpPndEntry> dailyListEntry;

    // La liste des postes
    private RecyclerView recyclerView;
    private HaccpPndMultiSignPosteListAdapter mAdapter;
    private List<HaccpPndPoste> selectedItems;

    private LinearLayout llSelectAllClick;
    private CheckBox cbSelectAll;

    // L'adaptateur pour la liste des tâches à signer
    private HaccpPndMultiSignTaskListAdapter mAdapterToSign;
    private HaccpPndMultiSignTaskListAdapter mAdapterToControl;

    // La liste des tâches à signer
    private RecyclerView rvListToSign;
    private RecyclerView rvListToControl;

    private TextView tvToControlTasksInfo;
    private Boolean pndControlManagerOnly;
    private Boolean pndControlDistinct;

    private TextView tvNbTaskSign;
    private TextView tvNbTaskControl;

    private LinearLayout llControlPanel;

    private TextView tvToSignTasksInfo;
    private TextView tvCannotControlMsg;

    private TextView tvActionSign;
    private TextView tvActionControl;

    /**
     * Usage d'une méthode statique pour renvoyer une nouvelle instance du fragment
     * @param subtitle le sous-titre passé en argument
     * @return HaccpPndMultiSignFragment
     */
    public static HaccpPndMultiSignFragment newInstance(String subtitle) {
        HaccpPndMultiSignFragment fragment = new HaccpPndMultiSignFragment();
        Bundle args = new Bundle();
        args.putString("subtitle", subtitle);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // On cherche la vue
        View v = inflater.inflate(R.layout.haccp_pnd_multi_sign_fragment_layout, container, false);

        // Et on associe les composants de la vue aux variables locales
        recyclerView = (RecyclerView) v.findViewById(R.id.rvList);
        tvToSignTasksInfo = (TextView)v.findViewById(R.id.tvToSignTasks);
        tvToControlTasksInfo = (TextView)v.findViewById(R.id.tvToControlTasks);
        tvCannotControlMsg = (TextView)v.findViewById(R.id.tvCannotControlMsg);

        tvActionSign = v.findViewById(R.id.tvActionSign);
        tvActionSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogConfirmFragment.Builder(getActivity())
                        .setTitleIcon(R.drawable.icon_warning_white)
                        .setTitleText(R.string.common_warning)
                        .setMessage(R.string.haccp_pnd_multi_sign_action_confirm_text)
                        .setConfirmAction(getString(R.string.yes), new CallBack() {
                            @Override
                            public void run(Object[] args) {
                                // Both actions are disabled before the work starts so a second
                                // confirm cannot sign or control the same entries twice.
                                tvActionSign.setEnabled(false);
                                tvActionControl.setEnabled(false);
                                onSign();
                            }
                        })
                        .setCancelAction(getString(R.string.no), null)
                        .show("dialogConfirmFragment");
            }
        });

        tvActionControl = v.findViewById(R.id.tvActionControl);
        tvActionControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogConfirmFragment.Builder(getActivity())
                        .setTitleIcon(R.drawable.icon_warning_white)
                        .setTitleText(R.string.common_warning)
                        .setMessage(R.string.haccp_pnd_multi_sign_action_confirm_text)
                        .setConfirmAction(getString(R.string.yes), new CallBack() {
                            @Override
                            public void run(Object[] args) {
                                tvActionSign.setEnabled(false);
                                tvActionControl.setEnabled(false);
                                // The permission is checked again at confirm time. When it fails,
                                // both buttons stay disabled until the selection changes.
                                if(currentUserCanControl()) {
                                    onControl();
                                }
                            }
                        })
                        .setCancelAction(getString(R.string.no), null)
                        .show("dialogConfirmFragment");
            }
        });
      
        cbSelectAll = v.findViewById(R.id.cbSelectAll);
      
        llSelectAllClick = v.findViewById(R.id.llSelectAllClick);
        llSelectAllClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter's returned list becomes the selection; the checkbox is ticked only
                // when that list is non-empty.
                selectedItems = mAdapter.selectAll();
                cbSelectAll.setChecked(selectedItems != null && selectedItems.size() > 0);
                updateSelected();
            }
        });

        rvListToSign = (RecyclerView) v.findViewById(R.id.rvListToSign);
        rvListToControl = (RecyclerView) v.findViewById(R.id.rvListToControl);

        tvNbTaskSign = (TextView)v.findViewById(R.id.tvNbTaskSign);
        tvNbTaskControl = (TextView)v.findViewById(R.id.tvNbTaskControl);

        llControlPanel = v.findViewById(R.id.llControlPanel);
        // The control panel starts hidden and is shown only when the current user may control,
        // according to the configuration read just below.
        llControlPanel.setVisibility(View.GONE);

        HaccpConfig config = HaccpConfigDbSharedPref.getInstance(getActivity()).getConfig();
        pndControlManagerOnly = config.getPndControlManagerOnly();
        pndControlDistinct = config.getPndControlDistinct();

        if(currentUserCanControl()) {
            llControlPanel.setVisibility(View.VISIBLE);
        }

        return v;
    }

    private boolean currentUserCanControl() {
        // On ne peut pas controler
        // S'il s'agit d'un controle par un manager et que l'utilisateur ne l'est pas
        if(pndControlManagerOnly && HaccpApplication.getInstance().getCurrentUser().getManager() != true) {
            return false;
        }

        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On cherche la base de données
        HaccpPndDb db = HaccpPndDb.getInstance(this.getActivity());

        // On calcule la date courante
        Calendar currentDate = PndUtils.getCurrentCalendar(getActivity());

        // On affecte la liste de toutes les entries
        dailyListEntry = db.getDailyListEntry(currentDate);

        // On récupère la liste des postes
        List<HaccpPndPoste> listAllPostes = db.getListPoste();

        // On fait une boucle sur les entries pour affecter la planningtask
        for(HaccpPndEntry entry: dailyListEntry) {
            if(entry.getIdPlanning() != null && entry.getPlanning() == null)
                entry.setPlanning(db.getPlanningById(entry.getIdPlanning()));
        }

        // On crée une map pour stocker les postes qui nous intéressent (pas de doublon)
        Map<Long, HaccpPndPoste> map = new HashMap<Long, HaccpPndPoste>();
        // Poste with id 0 is a placeholder row that stands for tasks with no poste;
        // isMatchingEntry treats selecting it as matching every entry without a planning or
        // without a poste on its planning. It is added before the loop so it always appears, even
        // when no entry is pending.
        HaccpPndPoste itemNoPoste = new HaccpPndPoste();
        itemNoPoste.setId((long)0);
        itemNoPoste.setName("Aucun poste");
        itemNoPoste.setDisabled(false);
        map.put(itemNoPoste.getId(), itemNoPoste);

        // Pour chaque entrée
        for(HaccpPndEntry entry: dailyListEntry) {
            // On peut avoir :
            // Entrées avec la date de signature NULL et le planningRef a null (ce qui veut dire que même pas reporte)
            // Entrées avec la date de signature NULL et le planningRef différent de null
            // Entrées avec la date de signature non NULL et la date de controle NULL
            //
            // On n'affiche pas les entrées avec date de signature non NULL et date de controle non NULL
            if(entry.getDateSignature() != null && entry.getDateControl() != null) {
                continue;
            }

            // On ne compte pas les entrees reportees
            if(entry.getIdReportedEntry() != null) {
                continue;
            }

            // Dans ce cas, on va chercher le poste associé
            HaccpPndPoste posteItem = null;
            // The planning is loaded again here even though the first loop may already have set it
            // on the entry.
            HaccpPndPlanning planningItem = db.getPlanningById(entry.getIdPlanning());
            if(planningItem != null) {
                for (HaccpPndPoste item : listAllPostes) {
                    if (item.getId().equals(planningItem.getIdPoste())) {
                        posteItem = item;
                        break;
                    }
                }
            }

            // On ajoute le post de l'entry dans la map
            if(posteItem != null) {
                map.put(posteItem.getId(), posteItem);
            }
        }

        // Maintenant on a une map qui contient les postes à afficher. On le convertit en liste
        listPostes = new ArrayList<HaccpPndPoste>(map.values());
        Collections.sort(listPostes, new Comparator<HaccpPndPoste>() {
            @Override
            public int compare(HaccpPndPoste poste1, HaccpPndPoste poste2) {
                // Id 0 sorts before every real poste, whatever its name; the other postes are
                // ordered by name ignoring case. Two id-0 postes fall through to the name
                // comparison.
                if(poste1.getId().equals((long)0) && !poste2.getId().equals((long)0)) {
                    return -1;
                }

                if(poste1.getId().equals((long)0) == false && poste2.getId().equals((long)0)) {
                    return +1;
                }

                // getName must be non-null for every poste in the map, otherwise this throws
                // during the sort.
                return poste1.getName().compareToIgnoreCase(poste2.getName());
            }
        });

        // On crée l'adaptateur
        mAdapter = new HaccpPndMultiSignPosteListAdapter(listPostes);

        // On crée le callback sur le check/uncheck
        CallBack posteCallBack = new CallBack() {
            @Override
            public void run(Object[] args) {
                selectedItems = (List<HaccpPndPoste>)args[0];
                updateSelected();
            }
        };

        // On l'associe à l'adaptateur
        mAdapter.setCheckCallBack(posteCallBack);

        // On crée un Layout Manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());

        // On associe le layout manager au recyclerView
        recyclerView.setLayoutManager(layoutManager);

        // On utilise l'animator par défaut
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // On ajoute un séparateur
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL_LIST));

        // On associer l'adapter au recycler view
        recyclerView.setAdapter(mAdapter);

        // --------------------------------------------------------
        // Initialisation pour la liste à Signer
        // --------------------------------------------------------
        // On va utiliser le layout manager spécial "Chips"
        final ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(getActivity())
                //set vertical gravity for all items in a row. Default = Gravity.CENTER_VERTICAL
                .setChildGravity(Gravity.TOP)
                //whether RecyclerView can scroll. TRUE by default
                .setScrollingEnabled(true)
                //set gravity resolver where you can determine gravity for item in position.
                .setGravityResolver(new IChildGravityResolver() {
                    @Override
                    public int getItemGravity(int position) {
                        return Gravity.LEFT;
                    }
                })
                //change row layout direction. DEFAULT = LEFT_TO_RIGHT
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                //set row strategy. DEFAULT = STRATEGY_DEFAULT. STRATEGY_FILL_VIEW means that the
                //spans will be resized to fill the full row
                .setRowStrategy(ChipsLayoutManager.STRATEGY_DEFAULT)
                //whether strategy is applied to last row. DEFAULT = true
                .withLastRow(true)
                .build();

        // On crée un décorateur pour les marges
        RecyclerViewDecorationMargin margeDecoration = new RecyclerViewDecorationMargin(5, 1);

        // On ajoute un callback pour suppression
        CallBack removeSignCallBack = new CallBack() {
            @Override
            public void run(Object[] args) {
                // args[0] is the position of the chip in the adapter. It is assumed to be a valid
                // index into listEntyToSign, and get throws if it is out of range.
                Integer index = (Integer)args[0];
                HaccpPndEntry entry = listEntyToSign.get(index);
                if(entry != null && listEntyToSign.contains(entry)) {
                    listEntyToSign.remove(entry);
                    mAdapterToSign.setList(listEntyToSign);
                    mAdapterToSign.notifyDataSetChanged();
                }
            }
        };

        mAdapterToSign = new HaccpPndMultiSignTaskListAdapter(new ArrayList<HaccpPndEntry>(), removeSignCallBack);
        rvListToSign.setAdapter(mAdapterToSign);
        rvListToSign.setLayoutManager(chipsLayoutManager);
        rvListToSign.addItemDecoration(margeDecoration);

        // --------------------------------------------------------
        // Initialisation pour la liste à Controller
        // --------------------------------------------------------
        // On va utiliser le layout manager spécial "Chips"
        final ChipsLayoutManager chipsLayoutManager2 = ChipsLayoutManager.newBuilder(getActivity())
                //set vertical gravity for all items in a row. Default = Gravity.CENTER_VERTICAL
                .setChildGravity(Gravity.TOP)
                //whether RecyclerView can scroll. TRUE by default
                .setScrollingEnabled(true)
                //set gravity resolver where you can determine gravity for item in position.
                .setGravityResolver(new IChildGravityResolver() {
                    @Override
                    public int getItemGravity(int position) {
                        return Gravity.LEFT;
                    }
                })
                //change row layout direction. DEFAULT = LEFT_TO_RIGHT
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                //set row strategy. DEFAULT = STRATEGY_DEFAULT. STRATEGY_FILL_VIEW means that the
                //spans will be resized to fill the full row
                .setRowStrategy(ChipsLayoutManager.STRATEGY_DEFAULT)
                //whether strategy is applied to last row. DEFAULT = true
                .withLastRow(true)
                .build();

        // On crée un décorateur pour les marges
        RecyclerViewDecorationMargin margeDecoration2 = new RecyclerViewDecorationMargin(5, 1);

        // On ajoute un callback pour suppression
        CallBack removeControlCallBack = new CallBack() {
            @Override
            public void run(Object[] args) {
                // Same contract as the sign list: args[0] is a position that must be valid in
                // listEntyToControl.
                Integer index = (Integer)args[0];
                HaccpPndEntry entry = listEntyToControl.get(index);
                if(entry != null && listEntyToControl.contains(entry)) {
                    listEntyToControl.remove(entry);
                    mAdapterToControl.setList(listEntyToControl);
                    mAdapterToControl.notifyDataSetChanged();
                }
            }
        };

        // On crée notre adaptateur avec comme list Vide et le callback spécifique
        mAdapterToControl = new HaccpPndMultiSignTaskListAdapter(new ArrayList<HaccpPndEntry>(), removeControlCallBack);
        rvListToControl.setAdapter(mAdapterToControl);
        rvListToControl.setLayoutManager(chipsLayoutManager2);
        rvListToControl.addItemDecoration(margeDecoration2);

        // Starting with an empty selection shows the "select a poste" prompt in both panels, with
        // both action buttons disabled.
        selectedItems = new ArrayList<HaccpPndPoste>();
        updateSelected();
    }

    /**
     * All entries in the sign list share one timestamp and are committed together, then a sync is
     * started. Nothing happens when there is no current user.
     */
    private void onSign() {
        Calendar dateNow = Calendar.getInstance();
        User user = HaccpApplication.getInstance().getCurrentUser();
        if(user != null) {
            for(HaccpPndEntry entry: listEntyToSign) {
                PndUtils.signEntry(entry, user, dateNow.getTime());
            }
            HaccpPndDb haccpPndDb = HaccpPndDb.getInstance(getActivity());
            haccpPndDb.commitEntry();
            haccpPndDb.newSync();
            // On retourne au plan du jour
            goToPndDaily();
        }
    }

    private void onControl() {
        Calendar dateNow = Calendar.getInstance();
        User user = HaccpApplication.getInstance().getCurrentUser();
        if(user != null) {
            for(HaccpPndEntry entry: listEntyToControl) {
                // The trailing true is passed to PndUtils.controlEntry for every entry; each entry
                // is controlled with the same timestamp.
                PndUtils.controlEntry(entry, user, dateNow.getTime(), true);
            }
            HaccpPndDb haccpPndDb = HaccpPndDb.getInstance(getActivity());
            haccpPndDb.commitEntry();
            haccpPndDb.newSync();
            // On retourne au plan du jour
            goToPndDaily();
        }
    }

    private void goToPndDaily() {
        // Opens the daily plan as a new activity. This fragment's activity is not finished here.
        Intent intent = new Intent(getActivity(), HaccpPndViewPlanActivity.class);
        Bundle bundle = new Bundle();
        // The subtitle is passed as a string resource id (int), whereas newInstance stores it as a
        // String.
        bundle.putInt("subtitle", R.string.haccp_pnd_topic_title_plan_daily);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * Actions are always disabled first and then re-enabled by updateActions, so a button is only
     * enabled when its freshly rebuilt list is non-empty.
     */
    private void updateSelected() {
        tvActionSign.setEnabled(false);
        tvActionControl.setEnabled(false);
        updateInfos();
        updateActions();
    }

    /**
     * Both lists are rebuilt from dailyListEntry on every selection change. This discards chips
     * removed by hand in the previous view.
     */
    private void updateInfos() {
        listEntyToSign = new ArrayList<HaccpPndEntry>();
        listEntyToControl = new ArrayList<HaccpPndEntry>();
        HaccpApplication.getInstance().getCurrentUser();

        // On fait disparaître les panneaux d'informations
        tvToSignTasksInfo.setVisibility(View.GONE);
        rvListToSign.setVisibility(View.GONE);

        tvToControlTasksInfo.setVisibility(View.GONE);
        rvListToControl.setVisibility(View.GONE);
        tvCannotControlMsg.setVisibility(View.GONE);

        tvNbTaskSign.setVisibility(View.INVISIBLE);
        tvNbTaskControl.setVisibility(View.INVISIBLE);

        // S'il n'y a aucun élément selectionné
        if(selectedItems == null || selectedItems.size() == 0) {
            tvToSignTasksInfo.setVisibility(View.VISIBLE);
            tvToSignTasksInfo.setText(R.string.pnd_multi_sign_select_poste);
            tvToControlTasksInfo.setVisibility(View.VISIBLE);
            tvToControlTasksInfo.setText(R.string.pnd_multi_sign_select_poste);
            return;
        }

        List<HaccpPndEntry> cannotControlList = new ArrayList<HaccpPndEntry>();

        // On va faire le tri sur les entrées
        for(HaccpPndEntry entry: dailyListEntry) {

            // S'il n'y a aucun match, on passe au suivant
            if(isMatchingEntry(entry) == false)
                continue;

            if(entry.getDateSignature() == null && entry.getIdReportedEntry() == null) {
                listEntyToSign.add(entry);
            }

            // When distinct control is on, the user who signed an entry may not control it; such
            // entries are counted only to show the cannot-control message.
            boolean possibleControlByCurrentUser = true;
            if(UsersUtils.isCurrentUser(entry.getUserSignature())) {
                if(pndControlDistinct) {
                    possibleControlByCurrentUser = false;
                }
            }

            // Only entries signed and not yet controlled can be controlled. An entry with neither
            // date goes to the sign list alone, so one entry never lands in both lists in the same
            // pass.
            if(entry.getDateSignature() != null && entry.getDateControl() == null) {
                if(possibleControlByCurrentUser) {
                    listEntyToControl.add(entry);
                } else {
                    cannotControlList.add(entry);
                }
            }
        }

        // The cannot-control message is shown as soon as even one matching entry was signed by the
        // current user while distinct control is on.
        tvCannotControlMsg.setVisibility(cannotControlList.size() > 0 ? View.VISIBLE : View.GONE);

        // Si la liste pour signature est vide, on affiche un texte statique
        if(listEntyToSign.isEmpty()) {
            tvToSignTasksInfo.setVisibility(View.VISIBLE);
            rvListToSign.setVisibility(View.GONE);
            tvToSignTasksInfo.setText(R.string.pnd_multi_sign_no_task_to_sign);
        } else {
            tvToSignTasksInfo.setVisibility(View.GONE);
            rvListToSign.setVisibility(View.VISIBLE);

            if(listEntyToSign.size() > 0) {
                tvNbTaskSign.setVisibility(View.VISIBLE);
                tvNbTaskSign.setText("(" + listEntyToSign.size() + ")");
            }
        }

        // Si la liste pour contrôle est vide, on affiche un texte statique
        if(listEntyToControl.isEmpty()) {
            tvToControlTasksInfo.setVisibility(View.VISIBLE);
            rvListToControl.setVisibility(View.GONE);
            tvToControlTasksInfo.setText(R.string.pnd_multi_sign_no_task_to_control);
        } else {
            tvToControlTasksInfo.setVisibility(View.GONE);
            rvListToControl.setVisibility(View.VISIBLE);

            if(listEntyToControl.size() > 0) {
                tvNbTaskControl.setVisibility(View.VISIBLE);
                tvNbTaskControl.setText("(" + listEntyToControl.size() + ")");
            }
        }

        // On met à jour les adaptateurs
        mAdapterToSign.setList(listEntyToSign);
        mAdapterToControl.setList(listEntyToControl);

        // On notifie que les données ont été mises à jour
        mAdapterToSign.notifyDataSetChanged();
        mAdapterToControl.notifyDataSetChanged();
    }

    /**
     * An entry matches when at least one selected poste claims it. It matches either through the
     * poste of its planning, or through the id-0 placeholder when it has no poste.
     */
    private boolean isMatchingEntry(HaccpPndEntry entry) {
        for(HaccpPndPoste poste : selectedItems) {

            boolean hasIdPlanning = (entry.getIdPlanning() != null);
            boolean hasPlanning = (entry.getPlanning() != null);

            // An entry whose planning id is set but whose planning could not be loaded is logged
            // and never matches any poste, not even the id-0 one, so it appears in neither list.
            // The log line is written once per selected poste for the same entry.
            if(hasIdPlanning && hasPlanning == false) {
                // La planification n'a pas pu être chargée alors qu'un ID est renseigné : on trace l'erreur
                EventLogUtils.getInstance(getActivity()).appendLog(EventLogType.PND_FETCH_PLANNING_ERROR, " - idPlanning:" + entry.getIdPlanning());
            } else {
                // S'il y a une planification associée avec un poste et que ce poste
                // est l'un des postes sélectionnés
                if(hasIdPlanning && hasPlanning && entry.getPlanning().getIdPoste() != null) {
                    if (entry.getPlanning().getIdPoste().equals(poste.getId())) {
                        return true;
                    }
                }
                // Sinon, c'est un match si la tâche ne dépend d'aucun poste
                // (Soit parce qu'il n'y a pas de planification, soit parce que la planification n'a aucun poste lié)
                else {
                    // Reached when there is no planning id, or when the planning has no poste;
                    // only the id-0 placeholder claims such entries.
                    if (poste.getId().equals((long) 0)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * An action is enabled only when its list holds at least one entry; otherwise the button stays
     * disabled from updateSelected.
     */
    private void updateActions() {
        if(listEntyToSign.size() > 0) {
            tvActionSign.setEnabled(true);
        }

        if(listEntyToControl.size() > 0) {
            tvActionControl.setEnabled(true);
        }
    }
}

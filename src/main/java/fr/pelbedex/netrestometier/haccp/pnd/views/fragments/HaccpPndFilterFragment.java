/*
 * Lets the user narrow the weekly planning table by task, assignee and frequency through three
 * spinners, each led by a "none" entry. onCreateView finds the spinners, and onActivityCreated
 * fills them from the weekly lists in HaccpPndDb and registers this fragment as their listener.
 * Each selection change rebuilds a filter list and passes it to the weekly table fragment's
 * fillTable. The table fragment must be handed in through newInstance before any selection
 * happens.
 */
package fr.pelbedex.netrestometier.haccp.pnd.views.fragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.pnd.db.HaccpPndDb;
import fr.pelbedex.netrestometier.haccp.pnd.helper.PndUtils;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndPlanning;
import fr.pelbedex.netrestometier.views.BaseActivity;
import fr.pelbedex.netrestometier.views.fragments.BaseFragment;

import java.util.ArrayList;

public class HaccpPndFilterFragment extends BaseFragment implements AdapterView.OnItemSelectedListener {

    private Spinner spWhat;
    private Spinner spWho;
    private Spinner spFreq;

    /**
     * Receives each new filter; it is set only by newInstance, not kept in the fragment arguments.
     */
    private HaccpPndWeeklyTableFragment fragmentTable;
    private CountDownTimer bgTimer;

    private HaccpPndDb pndDb = null;


    public static HaccpPndFilterFragment newInstance(HaccpPndWeeklyTableFragment fragmentTable) {

        HaccpPndFilterFragment frag = new HaccpPndFilterFragment();
        frag.fragmentTable = fragmentTable;

        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.haccp_pnd_filter_fragment_layout, container, false);

        spWhat = (Spinner) view.findViewById(R.id.spTask);
        spWho = (Spinner) view.findViewById(R.id.spWho);
        spFreq = (Spinner) view.findViewById(R.id.spFreq);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        pndDb = HaccpPndDb.getInstance(getActivity());

        // The "none" label is inserted at position 0 of each spinner, so spinner position p maps
        // to index p - 1 of the database list.
        ArrayList<String> listWhat = new ArrayList<String>(pndDb.getWeeklyTaskNames());
        listWhat.add(0, getString(R.string.haccp_pnd_label_filter_aucun));
        ArrayList<String> listWho = new ArrayList<String>(pndDb.getWeeklyAssignedNames());
        listWho.add(0, getString(R.string.haccp_pnd_label_filter_aucun));
        ArrayList<HaccpPndPlanning.Frequency> listFreq = pndDb.getWeeklyFrequencies();

        ArrayAdapter<String> dataAdapterWho = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, listWho);
        dataAdapterWho.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spWho.setAdapter(dataAdapterWho);

        ArrayAdapter<String> dataAdapterWhat = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, listWhat);
        dataAdapterWhat.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spWhat.setAdapter(dataAdapterWhat);

        ArrayList<String> listFreqLabels = new ArrayList<String>();
        listFreqLabels.add(getString(R.string.haccp_pnd_label_filter_aucun));
        for (int i = 0; i < listFreq.size(); i++) {
            HaccpPndPlanning.Frequency f = listFreq.get(i);
            if (f != null) {
                listFreqLabels.add(PndUtils.getStringWithEnumFrequencyValue(getActivity(), f));
            }
        }

        ArrayAdapter<String> dataAdapterFreq = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, listFreqLabels);
        dataAdapterFreq.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spFreq.setAdapter(dataAdapterFreq);

        // Set listeners
        spWhat.setOnItemSelectedListener(this);
        spWho.setOnItemSelectedListener(this);
        spFreq.setOnItemSelectedListener(this);

        ((BaseActivity) getActivity()).addViewHideOnLock(spWhat);
        ((BaseActivity) getActivity()).addViewHideOnLock(spWho);
        ((BaseActivity) getActivity()).addViewHideOnLock(spFreq);
    }

    /**
     * Rebuilds the whole filter on any spinner change. When every spinner is on "none", the list
     * stays null, meaning no filtering. Otherwise it holds exactly three entries in the order
     * task, assignee, frequency label, with null for each spinner left on "none". Example: task
     * spinner at position 2 and the others at 0 gives [second task name, null, null].
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        HaccpPndDb pndDb = HaccpPndDb.getInstance(getActivity());

        ArrayList<String> listFilter = null;
        // All three spinners are read, not just parent, so changing one keeps the other two
        // choices in the filter.
        if (spWhat.getSelectedItemPosition() != 0 || spWho.getSelectedItemPosition() != 0 || spFreq.getSelectedItemPosition() != 0) {
            HaccpPndPlanning.Frequency freq = null;
            listFilter = new ArrayList<String>();
            if (spWhat.getSelectedItemPosition() != 0) {
                // The names are queried again here, so the index matches the spinner only while
                // the database returns them in the same order as when the spinner was filled.
                listFilter.add(pndDb.getWeeklyTaskNames().get(spWhat.getSelectedItemPosition() - 1));
            } else {
                listFilter.add(null);
            }
            if (spWho.getSelectedItemPosition() != 0) {
                listFilter.add(pndDb.getWeeklyAssignedNames().get(spWho.getSelectedItemPosition() - 1));
            } else {
                listFilter.add(null);
            }
            if (spFreq.getSelectedItemPosition() != 0) {
                freq = pndDb.getWeeklyFrequencies().get(spFreq.getSelectedItemPosition() - 1);
                // The frequency goes into the filter as its display label from PndUtils, the same
                // text the spinner shows, not as the enum value.
                listFilter.add(PndUtils.getStringWithEnumFrequencyValue(getActivity(), freq));
            } else {
                listFilter.add(null);
            }
        }

        // Also called with null, so returning every spinner to "none" makes the table show all
        // entries again.
        fragmentTable.fillTable(listFilter);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

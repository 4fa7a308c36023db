/*
 * Lists each enabled supplier from HaccpFouDb as a checkbox in llList, and pairs every box with
 * its HaccpFou in fouCbList so the ticked suppliers can be read back, set from a photo's supplier
 * list, or cleared. fouCbList is created in onCreateView and filled in onActivityCreated, so the
 * three public methods see an empty list before then. The host activity must implement
 * HaccpTracViewCommunicator, and every tick or untick calls its onChangeFouSelection.
 */
package fr.pelbedex.netrestometier.haccp.tracabilite.viewer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.fou.db.HaccpFouDb;
import fr.pelbedex.netrestometier.haccp.fou.model.HaccpFou;
import fr.pelbedex.netrestometier.haccp.tracabilite.model.HaccpTracPhoto;
import fr.pelbedex.netrestometier.views.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class HaccpTracViewListFouFragment extends BaseFragment {

    @BindView(R.id.llList)
    LinearLayout llList;
    @BindView(R.id.tvNoFou)
    TextView tvNoFou;
    List<FouCheckbox> fouCbList;

    HaccpTracViewCommunicator communicator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        fouCbList = new ArrayList<>();

        return view;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.haccp_trac_view_listfou_fragment_layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        communicator = (HaccpTracViewCommunicator) getActivity();

        List<HaccpFou> fouList = HaccpFouDb.getInstance(getActivity()).getList();

        // The message is chosen on the raw list size, disabled suppliers included, before any of
        // them are skipped by the loop.
        if (fouList.size() > 0) {
            tvNoFou.setVisibility(View.GONE);

            for(HaccpFou fou : fouList) {

                if (fou.getDisabled()) continue;

                // Inflated with no parent, so the box gets the default layout params that addView
                // supplies; the padding values are in pixels.
                CheckBox checkBox = (CheckBox) getActivity().getLayoutInflater().inflate(R.layout.checkbox_layout, null);
                checkBox.setText(fou.getNom());
                checkBox.setPadding(32, 16, 0, 16);
                FouCheckbox cb = new FouCheckbox();
                cb.cb = checkBox;
                cb.fou = fou;
                fouCbList.add(cb);

                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        communicator.onChangeFouSelection();
                    }
                });

                llList.addView(checkBox);
            }
        }
        else {
            tvNoFou.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The result follows the database list order, since fouCbList is built in that order, and is
     * empty when nothing is ticked.
     */
    public List<HaccpFou> getSelectedFouList() {
        List<HaccpFou> fous = new ArrayList<>();
        for(FouCheckbox cb : fouCbList) {
            if (cb.cb.isChecked()) {
                fous.add(cb.fou);
            }
        }

        return fous;
    }

    public void setPhoto(HaccpTracPhoto photo) {
        List<HaccpFou> selectedList = photo.getListFou();

        // Each box is unticked first so ticks left from a previously shown photo vanish, and a
        // null supplier list leaves every box unticked. Matching is by id, so a different HaccpFou
        // instance with the same id still counts as selected.
        for(FouCheckbox fouCb : fouCbList) {

            fouCb.cb.setChecked(false);

            if (selectedList==null) continue;

            for(HaccpFou fou : selectedList) {

                if (fouCb.fou.getId().equals(fou.getId())) {
                    fouCb.cb.setChecked(true);
                    break;
                }
            }

        }
    }

    public void clean() {
        for(FouCheckbox fouCb : fouCbList) {

            fouCb.cb.setChecked(false);

        }
    }

    class FouCheckbox {
        public CheckBox cb;
        public HaccpFou fou;
    }
}

/*
 * Base fragment for the PND plan screens: onCreate reads the optional subtitle argument and
 * enables the options menu, and onCreateView inflates the plan layout. HaccpPndReportEntryFragment
 * extends it and replaces onCreateView with its own layout.
 */
package fr.pelbedex.netrestometier.haccp.pnd.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.fragments.BaseFragment;

public class HaccpPndViewPlanFragment extends BaseFragment {

    public static final String ARG_ISBACK = "isBack";
    public static final String ARG_ID_SUBTITLE = "subtitle";

    /**
     * Stays "" when there are no arguments; it becomes null if arguments exist but hold no
     * subtitle.
     */
    private String sSubtitle = "";

    public HaccpPndViewPlanFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            sSubtitle = getArguments().getString(ARG_ID_SUBTITLE);
        }

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.haccp_pnd_view_plan_fragment_layout, container,
                false);

        return rootView;
    }
}

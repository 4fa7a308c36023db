/*
 * Supplies the cooling config actions view. onCreateView inflates its layout without attaching it
 * to the container, because the fragment manager adds the returned view itself. It also registers
 * a click listener on the tvDeleteShort text view. onActivityCreated only defers to BaseFragment.
 */
package fr.pelbedex.netrestometier.haccp.cooling.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.fragments.BaseFragment;

public class HaccpPrdCoolingConfigActionsFragment extends BaseFragment {

    private String TAG = "HaccpPrdCoolingConfigActionsFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View view = inflater.inflate(R.layout.haccp_prd_cooling_config_actions_fragment_layout, container, false);
        TextView tvDeleteShort =  (TextView) view.findViewById(R.id.tvDeleteShort);
        tvDeleteShort.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}

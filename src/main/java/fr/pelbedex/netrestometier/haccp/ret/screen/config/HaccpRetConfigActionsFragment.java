/*
 * Config screen fragment with one action: tapping tvEqImport logs an event, asks HaccpRetEqRest to
 * import equipments and shows a toast that depends on the boolean the import reports back.
 */
package fr.pelbedex.netrestometier.haccp.ret.screen.config;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.Toaster;
import fr.pelbedex.netrestometier.haccp.ret.rest.HaccpRetEqRest;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.views.fragments.BaseFragment;

/**
 * Fragment that display action of the module
 */
public class HaccpRetConfigActionsFragment extends BaseFragment {

    private TextView tvEqImport;

    private String TAG = "HaccpRetConfigActionsFragment - ";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.haccp_ret_config_actions_fragment_layout, container, false);
        // Looked up in onCreateView so that onActivityCreated, which runs afterwards, can attach
        // the click listener to it.
        tvEqImport = view.findViewById(R.id.tvEqImport);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Fetched once and declared final so the anonymous click listener can capture it.
        final HaccpRetEqRest retEqRest = HaccpRetEqRest.getInstance(getActivity());

        tvEqImport.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The event is logged before the request starts, so it is recorded even if the
                // import then fails.
                EventLogUtils.getInstance(getActivity()).appendLog(EventLogType.HACCP_RET_SYNC_EQUIPMENTS);

                CallBack callBack = new CallBack() {
                    @Override
                    public void run(Object[] args) {
                        //default finish
                        doDefaultFinish(args);
                    }
                };
                retEqRest.importEquipments(callBack);
            }
        });

    }

    /**
     * Expects args[0] to be a Boolean; a null or non-Boolean value makes the cast or unboxing
     * throw. true gives a short success toast, false a long error toast.
     */
    private void doDefaultFinish(Object[] args) {
        boolean reponse = (Boolean) args[0];
        if (reponse) {
            Toaster.message(getActivity(), getString(R.string.operation_effectuee));
        } else {
            Toaster.messageLong(getActivity(), "Erreur lors de l'opération");
        }
    }

}

/*
 * Form for one equipment temperature check inside the RET list and form screen. The base
 * RetFormFragment inflates the layout named by getLayoutFormResource, and updateForm then rebuilds
 * the whole display from this.item: equipment name and setpoint, the service for the test date,
 * the temperature styled by HaccpRetEquipmentUtils.isTestOk, and the anomaly section shown only
 * for a failed test. addAnoActionRadios feeds every HaccpRetEquipmentAnoAction value to the base
 * radio builder, and onDialogValid redraws the form after a dialog value is accepted.
 */
package fr.pelbedex.netrestometier.haccp.ret.screen.equipements;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpRetEquipment;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpRetEquipmentAnoAction;
import fr.pelbedex.netrestometier.haccp.ret.utils.HaccpRetEquipmentUtils;
import fr.pelbedex.netrestometier.haccp.service.NetrestoServiceUtils;
import fr.pelbedex.netrestometier.haccp.service.model.HaccpService;
import fr.pelbedex.netrestometier.model.RetRecyclerItemList;
import fr.pelbedex.netrestometier.views.fragments.RetFormFragment;
import fr.pelbedex.netrestometier.views.listeners.RetRecyclerViewCommunicator;

import java.util.Date;

public class HaccpRetEquipmentFormFragment extends RetFormFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View inflatedView = super.onCreateView(inflater, container, savedInstanceState);

        // Runs after the base class has inflated the layout, so the views it binds exist.
        initViews(inflatedView);

        return inflatedView;
    }

    @Override
    protected void addAnoActionRadios() {
        // Radios follow the enum's declaration order; each value's toString is the identifier, the
        // same form in which updateForm stores the default REGLAGE action.
        HaccpRetEquipmentAnoAction[] anoActions = HaccpRetEquipmentAnoAction.values();
        String[] anoActionsString = new String[anoActions.length];
        String[] anoActionsLabel = new String[anoActions.length];
        for (int i = 0; i < anoActions.length; i++) {
            anoActionsString[i] = anoActions[i].toString();
            anoActionsLabel[i] = getString(anoActions[i].getLabel());
        }
        addAnoActionRadios(anoActionsString, anoActionsLabel);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //init ret communicator
        this.communicator = (RetRecyclerViewCommunicator) getActivity();

        //subtitle for temperature error
        tvTitleComment.setText(getString(R.string.haccp_ret_temperature_not_good));
        tvSubtitleComment.setText(getString(R.string.haccp_ret_how_do_you_solve));
    }

    @Override
    public void updateForm() {

        RetRecyclerItemList item = (RetRecyclerItemList) this.item;

        Resources res = getActivity().getResources();
        String degree_celcius = res.getString(R.string.celcius_degree);

        //update textview
        tvName.setText(((HaccpRetEquipment) item.retObj).getName());
        // With a setpoint of 63 this shows "Consigne : 63" followed by the degree string from
        // resources.
        tvInfos.setText("Consigne : " + ((HaccpRetEquipment) item.retObj).getTemp() + degree_celcius);
        // Delete, problem section, radios and comment are reset first so nothing from the
        // previously shown item stays visible; they are turned back on below only when the current
        // test needs them.
        ivDelete.setVisibility(View.GONE);
        llProblem.setVisibility(View.GONE);
        rgAnoAction.clearCheck();
        tvPbComment.setText("");
        updateComment(null);

        //init service layout current service for the date
        NetrestoServiceUtils netrestoServiceUtils = NetrestoServiceUtils.getInstance(getActivity());
        // A test's creation date picks the service; an item without a test, or a test without a
        // date, uses the current time.
        Date date = item.retObjTest != null ? item.retObjTest.getDateC() : null;
        if (null == date) {
            date = new Date();
        }
        HaccpService haccpService = netrestoServiceUtils.getServiceByDate(date);
        tvServiceDate.setText(DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(date));
        tvServiceName.setText(haccpService.getName());

        boolean isTestOk = true;

        //reset color of text view
        llTemp.setVisibility(View.VISIBLE);
        ivIconResult.setVisibility(View.INVISIBLE);
        tvTemp.setBackgroundResource(R.drawable.textview_form_stroke_ok);
        tvTemp.setTextAppearance(getActivity(), R.style.textviewFormTemperature);

        // Only a recorded temperature is judged; with no test or no temperature the field is blank
        // and the result icon stays invisible.
        if (null != item.retObjTest && null != item.retObjTest.getTemp()) {
            ivDelete.setVisibility(View.VISIBLE);
            tvTemp.setText(item.retObjTest.getTemp() + degree_celcius);
            ivIconResult.setVisibility(View.VISIBLE);
            if (!HaccpRetEquipmentUtils.getInstance(getActivity()).isTestOk(item.retObjTest, item.retObj)) {
                tvTemp.setBackgroundResource(R.drawable.textview_form_stroke_notok);
                tvTemp.setTextAppearance(getActivity(), R.style.textviewFormTemperatureNotOk);
                ivIconResult.setImageResource(R.drawable.icon_wrong);
                isTestOk = false;
            } else {
                ivIconResult.setImageResource(R.drawable.icon_ok);
            }
        } else {
            tvTemp.setText("");
        }

        // isTestOk becomes false only in the branch above where retObjTest is non-null, so
        // retObjTest can be used here.
        if (!isTestOk) {
            llProblem.setVisibility(View.VISIBLE);
            //default anoAction
            if (null == item.retObjTest.getAnoAction()) {
                // The default is written into the test itself, not only shown, so it is kept when
                // the test is saved.
                item.retObjTest.setAnoAction(HaccpRetEquipmentAnoAction.REGLAGE.toString());
            }

            // The stored action must be a key of anoActionMap, otherwise get returns null and
            // setChecked throws.
            anoActionMap.get(item.retObjTest.getAnoAction()).setChecked(true);

            //updateComment and init label
            updateComment(item.retObjTest.getAnoComment());

        }
    }

    @Override
    public void onDialogValid(View valueSelected, String identifier) {
        super.onDialogValid(valueSelected, identifier);
        // Redraws after the base class has applied the dialog value, so the temperature status and
        // problem section match the new value.
        updateForm();
    }

    @Override
    protected int getLayoutFormResource() {
        return R.layout.haccp_ret_equipment_form_fragment_layout;
    }
}

/*
 * Fills the hot-product check form from the selected list row and redraws it after each change.
 * setItem attaches a fresh test to rows that have none and then calls updateForm. updateForm shows
 * the product name, the saved test date, the service matching the test's creation date, and the
 * temperature, styled ok or wrong by HaccpRetPrdChaudUtils.isTestOk. When the check fails it opens
 * the problem panel, defaults the anomaly action to JETE and checks the matching radio; the radios
 * are built from every HaccpRetPrdChaudAnoAction value.
 */
package fr.pelbedex.netrestometier.haccp.ret.screen.prdchaud;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpPrdRet;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpRetPrdChaudAnoAction;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpRetPrdChaudTest;
import fr.pelbedex.netrestometier.haccp.ret.utils.HaccpRetPrdChaudUtils;
import fr.pelbedex.netrestometier.haccp.service.NetrestoServiceUtils;
import fr.pelbedex.netrestometier.haccp.service.model.HaccpService;
import fr.pelbedex.netrestometier.model.RecyclerItemList;
import fr.pelbedex.netrestometier.model.RetRecyclerItemList;
import fr.pelbedex.netrestometier.views.fragments.RetFormFragment;
import fr.pelbedex.netrestometier.views.listeners.RetRecyclerViewCommunicator;

import java.util.Date;

public class HaccpRetPrdChaudFormFragment extends RetFormFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        initViews(v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The hosting activity must implement RetRecyclerViewCommunicator, or this cast throws
        // ClassCastException.
        communicator = (RetRecyclerViewCommunicator) getActivity();

        tvTitleComment.setText(getString(R.string.haccp_ret_temperature_not_good));
        tvSubtitleComment.setText(getString(R.string.haccp_ret_how_do_you_solve));

    }

    @Override
    public void updateForm() {
        RetRecyclerItemList item = (RetRecyclerItemList) this.item;
        HaccpRetPrdChaudTest retObjTest = (HaccpRetPrdChaudTest) item.retObjTest;
        HaccpPrdRet retObj = (HaccpPrdRet) item.retObj;

        String unit = getActivity().getResources()
                .getString(R.string.celcius_degree);

        //PRODUIT
        this.tvName.setText(retObj.getPrd().getNom());

        // DATE DU TEST
        if(retObjTest != null && retObjTest.getId() != null) {
            // Only a test with an id gets its date shown; a test without an id leaves the field
            // empty.
            this.tvInfos.setText(DateUtils.getDateToCustomString(retObjTest.getDate(), "dd/MM/yyyy HH:mm"));
        }
        else {
            this.tvInfos.setText("");
        }

        ivDelete.setVisibility(View.GONE);

        boolean testOK = true;

        Date dateC = null;
        if(retObjTest != null) {
            dateC = retObjTest.getDateC();
        }
        // Falls back to the current time when there is no test or it has no creation date, so the
        // service lookup and the displayed date always get a value. Example: a freshly created
        // test with no dateC shows the current time and the service found for it.
        if(dateC == null) {
            dateC = new Date();
        }

        HaccpService service = NetrestoServiceUtils
                .getInstance(getActivity())
                .getServiceByDate(dateC);
        tvServiceDate.setText(DateUtils
                .getFormatter("dd/MM/yyyy HH:mm")
                .format(dateC));
        tvServiceName.setText(service.getName());

        llTemp.setVisibility(View.VISIBLE);
        ivIconResult.setVisibility(View.INVISIBLE);
        // Styles are reset to the ok look first because the same views are reused for each
        // selected row; the failed branch below overrides them.
        tvTemp.setBackgroundResource(R.drawable.textview_form_stroke_ok);

        tvTemp.setTextAppearance(getActivity(), R.style.textviewFormTemperature);

        if(retObjTest != null && retObjTest.getTemp() != null) { // don't show if value is not loaded
            ivDelete.setVisibility(View.VISIBLE);
            tvTemp.setText(retObjTest.getTemp() + unit);

            ivIconResult.setVisibility(View.VISIBLE);

            // isTestOk judges the test against its product; a false result switches the field, the
            // icon and, further down, the problem panel to the failed state.
            if(!HaccpRetPrdChaudUtils
                    .getInstance(getActivity())
                    .isTestOk(retObjTest, retObj)) {

                testOK = false;

                tvTemp.setBackgroundResource(R.drawable.textview_form_stroke_notok);
                tvTemp.setTextAppearance(getActivity(), R.style.textviewFormTemperatureNotOk);
                ivIconResult.setImageResource(R.drawable.icon_wrong);
            }
            else {
                ivIconResult.setImageResource(R.drawable.icon_ok);
            }
        }
        else {
            tvTemp.setText("");
        }

        tvPbNoComment.setVisibility(View.VISIBLE);
        tvPbComment.setVisibility(View.GONE);
        tvAddComment.setVisibility(View.VISIBLE);

        rgAnoAction.clearCheck();

        // testOK only becomes false inside the branch where retObjTest and its temperature are
        // non-null, so retObjTest is never null here.
        if(testOK == false) {
            llProblem.setVisibility(View.VISIBLE);

            if(retObjTest.getAnoAction() == null) {
                // The default is written into the test, not just shown, so it stays with the
                // test's data.
                retObjTest.setAnoAction(HaccpRetPrdChaudAnoAction.JETE.toString());
            }

            // The stored action string has to match one of the keys registered through
            // addAnoActionRadios, which are the enum toString values.
            this.anoActionMap.get(retObjTest.getAnoAction()).setChecked(true);

            updateComment(retObjTest.getAnoComment());

        }
        else {
            llProblem.setVisibility(View.GONE);
        }
    }

    @Override
    protected void addAnoActionRadios() {
        // Keys and labels are filled in the same loop, so index i of each array refers to the same
        // enum value, in declaration order.
        String[] anoactions = new String[HaccpRetPrdChaudAnoAction.values().length];
        String[] anoactionLabels = new String[anoactions.length];

        int i = 0;
        for(HaccpRetPrdChaudAnoAction a : HaccpRetPrdChaudAnoAction.values()) {
            anoactions[i] = a.toString();
            anoactionLabels[i] = getString(a.getLabel());
            i++;
        }

        addAnoActionRadios(anoactions, anoactionLabels);
    }

    @Override
    public void setItem(RecyclerItemList item) {
        this.item = item;
        RetRecyclerItemList retItem = (RetRecyclerItemList) this.item;

        // Rows added from the product dialog arrive with no test; one is created and linked to the
        // product through its id so the form has an object to edit.
        if(retItem.retObjTest == null) {
            retItem.retObjTest = HaccpRetPrdChaudUtils
                    .getInstance(getActivity())
                    .getNewTest();
            retItem.retObjTest.setIdObj(retItem.retObj.getId());
        }

        updateForm();
    }

    @Override
    public void onDialogValid(View fromView, String value) {
        // Redraws after the base class has handled the value, so the ok or wrong styling follows
        // the new entry.
        super.onDialogValid(fromView, value);
        updateForm();
    }

    @Override
    protected int getLayoutFormResource() {
        return R.layout.haccp_ret_prd_chaud_form_fragment_layout;
    }

}

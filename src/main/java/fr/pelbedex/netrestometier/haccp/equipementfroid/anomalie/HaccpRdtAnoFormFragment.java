/*
 * Shows and edits one anomaly: its status, the reference temperature, a product temperature
 * entered on a numeric pad, the chosen product outcome and a comment. setAno must be called before
 * initForm. initForm must run after the view and activity exist, since it reads ano and tells the
 * activity whether the form is read-only. Each editor writes straight into ano, logs an event and
 * calls setChangeFlag on the activity. A closed anomaly makes every click handler return early.
 */
package fr.pelbedex.netrestometier.haccp.equipementfroid.anomalie;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.Toaster;
import fr.pelbedex.netrestometier.dialogs.DialogChoiceFragment;
import fr.pelbedex.netrestometier.dialogs.DialogChoicesItem;
import fr.pelbedex.netrestometier.dialogs.DialogCommentCommunicator;
import fr.pelbedex.netrestometier.dialogs.DialogNumPadFragment;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtDevenirPrd;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.RdtEqFroidAnomalie;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.views.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class HaccpRdtAnoFormFragment extends BaseFragment {

    @BindView(R.id.ivAnoStatusIcon)
    ImageView ivAnoStatusIcon;

    @BindView(R.id.tvStatus)
    TextView tvStatus;

    @BindView(R.id.tvComment)
    TextView tvComment;

    @BindView(R.id.tvTempMercure)
    TextView tvTempMercure;

    @BindView(R.id.tvTempReelTodo)
    TextView tvTempReelTodo;

    @BindView(R.id.tvTempReel)
    TextView tvTempReel;

    @BindView(R.id.tvDevenirPrd)
    TextView tvDevenirPrd;

    @BindView(R.id.tvDevenirPrdTodo)
    TextView tvDevenirPrdTodo;

    @BindView(R.id.llCommentContainer)
    LinearLayout llCommentContainer;

    @BindView(R.id.llTempReelleContainer)
    LinearLayout llTempReelleContainer;

    @BindView(R.id.llDevenirPrdContainer)
    LinearLayout llDevenirPrdContainer;

    private RdtEqFroidAnomalie ano;

    HaccpRdtAnoCommunicator anoCommunicator;
    DialogCommentCommunicator dialogCommentCommunicator;

    /**
     * Set only by initForm from the anomaly status; false until then, so the form is editable
     * before initForm runs.
     */
    private Boolean readOnly = false;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Both value views start hidden; setTempReelle and setDevenirPrd show them once a value
        // exists.
        tvTempReel.setVisibility(View.GONE);
        tvDevenirPrd.setVisibility(View.GONE);

        return  view;
    }

    @OnClick(R.id.llTempReelleContainer)
    void clickTempReelleContainer() {
        if (readOnly) {
            return;
        }

        // The shown text carries the degree suffix, which is stripped so the pad edits only the
        // number.
        String oldValue = (String) tvTempReel.getText();
        if (oldValue == null) {
            oldValue = "";
        }

        oldValue = oldValue.replace(getActivity().getResources().getString(R.string.celcius_degree), "");

        new DialogNumPadFragment.Builder()
                .setTitleIcon(R.drawable.icon_pencil)
                .setTitleText(R.string.num_pad_Temperature_dialog_title)
                .setConfirmAction("Enregistrer", new CallBack() {
                    public void run(final Object[] args) {
                        // args[0] is the entered text; setTempReelle shows it and, when it is not
                        // empty, parses and stores it.
                        String value = (String) args[0];
                        setTempReelle(value);
                        anoCommunicator.setChangeFlag();
                    }
                })
                .setCancelAction("Annuler", null)
                .setActivity(getActivity())
                .setValue(oldValue)
                .setIsTemperature(true)
                .show("tempNumPadFragment");
    }

    @OnClick(R.id.llDevenirPrdContainer)
    void clickDevenirPrdContainer() {
        if (readOnly) {
            return;
        }

        List<DialogChoicesItem> choices = new ArrayList<>();
        // One choice per HaccpRdtDevenirPrd value; its id is used later to look the value up again
        // in setDevenirPrd.
        for (HaccpRdtDevenirPrd devenirPrd : HaccpRdtDevenirPrd.values()) {
            DialogChoicesItem choice = new DialogChoicesItem();
            choice.setId(devenirPrd.getId());
            choice.setLabel(getActivity().getString(devenirPrd.getText()));
            choices.add(choice);
        }

        new DialogChoiceFragment.Builder()
                .setTitleIcon(R.drawable.icon_hand_white)
                .setTitleText(R.string.haccp_rdt_ano_devenir_prd_choice_title)
                .setSelectAction(new CallBack() {
                    public void run(final Object[] args) {
                        // args[0] is the chosen choice id as a Long.
                        Long id = (Long) args[0];
                        Toaster.debug(getActivity(), "selected : " + id);
                        setDevenirPrd(id);
                        anoCommunicator.onChange();
                        anoCommunicator.setChangeFlag();
                    }
                })
                .setActivity(getActivity())
                .setCancelable(true)
                .setChoices(choices)
                .show("chooseDevenirPrdFragment");

        anoCommunicator.setChangeFlag();
    }

    @OnClick(R.id.llCommentContainer)
    void clickCommentContainer() {
        if (readOnly) {
            return;
        }
        // Requires ano to be set; the callback writes back into it and into the comment view.
        CommentCallbackImpl callback = new CommentCallbackImpl(tvComment, ano);
        dialogCommentCommunicator.onStartEditComment(callback, ano.getComment());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity must implement both interfaces, or these casts throw ClassCastException.
        anoCommunicator = (HaccpRdtAnoCommunicator) getActivity();
        dialogCommentCommunicator = (DialogCommentCommunicator) getActivity();

    }

    public void initForm() {
        // ano, its status and its rdt must be set, or these reads throw NullPointerException.
        tvStatus.setText(getActivity().getResources().getString(ano.getStatus().getLabel()));
        // A closed anomaly switches this form, and through setReadyOnly the activity, to
        // read-only; any other status makes both editable again.
        if (ano.getStatus().equals(RdtEqFroidAnomalie.Status.CLOSE)) {
            ivAnoStatusIcon.setImageResource(R.drawable.icon_warning_close);
            tvStatus.setTextColor(getActivity().getResources().getColor(R.color.green500));
            anoCommunicator.setReadyOnly(true);
            readOnly = true;
        } else {
            ivAnoStatusIcon.setImageResource(R.drawable.icon_warning);
            tvStatus.setTextColor(getActivity().getResources().getColor(R.color.orange500));
            anoCommunicator.setReadyOnly(false);
            readOnly = false;
        }

        tvTempMercure.setText(ano.getRdt().getTempMercure() + getString(R.string.celcius_degree));

        // A null temperature leaves the views as onCreateView set them, since setTempReelle
        // returns on null. Otherwise the number goes through setTempReelle, which also logs an
        // edit and writes the value back. For example, 3.5 becomes the text "3.5" and is stored
        // again as 3.5.
        String tempsPrd = (ano.getTempsPrd() == null) ? null : "" + ano.getTempsPrd();
        setTempReelle(tempsPrd);

        // As with the temperature, a set outcome goes through setDevenirPrd by id, which also logs
        // it; a null one leaves the views unchanged.
        Long devenirPrd = (ano.getDevenirPrd() != null) ? ano.getDevenirPrd().getId() : null;
        setDevenirPrd(devenirPrd);

        // comment
        if (StringUtils.trimToNull(ano.getComment()) == null) {
            tvComment.setText(getResources().getString(R.string.comment_add));
        } else {
            tvComment.setText(ano.getComment());
        }

    }

    public void setAno(RdtEqFroidAnomalie anomalie) {
        this.ano = anomalie;
    }

    /**
     * Shows the temperature with a degree suffix and stores it on the anomaly. A null input does
     * nothing and an empty text clears the temperature. Other text must parse as a Double, or new
     * Double throws NumberFormatException.
     */
    public void setTempReelle(String temp) {
        if (temp == null) {
            return;
        }

        // Both views are hidden first so that exactly one of them is shown below.
        tvTempReel.setVisibility(View.GONE);
        tvTempReelTodo.setVisibility(View.GONE);

        String tempValue;
        // An empty text goes down the empty branch and is not parsed.
        if (temp.isEmpty()) {
            tempValue = "";
            tvTempReelTodo.setVisibility(View.VISIBLE);
        } else {
            tempValue = temp + getString(R.string.celcius_degree);
            tvTempReel.setVisibility(View.VISIBLE);
        }

        EventLogUtils.getInstance(getActivity()).appendLog(EventLogType.HACCP_RDT_ANO_TEMP_EDIT, "temp:" + tempValue);

        tvTempReel.setText(tempValue);

        // Example: "4.5" is shown as 4.5 with the degree suffix and stored as 4.5, while "" shows
        // the to-do view and stores null.
        this.ano.setTempProduit(temp.isEmpty() ? null : new Double(temp));
    }

    public void setDevenirPrd(Long devenirPrdId) {
        if (devenirPrdId == null) {
            return;
        }

        // getFromId maps the id back to its enum value; when one is found, it is stored on ano and
        // its label replaces the to-do view.
        HaccpRdtDevenirPrd devenirPrd = HaccpRdtDevenirPrd.getFromId(devenirPrdId);
        EventLogUtils.getInstance(getActivity()).appendLog(EventLogType.HACCP_RDT_ANO_DVNR_PRD_EDIT, devenirPrd.getDbCode());
        if (devenirPrd != null) {
            ano.setDevenirPrd(devenirPrd);
            tvDevenirPrd.setText(devenirPrd.getText());
            tvDevenirPrdTodo.setVisibility(View.GONE);
            tvDevenirPrd.setVisibility(View.VISIBLE);
        } else {
            tvDevenirPrdTodo.setVisibility(View.VISIBLE);
            tvDevenirPrd.setVisibility(View.GONE);
        }
    }

    public RdtEqFroidAnomalie getAnomalie() {
        return ano;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.haccp_rdt_ano_form_fragment_layout;
    }

    /**
     * Receives the edited anomaly comment from the activity's comment dialog.
     */
    class CommentCallbackImpl extends CallBack {

        TextView tv;
        RdtEqFroidAnomalie ano;

        public CommentCallbackImpl(TextView tv, RdtEqFroidAnomalie ano) {
            this.tv = tv;
            this.ano = ano;
        }

        @Override
        public void run(Object[] args) {
            String comment = (String) args[0];
            EventLogUtils.getInstance(getActivity()).appendLog(EventLogType.HACCP_RDT_ANO_EDIT_COMMENT, comment);
            tv.setText(comment);
            // The stored comment is trimmed to null, so blank text clears it. initForm then
            // redraws the whole form, showing the add-comment prompt in place of a blank comment
            // and re-applying the read-only state from the status.
            ano.setComment(StringUtils.trimToNull(comment));
            initForm();
            anoCommunicator.setChangeFlag();
        }
    }
}

/*
 * Base form for a single RetRecyclerItemList entry: it looks up the header, service, temperature
 * and anomaly views and wires the delete, comment and anomaly-action controls. Each edit is
 * written straight into the item's retObjTest and then reported through communicator so the list
 * can refresh. Deletion is only reported, after a confirmation dialog. The view fields stay null
 * until initViews runs. communicator is not assigned here, so a subclass must set it before any
 * control is used.
 */
package fr.pelbedex.netrestometier.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.DialogCommentFragment;
import fr.pelbedex.netrestometier.dialogs.DialogConfirmFragment;
import fr.pelbedex.netrestometier.model.RetRecyclerItemList;
import fr.pelbedex.netrestometier.views.listeners.RetRecyclerViewCommunicator;
import fr.pelbedex.netrestometier.views.widgets.NumpadButtonView;

import java.util.HashMap;

public abstract class RetFormFragment extends FormFragment {

    protected TextView tvName;
    protected TextView tvInfos;
    protected ImageView ivDelete;

    protected TextView tvServiceDate;
    protected TextView tvServiceName;

    protected LinearLayout llTemp;
    protected NumpadButtonView tvTemp;
    protected ImageView ivIconResult;

    protected LinearLayout llProblem;
    protected TextView tvTitleComment;
    protected TextView tvSubtitleComment;
    protected TextView tvPbComment;
    protected TextView tvPbNoComment;
    protected TextView tvAddComment;
    protected LinearLayout llComment;
    protected RadioGroup rgAnoAction;

    /**
     * Maps each action value to its radio button, so a stored action value can be turned into the
     * button to check. It is rebuilt on every addAnoActionRadios call.
     */
    protected HashMap<String, RadioButton> anoActionMap;

    protected RetRecyclerViewCommunicator communicator;

    /**
     * The anomaly part comes last among the lookups. It also builds the action radios through the
     * subclass hook.
     */
    protected void initViews(View view){
        initHeader(view);
        initServiceView(view);
        initTempView(view);
        initAnoView(view);
    }

    protected void initServiceView(View view){
        tvServiceDate = (TextView)view.findViewById(R.id.tvServiceDate);
        tvServiceName = (TextView)view.findViewById(R.id.tvServiceName);
    }

    protected void initAnoView(View view){
        llProblem = (LinearLayout)view.findViewById(R.id.llProblem);
        tvTitleComment = (TextView)view.findViewById(R.id.tvTitleComment);
        tvSubtitleComment = (TextView)view.findViewById(R.id.tvSubtitleComment);
        tvPbComment = (TextView)view.findViewById(R.id.tvPbComment);
        tvPbNoComment = (TextView)view.findViewById(R.id.tvPbNoComment);
        tvAddComment = (TextView)view.findViewById(R.id.tvAddComment);

        llComment  = (LinearLayout)view.findViewById(R.id.llComment);
        rgAnoAction = (RadioGroup)view.findViewById(R.id.rgAnoAction);

        // This must follow the rgAnoAction lookup, because the radio builder clears and fills that
        // group.
        addAnoActionRadios();

        // The comment row and the add-comment link open the same dialog, prefilled with the
        // current comment.
        llComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogCommentFragment.Builder()
                        .setTitleIcon(R.drawable.icon_bulle)
                        .setTitleText(R.string.comment)
                        .setText(((RetRecyclerItemList)item).retObjTest.getAnoComment())
                        .setConfirmAction("Enregistrer", new CallBack() {
                            @Override
                            public void run(Object... args) {
                                // The dialog passes the entered text as the first argument. It is
                                // saved on the test, shown in the form, then reported.
                                String comment = (String) args[0];
                                ((RetRecyclerItemList)item).retObjTest.setAnoComment(comment);
                                updateComment(comment);
                                communicator.onChange((RetRecyclerItemList)item);
                            }
                        })
                        .setActivity(getActivity())
                        .show("commentFragment");

            }
        });
        // Same flow as the comment row, so the link works when the row shows no text.
        tvAddComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogCommentFragment.Builder()
                        .setTitleIcon(R.drawable.icon_bulle)
                        .setTitleText(R.string.comment)
                        .setText(((RetRecyclerItemList)item).retObjTest.getAnoComment())
                        .setConfirmAction("Enregistrer", new CallBack() {
                            @Override
                            public void run(Object... args) {
                                String comment = (String) args[0];
                                ((RetRecyclerItemList)item).retObjTest.setAnoComment(comment);
                                updateComment(comment);
                                communicator.onChange((RetRecyclerItemList)item);
                            }
                        })
                        .setActivity(getActivity())
                        .show("commentFragment");
            }
        });
    }

    protected void initTempView(View view){
        llTemp = (LinearLayout)view.findViewById(R.id.llTemp);
        tvTemp = (NumpadButtonView)view.findViewById(R.id.tvTemp);
        ivIconResult = (ImageView)view.findViewById(R.id.ivIconResult);
    }

    /**
     * The header views are looked up inside the header sub-layout rather than the whole form.
     */
    protected void initHeader(View view){
        View header = view.findViewById(R.id.header);
        tvName = (TextView)header.findViewById(R.id.tvName);
        tvInfos = (TextView)header.findViewById(R.id.tvInfos);
        ivDelete = (ImageView)header.findViewById(R.id.ivDelete);
        // Nothing is removed here. Only a confirmed "Oui" reports the deletion, and "Non" has no
        // action.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogConfirmFragment.Builder(getActivity())
                        .setTitleIcon(R.drawable.icon_warning_white)
                        .setTitleText(R.string.haccp_ret_test_delete_confirm_title)
                        .setMessage(R.string.haccp_ret_test_delete_confirm_text)
                        .setConfirmAction("Oui", new CallBack() {
                            @Override
                            public void run(Object... args) {
                                communicator.onDelete((RetRecyclerItemList)item);
                            }
                        })
                        .setCancelAction("Non", null)
                        .show("confirmDeleteFragment");
            }
        });
    }

    protected abstract void addAnoActionRadios();

    /**
     * Builds one radio per value and label pair at the same index. actionLabels must be at least
     * as long as actionValues, or the loop throws ArrayIndexOutOfBoundsException.
     */
    protected void addAnoActionRadios(String[] actionValues, String[] actionLabels){

        anoActionMap = new HashMap<>();
        // Clearing first keeps repeated calls from stacking duplicate buttons.
        rgAnoAction.removeAllViews();

        for (int i = 0; i < actionValues.length; i++) {
            final RadioButton radioButton = new RadioButton(getActivity());

            // Passing a null attribute set gives plain default layout params. setMargins takes
            // pixels, so the right gap is 16 px, not 16 dp.
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(getActivity(), null);
            layoutParams.setMargins(0, 0, 16, 0);
            radioButton.setLayoutParams(layoutParams);
            rgAnoAction.addView(radioButton);

            radioButton.setText(actionLabels[i]);
            radioButton.setChecked(false);
            final String action = actionValues[i];
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The group is cleared and the tapped button checked explicitly, so only this
                    // button shows as checked before its value is stored.
                    rgAnoAction.clearCheck();
                    radioButton.setChecked(true);
                    ((RetRecyclerItemList)item).retObjTest.setAnoAction(action);
                    communicator.onChange((RetRecyclerItemList)item);
                }
            });
            // Keyed by value: if a value repeats, the later button replaces the earlier one in the
            // map.
            anoActionMap.put(actionValues[i], radioButton);
        }
    }

    /**
     * Null or empty text shows the "no comment" label and the add link. Any other text is shown,
     * and the add link is hidden.
     */
    protected void updateComment(String comment){
        if (comment == null || comment.equals("")){
            tvPbNoComment.setVisibility(View.VISIBLE);
            tvPbComment.setVisibility(View.GONE);
            tvAddComment.setVisibility(View.VISIBLE);
        }
        else {
            tvPbComment.setText(comment);
            tvPbNoComment.setVisibility(View.GONE);
            tvPbComment.setVisibility(View.VISIBLE);
            tvAddComment.setVisibility(View.GONE);
        }
    }

    /**
     * Only the temperature numpad is handled. The raw string goes to the communicator and is not
     * stored on the item here.
     */
    public void onDialogValid(View view, String value) {
        if (view.equals(tvTemp)){
            communicator.onChangeTemp(value);
        }
    }

    /**
     * Only delegates, so the form layout and binding come from FormFragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}

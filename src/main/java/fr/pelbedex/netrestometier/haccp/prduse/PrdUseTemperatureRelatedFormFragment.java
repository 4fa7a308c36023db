/*
 * Base form for editing one temperature-related entry, shown in a header plus an anomaly section.
 * The header holds the name, info text and a delete button. The anomaly section holds radio
 * buttons for the corrective action and a comment. The inherited item is cast to
 * PrdUseTemperatureRelatedRecyclerListItem. Every user change is written into its obj, then
 * reported through communicator, which must be set before any click. Subclasses supply the action
 * choices by implementing addAnoActionRadios(), usually by calling the array overload.
 */
package fr.pelbedex.netrestometier.haccp.prduse;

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
import fr.pelbedex.netrestometier.views.fragments.FormFragment;

import java.util.HashMap;

public abstract class PrdUseTemperatureRelatedFormFragment extends FormFragment {

    protected TextView tvInfos;
    protected TextView tvName;
    protected LinearLayout llProblem;
    protected TextView tvTitleComment;
    protected TextView tvSubtitleComment;
    protected LinearLayout llComment;
    protected TextView tvPbComment;
    protected TextView tvPbNoComment;
    protected TextView tvAddComment;
    /**
     * Maps each action name to its radio button, so a subclass can check the button for the action
     * already saved. It is rebuilt on every call to the array overload.
     */
    protected HashMap<String, RadioButton> anoActionMap;
    protected RadioGroup rgAnoAction;
    protected ImageView ivDelete;

    /**
     * Receives onChange after an action or comment edit and onDelete after a confirmed deletion.
     * It is null until the caller assigns it.
     */
    protected PrdUseTemperatureRelatedCommunicator communicator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    protected abstract void addAnoActionRadios();

    /**
     * rgAnoAction must be looked up before addAnoActionRadios() runs, because the array overload
     * adds its buttons to that group.
     */
    protected void initAnoView(View view) {
        llProblem = (LinearLayout) view.findViewById(R.id.llProblem);
        tvTitleComment = (TextView) view.findViewById(R.id.tvTitleComment);
        tvSubtitleComment = (TextView) view.findViewById(R.id.tvSubtitleComment);
        tvPbComment = (TextView) view.findViewById(R.id.tvPbComment);
        tvPbNoComment = (TextView) view.findViewById(R.id.tvPbNoComment);
        tvAddComment = (TextView) view.findViewById(R.id.tvAddComment);

        llComment = (LinearLayout) view.findViewById(R.id.llComment);
        rgAnoAction = (RadioGroup) view.findViewById(R.id.rgAnoAction);

        addAnoActionRadios();
        View.OnClickListener openEditComment = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the comment dialog pre-filled with the saved comment. On confirm,
                // parameters[0] is taken as the new text. It is stored on the object, the comment
                // views are refreshed, and the listener is notified.
                new DialogCommentFragment.Builder()
                        .setTitleIcon(R.drawable.icon_bulle)
                        .setTitleText(R.string.comment)
                        .setText(((PrdUseTemperatureRelatedRecyclerListItem) item).obj.getAnoComment())
                        .setConfirmAction("Enregistrer", new CallBack() {
                            @Override
                            public void run(Object[] parameters) {
                                final String comment = (String) parameters[0];
                                ((PrdUseTemperatureRelatedRecyclerListItem) item).obj.setAnoComment(comment);
                                updateComment(comment);
                                communicator.onChange((PrdUseTemperatureRelatedRecyclerListItem) item);
                            }
                        })
                        .setActivity(getActivity())
                        .show("commentFragment");
            }
        };

        // Both the comment area and the add link open the same editor.
        llComment.setOnClickListener(openEditComment);
        tvAddComment.setOnClickListener(openEditComment);
    }

    protected void initHeader(View view) {
        View header = view.findViewById(R.id.header);
        tvName = (TextView) header.findViewById(R.id.tvName);
        tvInfos = (TextView) header.findViewById(R.id.tvInfos);
        ivDelete = (ImageView) header.findViewById(R.id.ivDelete);

        // Deletion is reported only after the user answers yes. The no button has no action, so
        // cancelling changes nothing.
        ivDelete.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new DialogConfirmFragment.Builder(getActivity())
                                .setTitleIcon(R.drawable.icon_warning_white)
                                .setTitleText(R.string.haccp_ret_test_delete_confirm_title)
                                .setMessage(R.string.haccp_ret_test_delete_confirm_text)
                                .setConfirmAction("Oui", new CallBack() {
                                    @Override
                                    public void run(Object[] parameters) {
                                        communicator.onDelete((PrdUseTemperatureRelatedRecyclerListItem) item);
                                    }
                                })
                                .setCancelAction("Non", null)
                                .show("confirmDeleteFragment");
                    }
                }
        );
    }

    /**
     * actionNames and actionTexts are parallel arrays, and actionTexts needs at least as many
     * elements as actionNames. Each call removes the previous buttons and builds a new map, so
     * calling it again replaces the choices rather than adding to them.
     */
    protected void addAnoActionRadios(final String[] actionNames, String[] actionTexts) {
        anoActionMap = new HashMap<>();
        rgAnoAction.removeAllViews();
        for (int i = 0; i < actionNames.length; i++) {
            final RadioButton rb = new RadioButton(getActivity());
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(getActivity(), null);
            // The 16 is a right margin in pixels, separating the buttons placed side by side.
            params.setMargins(0, 0, 16, 0);
            rb.setLayoutParams(params);
            rgAnoAction.addView(rb);
            rb.setText(actionTexts[i]);
            rb.setChecked(false);

            final String action = actionNames[i];
            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View c) {
                    // Selection is made by hand: the group is cleared and then only the clicked
                    // button is checked. The object stores the action's name, not the text shown
                    // to the user.
                    rgAnoAction.clearCheck();
                    rb.setChecked(true);
                    ((PrdUseTemperatureRelatedRecyclerListItem) item).obj.setAnoAction(action);
                    communicator.onChange((PrdUseTemperatureRelatedRecyclerListItem) item);
                }
            });
            anoActionMap.put(actionNames[i], rb);
        }
    }

    /**
     * A null or empty comment shows the no-comment placeholder and the add link. In that case the
     * previous text stays in tvPbComment, which is only hidden. A non-empty comment is shown, and
     * the placeholder and add link are hidden.
     */
    protected void updateComment(String comment) {
        if (comment != null && !comment.equals("")) {
            tvPbComment.setText(comment);
            tvPbNoComment.setVisibility(View.GONE);
            tvPbComment.setVisibility(View.VISIBLE);
            tvAddComment.setVisibility(View.GONE);
        } else {
            tvPbNoComment.setVisibility(View.VISIBLE);
            tvPbComment.setVisibility(View.GONE);
            tvAddComment.setVisibility(View.VISIBLE);
        }
    }
}

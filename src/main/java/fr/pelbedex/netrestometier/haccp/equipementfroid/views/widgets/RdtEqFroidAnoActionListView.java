/*
 * Builds and manages an editable list of corrective actions for a cold-equipment anomaly, drawn
 * inside a LinearLayout that the caller supplies. The constructor caches the configured action
 * types and builds a root layout that holds an empty-state hint and a list container. setActions
 * loads existing actions, while add opens a choice dialog whose selection creates a new action.
 * Each action is paired with its card in an ActionItem, and listItem backs getActions. A type
 * selection, a saved comment and a delete each redraw the cards and then call the Builder's
 * abstract onChange so the owner can react.
 */
package fr.pelbedex.netrestometier.haccp.equipementfroid.views.widgets;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.db.SharedPreferencesUtils;
import fr.pelbedex.netrestometier.dialogs.DialogBoxChoiceFragment;
import fr.pelbedex.netrestometier.dialogs.DialogChoicesItem;
import fr.pelbedex.netrestometier.dialogs.DialogCommentFragment;
import fr.pelbedex.netrestometier.haccp.equipementfroid.HaccpRdtConfigUtils;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtAnomalieAction;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtAnomalieActionType;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.RdtEqFroidAnomalie;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.sign.model.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RdtEqFroidAnoActionListView {

    private static final String TAG = RdtEqFroidAnoActionListView.class.getSimpleName();

    /**
     * Supplies the activity, fragment manager and target layout used everywhere here; its onChange
     * is the only way this view reports edits outward.
     */
    private final RdtEqFroidAnoActionListView.Builder mBuilder;

    //Layouts
    private LinearLayout llRoot;
    private TextView tvEmpty;
    private LinearLayout llList;

    /**
     * One entry per displayed action, in display order, kept in step with the children of llList
     * so that getActions returns exactly what the user sees.
     */
    private List<ActionItem> listItem;

    /**
     * Loaded once at construction and used only to build the options of the choice dialog.
     */
    private List<HaccpRdtAnomalieActionType> listAllActionTypes;



    /**
     * build() reads the activity and target view from the builder, so both must be set before
     * Builder.build(); the widget attaches itself to the target right away.
     */
    public RdtEqFroidAnoActionListView(final Builder builder) {
        this.mBuilder = builder;

        this.listItem = new ArrayList<>();

        this.cacheActionTypeList();
        this.build();
    }


    private void cacheActionTypeList() {
        HaccpRdtConfigUtils haccpRdtConfigUtils = HaccpRdtConfigUtils.getInstance(mBuilder.mActivity);
        this.listAllActionTypes = haccpRdtConfigUtils.getListActionType();
    }



    /**
     * Replaces the whole list by dropping the previous items and views, then completing and adding
     * each action. It does not call onChange, so loading stored data is not reported as a user
     * edit; a null list throws in the for-each.
     */
    public void setActions(List<HaccpRdtAnomalieAction> listActions) {

        this.listItem = new ArrayList<>();

        llList.removeAllViews();


        HaccpRdtConfigUtils haccpRdtConfigUtils = HaccpRdtConfigUtils.getInstance(mBuilder.mActivity);
        UsersUtils usersUtils = UsersUtils.getInstance(mBuilder.mActivity);

        for(HaccpRdtAnomalieAction action : listActions) {

            // Actions may arrive with only idActionType set, but redrawActionItem needs the type
            // object for the card's label.
            if (action.getType() == null) {
                action.setType(haccpRdtConfigUtils.getActionType(action.getIdActionType()));
            }
            usersUtils.fetchUser(action);
            this.addAction(action);
        }


    }





    /**
     * Adds the hint before the list container, so the hint sits above the cards inside the root.
     */
    private void build() {

        //Layout racine:
        this.llRoot = new LinearLayout(mBuilder.mActivity);
        LinearLayout.LayoutParams paramsLL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llRoot.setLayoutParams(paramsLL);
        llRoot.setOrientation(LinearLayout.VERTICAL);
        this.mBuilder.mTargetView.addView(llRoot);


        //Aucune action inscrite
        LayoutInflater inflater = mBuilder.mActivity.getLayoutInflater();
        // Inflated with a null parent, so the layout_ attributes of the XML root are not applied.
        this.tvEmpty = (TextView) inflater.inflate(R.layout.textview_like_edittext_layout, null);
        tvEmpty.setHint("Ajoutez une action [ + ]");
        // Tapping the empty hint opens the same type-choice dialog as add().
        tvEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add();
            }
        });
        llRoot.addView(tvEmpty);


        //Liste actions
        this.llList = new LinearLayout(mBuilder.mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llList.setLayoutParams(params);
        llList.setOrientation(LinearLayout.VERTICAL);
        llRoot.addView(llList);

    }



    public void add() {


        openChoiceDialog();


    }


    private void openChoiceDialog() {


        //Liste des actions
        List<DialogChoicesItem> listChoices = new ArrayList<>();
        // Disabled types are skipped, so they cannot be newly chosen; setActions does no such
        // filtering, so a loaded action can still show a disabled type.
        for(HaccpRdtAnomalieActionType type : listAllActionTypes) {
            if (type.getDisabled()) continue;
            DialogChoicesItem item = new DialogChoicesItem();
            item.setId(type.getId());
            item.setLabel(type.getNom());
            item.setFavorite(false);
            // The type travels as the item's object and comes back as parameters[0] in the select
            // callback below.
            item.setObject(type);

            listChoices.add(item);
        }

        //Log:
        EventLogUtils.getInstance(this.mBuilder.mActivity).appendLog(EventLogType.RDT_EQ_FROID_ANO_ACTION_OPEN_SELECT_DIALOG);

        new DialogBoxChoiceFragment.Builder()
                .setTitleIcon(R.drawable.icon_hand_white)
                .setTitleText(R.string.haccp_rdm_prdfam_select_dialog_title)
                .setWithPicture(false)
                .setFilterEnabled(false)
                .setSelectAction(new CallBack() {
                    @Override
                    public void run(Object[] parameters) {

                        //On créé une action à partir du type sélectionné
                        HaccpRdtAnomalieActionType type = (HaccpRdtAnomalieActionType) parameters[0];
                        // The action is added before onChange runs, so getActions already includes
                        // it when the owner reacts.
                        createActionFromType(type);
                        mBuilder.onChange();
                    }
                })
                .setActivity(mBuilder.mActivity)
                .setCancelable(true)
                .setChoices(listChoices)
                .show(mBuilder.mFm, "chooseFamFragment");
    }


    /**
     * Gives the new action a fresh id from SharedPreferencesUtils and idAnomalie 0. Its action,
     * creation and modification dates are one shared instant, and the current user is both creator
     * and modifier.
     */
    private void createActionFromType(final HaccpRdtAnomalieActionType type) {

        HaccpRdtAnomalieAction action = new HaccpRdtAnomalieAction();
        action.setType(type);
        action.setIdActionType(type.getId());
        action.setIdActionType(type.getId());
        action.setId( SharedPreferencesUtils.getNewUniqueId() );
        action.setIdAnomalie(0L);


        Date now = new Date();
        action.setDate(now);
        action.setDateC(now);
        action.setDateM(now);
        User u = HaccpApplication.getInstance().getCurrentUser();
        UsersUtils.setUserC(u, action);
        UsersUtils.setUserM(u, action);


        this.addAction(action);

    }


    /**
     * Wraps an inflated card in a vertical layout with 4-pixel top and bottom margins, then wires
     * comment and delete taps to this item and records it. Its view is appended and every card is
     * redrawn; the card's texts are filled by updateDisplay, not here.
     */
    private void addAction(HaccpRdtAnomalieAction action) {
        ActionItem item = new ActionItem();
        item.action = action;

        LinearLayout ll = new LinearLayout(mBuilder.mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 4, 0, 4);
        ll.setLayoutParams(params);
        ll.setOrientation(LinearLayout.VERTICAL);


        LayoutInflater inflater = mBuilder.mActivity.getLayoutInflater();
        CardView cvItem = (CardView) inflater.inflate(R.layout.item_label_text2_delete_layout, null);
        ll.addView(cvItem);

        LinearLayout llDelete = (LinearLayout)cvItem.findViewById(R.id.llDelete);

        //Onclick sur la liste Text (modify)
        LinearLayout llText = (LinearLayout)cvItem.findViewById(R.id.llClick);
        llText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listeners capture this ActionItem, so they still act on the right entry
                // after other entries are removed.
                openCommentDialog(item);
            }
        });
        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAction(item);
            }
        });

        // item.v is the wrapper, not the card: redrawActionItem finds the texts among its
        // descendants and deleteAction removes this wrapper from llList.
        item.v = ll;
        listItem.add(item);

        llList.addView(ll);

        updateDisplay();

    }



    /**
     * Writes the type name, the creation date and the comment into the card. getType() must be
     * non-null, which setActions and createActionFromType both ensure.
     */
    private void redrawActionItem(ActionItem item) {

        //Données
        View view = item.v;
        HaccpRdtAnomalieAction action = item.action;

        TextView tvLabel = (TextView) view.findViewById(R.id.tvTitle);
        TextView tvDate = (TextView) view.findViewById(R.id.tvText);
        TextView tvText2 = (TextView) view.findViewById(R.id.tvText2);





        tvLabel.setText(action.getType().getNom());

        // Day/month/year then 24-hour hours:minutes; the creation date is shown, not the separate
        // action date.
        SimpleDateFormat sdf = DateUtils.getFormatter("dd/MM/yyyy HH:mm");
        tvDate.setText(sdf.format(action.getDateC()));


        tvText2.setHint("Ajouter un commentaire");
        // With no comment the text is emptied so that the hint shows instead.
        if (action.getComment() != null) {
            tvText2.setText(action.getComment());
        } else {
            tvText2.setText( null);
        }
    }





    /**
     * Opens a comment dialog prefilled with the current comment. On confirm it logs the text,
     * stores it and stamps the modification date and user, leaving the creation fields as they
     * were; it then redraws and notifies the owner.
     */
    private void openCommentDialog(final ActionItem item) {

        new DialogCommentFragment.Builder()
                .setTitleIcon(R.drawable.icon_bulle)
                .setTitleText(R.string.comment)
                .setText(item.action.getComment())
                .setConfirmAction("Enregistrer", new CallBack() {
                    @Override
                    public void run(Object[] parameters) {
                        String text = (String) parameters[0];

                        //Log
                        EventLogUtils.getInstance(mBuilder.mActivity).appendLog(EventLogType.RDT_EQ_FROID_ANO_ACTION_EDIT_COMMENT, text);

                        item.action.setComment(text);

                        item.action.setDateM(new Date());
                        UsersUtils.setUserM(HaccpApplication.getInstance().getCurrentUser(), item.action);


                        updateDisplay();
                        mBuilder.onChange();

                    }
                })
                .setActivity(mBuilder.mActivity)
                .show("commentFragment");


    }





    /**
     * Shows the hint only when the list is empty, then redraws every card, so each change costs
     * one redraw per action.
     */
    private void updateDisplay() {



        this.tvEmpty.setVisibility(listItem.size()>0?View.GONE : View.VISIBLE);

        for(ActionItem item : this.listItem) {
            this.redrawActionItem(item);
        }
    }


    /**
     * Removes both the view and the entry; ActionItem does not override equals, so remove matches
     * this exact instance.
     */
    private void deleteAction(ActionItem item) {
        llList.removeView(item.v);
        listItem.remove(item);

        updateDisplay();

        mBuilder.onChange();
    }



    /**
     * Returns a new list in display order holding the same action objects, so changes the caller
     * makes to them show on the next redraw.
     */
    public List<HaccpRdtAnomalieAction> getActions() {
        List<HaccpRdtAnomalieAction> list = new ArrayList<>();

        for(ActionItem item : this.listItem) {
            list.add(item.action);
        }

        return list;
    }




    //Classe d'item
    private class ActionItem {
        /**
         * The wrapper layout added to llList for this action.
         */
        View v;
        HaccpRdtAnomalieAction action;


    }






    /**
     * Abstract so that each owner supplies onChange inline; the setters return the Builder for
     * chaining.
     */
    public static abstract class Builder {


        RdtEqFroidAnomalie mAno;
        Activity mActivity;
        FragmentManager mFm;
        LinearLayout mTargetView;


        public Builder setActivity(Activity activity) {
            this.mActivity = activity;
            return this;
        }

        public Builder setFragmentManager(FragmentManager fm) {
            this.mFm = fm;
            return this;
        }

        public Builder setTargetView(LinearLayout linearLayout) {
            this.mTargetView = linearLayout;
            return this;
        }





        public Builder setAno(RdtEqFroidAnomalie ano) {
            this.mAno = ano;
            return this;
        }





        /**
         * Constructs the widget and attaches it to the target view immediately, so the activity,
         * fragment manager and target must be set before this call.
         */
        public RdtEqFroidAnoActionListView build() {
            return new RdtEqFroidAnoActionListView(this);
        }








        /**
         * CallBacks
         */
        public abstract void onChange();





    }



}

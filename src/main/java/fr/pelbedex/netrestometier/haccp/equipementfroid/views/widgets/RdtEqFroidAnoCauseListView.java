/*
 * Builds and manages an editable list of causes for a cold-equipment anomaly, drawn inside a
 * LinearLayout that the caller supplies. The constructor caches the configured cause types and
 * builds a root layout that holds an empty-state hint and a list container. setCauses loads
 * existing causes, while add opens a choice dialog whose selection creates a new cause. Each cause
 * is paired with its card in a CauseItem, and listItem backs getCauses. A type selection, a saved
 * comment and a delete each refresh the display and then call the Builder's abstract onChange.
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
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.db.SharedPreferencesUtils;
import fr.pelbedex.netrestometier.dialogs.DialogBoxChoiceFragment;
import fr.pelbedex.netrestometier.dialogs.DialogChoicesItem;
import fr.pelbedex.netrestometier.dialogs.DialogCommentFragment;
import fr.pelbedex.netrestometier.haccp.equipementfroid.HaccpRdtConfigUtils;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtAnomalieCause;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtAnomalieCauseType;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.RdtEqFroidAnomalie;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;

import java.util.ArrayList;
import java.util.List;

public class RdtEqFroidAnoCauseListView {

    private static final String TAG = RdtEqFroidAnoCauseListView.class.getSimpleName();

    /**
     * Supplies the activity, fragment manager and target layout; its onChange is the only way this
     * view reports edits outward.
     */
    private final RdtEqFroidAnoCauseListView.Builder mBuilder;

    //Layouts
    private LinearLayout llRoot;
    private TextView tvEmpty;
    private LinearLayout llList;

    /**
     * One entry per displayed cause, in display order, matching the children of llList.
     */
    private List<CauseItem> listItem;

    /**
     * Loaded once at construction and used only to build the options of the choice dialog.
     */
    private List<HaccpRdtAnomalieCauseType> listAllCauseTypes;



    /**
     * build() reads the activity and target view from the builder, so both must be set before
     * Builder.build().
     */
    public RdtEqFroidAnoCauseListView(final Builder builder) {
        this.mBuilder = builder;

        this.listItem = new ArrayList<>();

        this.cacheCauseTypeList();
        this.build();
    }


    private void cacheCauseTypeList() {
        HaccpRdtConfigUtils haccpRdtConfigUtils = HaccpRdtConfigUtils.getInstance(mBuilder.mActivity);
        this.listAllCauseTypes = haccpRdtConfigUtils.getListCauseType();
    }



    /**
     * Replaces the whole list and does not call onChange. Unlike actions, no type is resolved
     * here, so every cause passed in must already carry its type object, or addCause fails on
     * getNom().
     */
    public void setCauses(List<HaccpRdtAnomalieCause> listCauses) {

        this.listItem = new ArrayList<>();

        llList.removeAllViews();


        for(HaccpRdtAnomalieCause cause : listCauses) {
            this.addCause(cause);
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


        //Aucune cause inscrite
        LayoutInflater inflater = mBuilder.mActivity.getLayoutInflater();
        // Inflated with a null parent, so the layout_ attributes of the XML root are not applied.
        this.tvEmpty = (TextView) inflater.inflate(R.layout.textview_like_edittext_layout, null);
        tvEmpty.setHint("Ajoutez une cause [ + ]");
        // Tapping the empty hint opens the same type-choice dialog as add().
        tvEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add();
            }
        });
        llRoot.addView(tvEmpty);


        //Liste causes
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


        //Liste des causes
        List<DialogChoicesItem> listChoices = new ArrayList<>();
        // Disabled types are skipped, so they cannot be newly chosen; loaded causes are not
        // filtered.
        for(HaccpRdtAnomalieCauseType type : listAllCauseTypes) {
            if (type.getDisabled()) continue;
            DialogChoicesItem item = new DialogChoicesItem();
            item.setId(type.getId());
            item.setLabel(type.getNom());
            item.setFavorite(false);
            // The type comes back as parameters[0] in the select callback below.
            item.setObject(type);

            listChoices.add(item);
        }


        //Log
        EventLogUtils.getInstance(this.mBuilder.mActivity).appendLog(EventLogType.RDT_EQ_FROID_ANO_CAUSE_OPEN_SELECT_DIALOG);

        new DialogBoxChoiceFragment.Builder()
                .setTitleIcon(R.drawable.icon_hand_white)
                .setTitleText(R.string.haccp_rdm_prdfam_select_dialog_title)
                .setWithPicture(false)
                .setFilterEnabled(false)
                .setSelectAction(new CallBack() {
                    @Override
                    public void run(Object[] parameters) {

                        //On créé une cause à partir du type sélectionné
                        HaccpRdtAnomalieCauseType type = (HaccpRdtAnomalieCauseType) parameters[0];
                        // The cause is added before onChange runs, so getCauses already includes
                        // it when the owner reacts.
                        createCauseFromType(type);
                        mBuilder.onChange();
                    }
                })
                .setActivity(mBuilder.mActivity)
                .setCancelable(true)
                .setChoices(listChoices)
                .show(mBuilder.mFm, "chooseFamFragment");
    }


    /**
     * Gives the new cause a fresh id and idAnomalie 0; unlike actions, no dates or users are
     * recorded.
     */
    private void createCauseFromType(final HaccpRdtAnomalieCauseType type) {

        HaccpRdtAnomalieCause cause = new HaccpRdtAnomalieCause();
        cause.setType(type);
        cause.setIdCauseType(type.getId());
        cause.setId( SharedPreferencesUtils.getNewUniqueId() );
        cause.setIdAnomalie(0L);

        this.addCause(cause);

    }


    /**
     * Wraps an inflated card in a vertical layout with 4-pixel margins and fills in the label and
     * comment right away. It then wires comment and delete taps to this item, records it and
     * appends its view.
     */
    private void addCause(HaccpRdtAnomalieCause cause) {
        CauseItem item = new CauseItem();
        item.cause = cause;



        LinearLayout ll = new LinearLayout(mBuilder.mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 4, 0, 4);
        ll.setLayoutParams(params);
        ll.setOrientation(LinearLayout.VERTICAL);


        LayoutInflater inflater = mBuilder.mActivity.getLayoutInflater();
        CardView cvItem = (CardView) inflater.inflate(R.layout.dialog_choice_item_label_text_delete_layout, null);
        ll.addView(cvItem);

        TextView tvLabel = (TextView) cvItem.findViewById(R.id.tvTitle);
        TextView tvText = (TextView) cvItem.findViewById(R.id.tvText);
        LinearLayout llDelete = (LinearLayout)cvItem.findViewById(R.id.llDelete);

        //Onclick sur la liste Text (modify)
        LinearLayout llText = (LinearLayout)cvItem.findViewById(R.id.llClick);


        // The label is written only here, since updateDisplay later refreshes just the comment
        // text.
        tvLabel.setText(cause.getType().getNom());
        tvText.setHint("Ajouter un commentaire");
        // With no comment the text is emptied so that the hint shows instead.
        if (cause.getComment() != null) {
            tvText.setText(cause.getComment());
        } else {
            tvText.setText( null);
        }



        llText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listeners capture this CauseItem, so they keep acting on it after other
                // entries are removed.
                openDialogComment(item);
            }
        });
        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCause(item);
            }
        });

        // item.v is the wrapper that deleteAction removes and updateDisplay searches for the
        // comment view.
        item.v = ll;
        listItem.add(item);

        llList.addView(ll);

        updateDisplay();

    }



    /**
     * On confirm it logs the edit, stores the new comment, refreshes the display and notifies the
     * owner.
     */
    private void openDialogComment(final CauseItem item) {

        new DialogCommentFragment.Builder()
                .setTitleIcon(R.drawable.icon_bulle)
                .setTitleText(R.string.comment)
                .setText(item.cause.getComment())
                .setConfirmAction("Enregistrer", new CallBack() {
                    @Override
                    public void run(Object[] parameters) {
                        String text = (String) parameters[0];

                        //Log
                        EventLogUtils.getInstance(mBuilder.mActivity).appendLog(EventLogType.RDT_EQ_FROID_ANO_CAUSE_EDIT_COMMENT);

                        item.cause.setComment(text);


                        updateDisplay();
                        mBuilder.onChange();

                    }
                })
                .setActivity(mBuilder.mActivity)
                .show("commentFragment");


    }





    /**
     * Shows the hint only when the list is empty, then rewrites each card's comment text from its
     * cause.
     */
    private void updateDisplay() {



        this.tvEmpty.setVisibility(listItem.size()>0?View.GONE : View.VISIBLE);

        for(CauseItem item : this.listItem) {

            //Données
            View view = item.v;
            HaccpRdtAnomalieCause cause = item.cause;

            TextView tvText = (TextView) view.findViewById(R.id.tvText);
            tvText.setText(cause.getComment());

        }

    }


    /**
     * Removes both the view and the entry; CauseItem does not override equals, so remove matches
     * this exact instance.
     */
    private void deleteCause(CauseItem item) {
        llList.removeView(item.v);
        listItem.remove(item);

        updateDisplay();

        mBuilder.onChange();
    }



    /**
     * Returns a new list in display order holding the same cause objects that the cards display.
     */
    public List<HaccpRdtAnomalieCause> getCauses() {
        List<HaccpRdtAnomalieCause> list = new ArrayList<>();

        for(CauseItem item : this.listItem) {
            list.add(item.cause);
        }

        return list;
    }




    //Classe d'item
    private class CauseItem {
        /**
         * The wrapper layout added to llList for this cause.
         */
        View v;
        HaccpRdtAnomalieCause cause;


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
         * Constructs the widget and attaches it to the target view at once, so the activity,
         * fragment manager and target must already be set.
         */
        public RdtEqFroidAnoCauseListView build() {
            return new RdtEqFroidAnoCauseListView(this);
        }








        /**
         * CallBacks
         */
        public abstract void onChange();





    }




}

/*
 * Shows the causes of a cold-equipment anomaly as a list where causes can be added, commented and
 * deleted with a collapse animation. The hosting activity must implement HaccpRdtAnoCommunicator
 * and DialogCommentCommunicator. Adding asks the activity to pick a cause, and comment edits go
 * through its comment dialog; each answers through a CallBack that updates itemsList and signals a
 * change. itemsList is shared by the fragment and the adapter, which reads it directly. So
 * setCauses may run before the view exists, while addCause works only after onActivityCreated has
 * built the adapter. setReadOnly hides the add button and delete icons and makes every click
 * return early.
 */
package fr.pelbedex.netrestometier.haccp.equipementfroid.anomalie;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.DialogCommentCommunicator;
import fr.pelbedex.netrestometier.haccp.equipementfroid.HaccpRdtAnomalieUtils;
import fr.pelbedex.netrestometier.haccp.equipementfroid.HaccpRdtConfigUtils;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtAnoDb;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtAnomalieCause;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.views.fragments.BaseFragment;
import fr.pelbedex.netrestometier.views.widgets.FaButtonView;

import java.util.ArrayList;
import java.util.List;

public class HaccpRdtAnoCausesListFragment extends BaseFragment {

    @BindView(R.id.llAdd)
    FaButtonView llAdd;

    @BindView(R.id.listView)
    ListView listview;

    /**
     * When true, the add button, row clicks and delete icons all return without doing anything;
     * getView reads it again on each render.
     */
    private boolean readOnly;

    HaccpRdtAnomalieUtils anoUtils;
    HaccpRdtAnoDb anoDb;

    Activity activity;
    HaccpRdtAnoCommunicator anoCommunicator;
    DialogCommentCommunicator dialogCommentCommunicator;

    /**
     * Owned by the fragment; the adapter's getCount and getItem read this field, so replacing it
     * in setCauses changes what the list shows.
     */
    List<HaccpRdtAnomalieCause> itemsList;

    MyAnimListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // The base class sets up the view; listview and llAdd are used right after this call, so
        // their binding must already be done by then.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        listview.setVerticalFadingEdgeEnabled(true);

        llAdd.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {

                if (readOnly) {
                    return;
                }

                // The cause picker is run by the activity; this callback receives the chosen id
                // and adds the matching new cause.
                CauseChoiceCallbackImpl callback = new CauseChoiceCallbackImpl();
                anoCommunicator.onStartSelectCause(callback);

            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        anoUtils = HaccpRdtAnomalieUtils.getInstance(getActivity());
        anoDb = HaccpRdtAnoDb.getInstance(getActivity());
        this.activity = getActivity();
        // Both casts throw ClassCastException if the hosting activity does not implement the two
        // communicator interfaces.
        this.anoCommunicator = (HaccpRdtAnoCommunicator) activity;
        this.dialogCommentCommunicator = (DialogCommentCommunicator) activity;

        // Keeps a list already given by setCauses before the activity was created; otherwise
        // starts empty so addCause and the adapter have a list to work on.
        if (itemsList == null) {
            itemsList = new ArrayList<>();
        }

        // The adapter is built over itemsList here, which is why addCause and row rendering need
        // this method to have run first.
        adapter = new MyAnimListAdapter(activity, R.layout.listview_row_text_delete_layout, itemsList);
        listview.setAdapter(adapter);
        TextView tv = new TextView(getActivity());
        tv.setText(getString(R.string.haccp_rdt_ano_add_cause));
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listview.setEmptyView(tv);

    }

    /**
     * Receives the edited comment of one cause. An empty or null comment updates both the row text
     * and the cause's stored comment.
     */
    class CauseCommentCallbackImpl extends CallBack {

        TextView tv;
        HaccpRdtAnomalieCause cause;

        public CauseCommentCallbackImpl(TextView tv, HaccpRdtAnomalieCause cause) {
            this.tv = tv;
            this.cause = cause;
        }

        @Override
        public void run(Object[] args) {
            // args[0] is the edited comment text; it is written as given to both the row's text
            // view and the cause, then the activity is told there are unsaved changes.
            String comment = (String) args[0];
            tv.setText(comment);
            EventLogUtils.getInstance(getActivity()).appendLog(EventLogType.HACCP_RDT_ANO_CAUSE_EDIT_COMMENT, comment);
            cause.setComment(comment);
            anoCommunicator.setChangeFlag();
        }
    }

    class CauseChoiceCallbackImpl extends CallBack {
        @Override
        public void run(Object[] args) {
            // args[0] holds the Long id chosen in the picker; anoDb builds a new cause from it,
            // and the log entry records that cause's type id.
            Long id = (Long) args[0];
            HaccpRdtAnomalieCause cause = anoDb.getNewCause(id);
            addCause(cause);

            EventLogUtils.getInstance(getActivity()).appendLog(EventLogType.HACCP_RDT_ANO_CAUSE_ADD, "type: " + cause.getIdCauseType());
            // setChangeFlag marks unsaved changes, and onChange lets the activity react to the
            // changed cause list.
            anoCommunicator.setChangeFlag();
            anoCommunicator.onChange();
        }
    }

    private void removeItem(View v, int index) {
        // The cause to drop comes from the view holder, set by the delete click, so it is removed
        // by identity rather than by position.
        ViewHolder vh = (ViewHolder) v.getTag();
        itemsList.remove(vh.item);
        // The collapsed row is now GONE with a shrunken height; marking it makes getView inflate a
        // fresh row instead of reusing this one.
        vh.needInflate = true;
        adapter.notifyDataSetChanged();
        anoCommunicator.onChange();
    }

    /**
     * The item leaves the list only when the collapse ends. The item removed is the one held by
     * the row's view holder, not the one at index.
     */
    private void deleteCell(final View v, final int index) {
        Animation.AnimationListener animAl = new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                // on supprime l'item de la liste quand l'animation est terminée
                removeItem(v, index);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        };

        animateCollapse(v, animAl);
    }

    private void animateCollapse(final View v, Animation.AnimationListener animAl) {
        // Height is captured once before the animation, and each frame sets a fraction of it.
        // Example: with 120 px, at interpolatedTime 0.25 the height is 120 - 30 = 90 px.
        final int initialHeight = v.getMeasuredHeight();

        Animation anim = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the view is hidden rather than given height 0; the listener's
                // onAnimationEnd then removes the item.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                // Tells the animation system the bounds change on each frame, so the layout resize
                // is applied during the collapse.
                return true;
            }
        };

        if (animAl != null) {
            anim.setAnimationListener(animAl);
        }
        // The collapse lasts 200 ms, after which the listener runs removeItem.
        anim.setDuration(200);
        v.startAnimation(anim);
    }

    public List<HaccpRdtAnomalieCause> getCauses() {
        return itemsList;
    }

    /**
     * Fills in a missing type on each cause from the configured cause types by its id, since
     * getView reads getType().getNom(), which throws NullPointerException on a null type. The
     * causes are copied into a new list, but the cause objects themselves are shared and changed
     * in place.
     */
    public void setCauses(List<HaccpRdtAnomalieCause> causes) {
        HaccpRdtConfigUtils configUtils = HaccpRdtConfigUtils.getInstance(activity);
        List<HaccpRdtAnomalieCause> causesResult = new ArrayList<>();
        for( HaccpRdtAnomalieCause aCause : causes) {
            if (aCause.getType() == null) {
                aCause.setType(configUtils.getCauseType(aCause.getIdCauseType()));
            }
            causesResult.add(aCause);
        }

        itemsList = causesResult;
    }

    /**
     * Needs the view to be bound, since llAdd is used unconditionally. The adapter refresh is
     * skipped when no adapter exists yet; otherwise re-rendering applies the new mode to every
     * row.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        int visibility = (readOnly) ? View.GONE : View.VISIBLE;
        llAdd.setVisibility(visibility);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void addCause(HaccpRdtAnomalieCause cause) {
        // Needs both itemsList and adapter, so it only works after onActivityCreated; duplicates
        // are not checked.
        itemsList.add(cause);
        adapter.notifyDataSetChanged();
    }

////////////
//        INNER CLASS
///////////

    public class ViewHolder {
        TextView name;
        TextView comment;
        /**
         * Set only when the delete icon is clicked, and read by removeItem to find the cause to
         * drop.
         */
        HaccpRdtAnomalieCause item;
        ImageView ivDeleteIcon;
        LinearLayout itemDataLayout;
        MyAnimListAdapter adapter;
        /**
         * True once the row has been collapsed by a delete; getView then inflates a new row
         * instead of reusing this one.
         */
        boolean needInflate;
    }


    /**
     * Renders each cause as a title, comment and delete icon, and wires the row clicks to the
     * comment dialog and the delete animation.
     */
    public class MyAnimListAdapter extends ArrayAdapter<HaccpRdtAnomalieCause> {
        private LayoutInflater mInflater;

        public MyAnimListAdapter(Context context, int textViewResourceId, List<HaccpRdtAnomalieCause> objects) {
            super(context, textViewResourceId, objects);
            this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {

            final ViewHolder vh;
            final View rowView;

            final HaccpRdtAnomalieCause cell = getItem(position);

            if (convertView == null) {
                convertView = this.mInflater.inflate(R.layout.listview_row_text_delete_layout, parent, false);
                setViewHolder(convertView);
            } else {
                ViewHolder tempVh = (ViewHolder) convertView.getTag();
                // recycled row that was collapsed by a delete animation must be re-inflated
                if (tempVh.needInflate) {
                    convertView = this.mInflater.inflate(R.layout.listview_row_text_delete_layout, parent, false);
                    setViewHolder(convertView);
                }
            }
            vh =  (ViewHolder) convertView.getTag();

            // The cause's type must be set; setCauses fills it in for loaded causes.
            vh.name.setText(cell.getType().getNom());
            String comment = cell.getComment();

            // In read-only mode an empty comment is hidden but keeps its space, as INVISIBLE is
            // used rather than GONE. In edit mode it stays visible, so the row can be tapped to
            // add one.
            if (readOnly && (cell.getComment() == null || cell.getComment().equals(""))) {
                vh.comment.setVisibility(View.INVISIBLE);
            } else {
                vh.comment.setVisibility(View.VISIBLE);
            }

            // With a null or empty comment the text is cleared.
            if (comment != null && !comment.equals("")) {
                vh.comment.setText(cell.getComment());
            } else {
                vh.comment.setText("");
            }

            // Listeners are set again on every render, so a recycled row acts on the cause it
            // currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (readOnly) {
                        return;
                    }

                    // The callback writes into this row's comment view and into the cause object
                    // itself.
                    CauseCommentCallbackImpl callback = new CauseCommentCallbackImpl(vh.comment, cell);
                    dialogCommentCommunicator.onStartEditComment(callback, cell.getComment());
                }
            });

            if (readOnly) {
                vh.ivDeleteIcon.setVisibility(View.INVISIBLE);
            } else {
                vh.ivDeleteIcon.setVisibility(View.VISIBLE);
            }

            // Kept final so the delete listener can collapse this exact row view.
            rowView = convertView;

            vh.ivDeleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {

                    if (readOnly) {
                        return;
                    }

                    EventLogUtils.getInstance(getActivity()).appendLog(EventLogType.HACCP_RDT_ANO_CAUSE_DELETE, "type:"+cell.getIdCauseType());
                    // The item to remove is kept in the holder, as position may be stale by the
                    // time the collapse ends.
                    vh.item = cell;
                    deleteCell(rowView, position);
                    anoCommunicator.setChangeFlag();
                }
            });

            return convertView;
        }

        @Override
        public int getCount() {
            // Reads itemsList rather than the list given to the constructor, so a list replaced by
            // setCauses is the one counted and shown.
            return itemsList.size();
        }

        @Override
        public HaccpRdtAnomalieCause getItem(int position) {
            return itemsList.get(position);
        }

        /**
         * Looks up the row's views once and stores them as the view tag; needInflate starts false
         * so the row can be reused.
         */
        private void setViewHolder(View view) {
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.name = (TextView) view.findViewById(R.id.title);
            viewHolder.comment = (TextView) view.findViewById(R.id.comment);
            viewHolder.ivDeleteIcon = (ImageView) view.findViewById(R.id.ivIconDelete);
            viewHolder.itemDataLayout = (LinearLayout) view.findViewById(R.id.itemDataLayout);
            viewHolder.needInflate = false;
            view.setTag(viewHolder);
        }
    }

////////////
//        End INNER CLASS
///////////

    @Override
    protected int getLayoutResource() {
        return R.layout.haccp_rdt_ano_causes_list_fragment_layout;
    }
}

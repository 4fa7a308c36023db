/*
 * Shows the corrective actions attached to a cold-equipment anomaly as a list the user can add to,
 * comment on and delete from unless read-only mode is set. The hosting activity must implement
 * HaccpRdtAnoCommunicator and DialogCommentCommunicator: adding asks it to pick an action type,
 * which ActionChoiceCallbackImpl turns into a new action, and tapping a row asks it to edit the
 * comment, which ActionCommentCallbackImpl writes back. Deleting collapses the row in an animation
 * and removes the action from itemsList only once the animation ends. itemsList is the shared
 * state: the adapter reads it directly, the host reads it through getActions and replaces it
 * through setActions, and changes are reported through onChange and setChangeFlag.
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
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtAnomalieAction;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.views.fragments.BaseFragment;
import fr.pelbedex.netrestometier.views.widgets.FaButtonView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("unused")
public class HaccpRdtAnoActionsListFragment extends BaseFragment {

	/**
	 * Set in onActivityCreated and null before that.
	 */
	Activity activity;

	/**
	 * May be supplied by setActions before onActivityCreated, which then keeps it instead of
	 * creating an empty list.
	 */
	List<HaccpRdtAnomalieAction> itemsList;

	MyAnimListAdapter adapter;

	@BindView(R.id.llAdd)
	FaButtonView llAdd;

	@BindView(R.id.listView)
	ListView listview;

	HaccpRdtAnoDb anoDb;

	HaccpRdtAnomalieUtils anoUtils;

	HaccpRdtAnoCommunicator	anoCommunicator;

	DialogCommentCommunicator dialogCommentCommunicator;

	UsersUtils usersUtils;

	/**
	 * Checked when each click happens and when each row is bound, so setReadOnly takes effect on
	 * rows at their next redraw.
	 */
	private boolean readOnly;

	/**
	 * Per-row cache kept as the view tag: needInflate marks a row collapsed by a delete, and item
	 * holds the action to remove once that collapse ends.
	 */
	public class ViewHolder {
		TextView name;
		TextView text;
		ImageView ivDeleteIcon;
		LinearLayout itemDataLayout;
		TextView comment;
		TextView commentPo;
		boolean needInflate;
		MyAnimListAdapter adapter;
		HaccpRdtAnomalieAction item;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// activity is assigned only in onActivityCreated, so the attached activity is read directly here.
		usersUtils = UsersUtils.getInstance(getActivity());
		listview.setVerticalFadingEdgeEnabled(true);
		llAdd = view.findViewById(R.id.llAdd);
		llAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(readOnly)
					return;

				CallBack cb = new ActionChoiceCallbackImpl();
				// The host shows its action picker and later calls the callback with the chosen
				// type id.
				anoCommunicator.onStartSelectAction(cb);
			}
		});

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		anoUtils = HaccpRdtAnomalieUtils.getInstance(this.getActivity());
		anoDb = HaccpRdtAnoDb.getInstance(getActivity());
		activity = getActivity();
		// These casts throw ClassCastException unless the host activity implements both
		// communicator interfaces.
		anoCommunicator = (HaccpRdtAnoCommunicator) activity;
		dialogCommentCommunicator = (DialogCommentCommunicator)activity;

		if(itemsList == null)
			itemsList = new ArrayList<>();

		// The adapter is given itemsList, but its overridden getCount and getItem read the
		// fragment's current field.
		adapter = new MyAnimListAdapter(activity, R.layout.listview_row_text_delete_layout, itemsList);

		// Set the ArrayAdapter as the ListView's adapter.
		listview.setAdapter(adapter);

		TextView emptyView = new TextView(getActivity());
		emptyView.setText(getString(R.string.haccp_rdt_ano_add_action));
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		listview.setEmptyView(emptyView);
	}

	/**
	 * Binds each action to a row showing type name, creation date and user, comment, and a delete
	 * icon.
	 */
	public class MyAnimListAdapter extends ArrayAdapter<HaccpRdtAnomalieAction> {
		private LayoutInflater mInflater;

		public MyAnimListAdapter(Context context, int textViewResourceId, List<HaccpRdtAnomalieAction> objects) {
			super(context, textViewResourceId, objects);
			mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		}

		private void setViewHolder(View v){
			ViewHolder vh = new ViewHolder();
			vh.name = v.findViewById(R.id.title);
			vh.text = v.findViewById(R.id.text);
			vh.comment = v.findViewById(R.id.comment);
			vh.ivDeleteIcon = v.findViewById(R.id.ivIconDelete);
			vh.itemDataLayout = v.findViewById(R.id.itemDataLayout);
			vh.needInflate = false;
			v.setTag(vh);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final HaccpRdtAnomalieAction cell = getItem(position);
			HaccpRdtAnomalieUtils.getInstance(getActivity());

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listview_row_2text_delete_layout, parent, false);
				setViewHolder(convertView);
			} else {
				ViewHolder vh = (ViewHolder)convertView.getTag();
				// A row flagged by a delete was collapsed to zero height and hidden, so a freshly
				// inflated row replaces it.
				if (vh.needInflate) {
					convertView = mInflater.inflate(R.layout.listview_row_2text_delete_layout, parent, false);
					setViewHolder(convertView);
				}
			}
			final ViewHolder vh = (ViewHolder)convertView.getTag();

			vh.name.setText(cell.getType().getNom());
			// The date is shown as day/month/year hours:minutes in the device locale, followed by
			// the user's last then first name, or a fixed unknown-user text when no user is
			// attached.
			String dateText = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(cell.getDateC());
			User user = cell.getUserC();
			if (user != null) {
				vh.text.setText(dateText + " - " + user.getNom() + " " + user.getPrenom());
			} else {
				vh.text.setText(dateText + " - utilisateur inconnu");
			}
			String comment = cell.getComment();

			// Read-only rows with no comment hide the comment view but keep its space, while
			// editable rows always keep it visible.
			if(readOnly && (cell.getComment() == null || cell.getComment().equals("")))
				vh.comment.setVisibility(View.INVISIBLE);
			else
				vh.comment.setVisibility(View.VISIBLE);

			// A reused row whose item has no comment is cleared of the text last set on that view.
			if (comment != null && !comment.equals("")) {
				vh.comment.setText(cell.getComment());
			} else {
				vh.comment.setText("");
			}

			// Listeners are reattached on every bind because rows are recycled, so each one
			// captures this position's cell and holder.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if(readOnly)
						return;

					// The callback writes into this row's comment view and the action object
					// directly, without notifying the adapter.
					CallBack cb = new ActionCommentCallbackImpl(vh.comment, cell);
					dialogCommentCommunicator.onStartEditComment(cb, cell.getComment());
				}
			});

			if(readOnly)
				vh.ivDeleteIcon.setVisibility(View.INVISIBLE);
			else
				vh.ivDeleteIcon.setVisibility(View.VISIBLE);

			final View row = convertView;
			vh.ivDeleteIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if(readOnly)
						return;

					EventLogUtils.getInstance(getActivity()).appendLog(EventLogType.HACCP_RDT_ANO_ACTION_DELETE, "type:" + cell.getIdActionType());
					// Removal waits for the collapse animation to end, and the action recorded
					// on the row at tap time is the one removed then.
					vh.item = cell;
					// removeItem drops vh.item rather than using position, so the action tapped is
					// the one removed even if the list shifts during the 200 ms collapse.
					deleteCell(row, position);
					anoCommunicator.setChangeFlag();
				}
			});

			return convertView;
		}


		/**
		 * Reading the field rather than the constructor's list means a list swapped in by
		 * setActions is shown at the next notifyDataSetChanged.
		 */
		public int getCount() {
			return itemsList.size();
		}

		public HaccpRdtAnomalieAction getItem(int i) {
			return itemsList.get(i);
		}
	}

	/**
	 * Runs when the collapse ends: removes the tapped action through List.remove(Object), which
	 * matches by equals, flags the view for re-inflation, redraws and tells the host.
	 */
	private void removeItem(View view, int position){
		ViewHolder vh = (ViewHolder)view.getTag();
		itemsList.remove(vh.item);
		vh.needInflate = true;
		adapter.notifyDataSetChanged();
		anoCommunicator.onChange();
	}

	private void deleteCell(final View v, final int index) {
		Animation.AnimationListener al = new Animation.AnimationListener() {
			@Override public void onAnimationEnd(Animation arg0) {
				removeItem(v, index);
			}
			@Override public void onAnimationRepeat(Animation animation) {}
			@Override public void onAnimationStart(Animation animation) {}
		};
		animateCollapse(v, al);
	}

	/**
	 * Shrinks the view linearly from its measured height over 200 ms, e.g. a 120 px row is 120 -
	 * 30 = 90 px at interpolatedTime 0.25, and at exactly 1 it is set GONE instead of given height
	 * 0.
	 */
	private void animateCollapse(final View view, Animation.AnimationListener al) {
		final int initialHeight = view.getMeasuredHeight();

		Animation anim = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				if(interpolatedTime == 1)
					view.setVisibility(View.GONE);
				else {
					view.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
					view.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() { return true; }
		};

		if(al!=null)
			anim.setAnimationListener(al);

		anim.setDuration(200);
		view.startAnimation(anim);
	}


	/**
	 * Expects params[0] to be the chosen action-type id as a Long, which anoDb turns into a new
	 * action that is appended and reported with both onChange and setChangeFlag.
	 */
	class ActionChoiceCallbackImpl extends CallBack {
		public ActionChoiceCallbackImpl() {
		}

		@Override
		public void run(Object[] params) {
			Long idAction = (Long)params[0];
			HaccpRdtAnomalieAction a = anoDb.getNewAction(idAction);
			addAction(a);
			EventLogUtils.getInstance(getActivity()).appendLog(EventLogType.HACCP_RDT_ANO_ACTION_ADD, "type: " + a.getIdActionType());
			anoCommunicator.onChange();
			anoCommunicator.setChangeFlag();
		}
	}

	class ActionCommentCallbackImpl extends CallBack {
		TextView tv;
		HaccpRdtAnomalieAction item;
		public ActionCommentCallbackImpl(TextView tv, HaccpRdtAnomalieAction _item) {
			this.tv = tv;
			this.item = _item;
		}

		@Override
		public void run(Object[] params) {
			// params[0] must be a String or null, and any cast failure happens before the view or
			// the action is changed.
			String newComment = (String)params[0];
			tv.setText(newComment);
			EventLogUtils.getInstance(getActivity()).appendLog(EventLogType.HACCP_RDT_ANO_ACTION_EDIT_COMMENT, newComment);
			// An empty or null comment is stored too, so a comment can be removed.
			item.setComment(newComment);
			anoCommunicator.setChangeFlag();
		}
	}


	public List<HaccpRdtAnomalieAction> getActions() {
		// Returns the field itself, so later edits made by the list are seen by the caller.
		return this.itemsList;
	}

	/**
	 * Resolves a missing action type from configuration by its id and attaches users before
	 * adopting the list, which is kept without copying and without notifying the adapter;
	 * usersUtils is set in onCreateView, so calling earlier with a non-empty list throws
	 * NullPointerException.
	 */
	public void setActions(List<HaccpRdtAnomalieAction> itemsList) {
		HaccpRdtConfigUtils haccpRdtConfigUtils = HaccpRdtConfigUtils.getInstance(activity);
		for (HaccpRdtAnomalieAction action : itemsList) {
			if(action.getType() == null) {
				action.setType(haccpRdtConfigUtils.getActionType(action.getIdActionType()));
			}
			usersUtils.fetchUser(action);
		}

		this.itemsList = itemsList;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;

		// llAdd is read here, so this needs onCreateView to have run, while the adapter refresh is
		// skipped before onActivityCreated.
		llAdd.setVisibility(readOnly ? View.GONE : View.VISIBLE);

		if(adapter != null)
			adapter.notifyDataSetChanged();
	}

	public void addAction(HaccpRdtAnomalieAction action) {
		this.itemsList.add(action);
		// adapter is created in onActivityCreated, so adding before that throws
		// NullPointerException.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.haccp_rdt_ano_actions_list_fragment_layout;
	}
}

/*
 * Form for one hot-equipment reading. It shows the equipment name and set point, the recorded
 * temperature with a pass or fail mark, and, on failure, a choice of anomaly actions plus a
 * comment. updateForm first resets every view, then applies the current item, so it can be called
 * repeatedly for any item. Radio clicks, confirmed comments and confirmed deletes write to the
 * item's reading and go out through the communicator. Views and radios are built in onCreateView,
 * and the communicator is taken from the activity afterwards in onActivityCreated.
 */
package fr.pelbedex.netrestometier.haccp.equipementchaud.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.DialogCommentFragment;
import fr.pelbedex.netrestometier.dialogs.DialogConfirmFragment;
import fr.pelbedex.netrestometier.haccp.equipementchaud.HaccpRdtEquipementChaudUtils;
import fr.pelbedex.netrestometier.haccp.equipementchaud.model.HaccpRdtEquipementChaudAnoAction;
import fr.pelbedex.netrestometier.views.fragments.FormFragment;
import fr.pelbedex.netrestometier.views.listeners.DialogListener;
import fr.pelbedex.netrestometier.views.widgets.NumpadButtonView;

import java.util.HashMap;

public class HaccpRdtEquipementChaudFormFragment extends FormFragment implements
		DialogListener {

	@BindView(R.id.tvName)
	TextView tvName;
	@BindView(R.id.tvInfos)
	TextView tvInfos;

	@BindView(R.id.llTemp)
	LinearLayout llTemp;
	@BindView(R.id.tvTemp)
	NumpadButtonView tvTemp;
	@BindView(R.id.ivIconResult)
	ImageView ivIconResult;
	@BindView(R.id.ivDelete)
	ImageView ivDelete;

	@BindView(R.id.llProblem)
	LinearLayout llProblem;
	@BindView(R.id.rgAnoAction)
	RadioGroup rgAnoAction;
	/**
	 * Maps each anomaly action key to its radio so updateForm can check the one matching the
	 * stored action; addAnoActionRadios rebuilds it.
	 */
	protected HashMap<String, RadioButton> anoActionMap;

	@BindView(R.id.tvPbNoComment)
	TextView tvPbNoComment;
	@BindView(R.id.tvPbComment)
	TextView tvPbComment;
	@BindView(R.id.tvAddComment)
	TextView tvAddComment;
	@BindView(R.id.llComment)
	LinearLayout llComment;

	@BindView(R.id.tvTitleComment)
	TextView tvTitleComment;
	@BindView(R.id.tvSubtitleComment)
	TextView tvSubtitleComment;

	private HaccpRdtEquipementChaudCommunicator communicator;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initViews runs on the freshly inflated root, so the views and radios exist before any
		// updateForm call.
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		initViews(rootView);
		return rootView;
	}

	@Override
	protected int getLayoutFormResource() {
		return R.layout.haccp_rdt_equipement_chaud_form_fragment_layout;
	}

	protected void addAnoActionRadios() {
		// Builds parallel arrays in enum declaration order: toString() gives the stored key and
		// the label resource gives the text. It then delegates to the array overload.
		HaccpRdtEquipementChaudAnoAction[] anos = HaccpRdtEquipementChaudAnoAction.values();
		String[] anoActions = new String[anos.length];
		String[] anoActionLabels = new String[anos.length];
		for(int i=0; i<anos.length; i++) {
			anoActions[i] = anos[i].toString();
			anoActionLabels[i] = getString(anos[i].getLabel());
		}
		addAnoActionRadios(anoActions, anoActionLabels);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// After the base setup, the host activity is cast to the communicator, so any host must
		// implement HaccpRdtEquipementChaudCommunicator.
		super.onActivityCreated(savedInstanceState);
		// Communication with parent activity
		communicator =  (HaccpRdtEquipementChaudCommunicator) getActivity();
		tvTitleComment.setText(getString(R.string.haccp_ret_temperature_not_good));
		tvSubtitleComment.setText(getString(R.string.haccp_ret_how_do_you_solve));
	}

	@Override
	public void updateForm() {
		// Every view is first reset to the no-reading look: no delete icon, problem section
		// hidden, no radio checked, empty comment, normal stroke and style. This way nothing from
		// a previously shown item stays visible.
		HaccpRdtEquipementChaudListFragment.ListItem item = (HaccpRdtEquipementChaudListFragment.ListItem) this.item;

		// Display the equipment name and its target temperature
		String degree = getActivity().getResources().getString(R.string.celcius_degree);
		tvName.setText(item.eqChaud.getNom());
		tvInfos.setText("Consigne : " + item.eqChaud.getTemp() + degree);
		ivDelete.setVisibility(View.GONE);
		llProblem.setVisibility(View.GONE);
		rgAnoAction.clearCheck();
		tvPbComment.setText("");
		updateComment(null);
		llTemp.setVisibility(View.VISIBLE);
		ivIconResult.setVisibility(View.INVISIBLE);
		tvTemp.setBackgroundResource(R.drawable.textview_form_stroke_ok);
		tvTemp.setTextAppearance(getActivity(), R.style.textviewFormTemperature);

		// checkTemp stays true when there is no temperature, so the problem section appears only
		// for a recorded temperature that fails isTestOk. With no reading, the field is blank and
		// the result icon stays invisible.
		boolean checkTemp = true;
		if(item.rdt == null || item.rdt.getTemperature() == null) {
			tvTemp.setText("");
		} else {
			ivDelete.setVisibility(View.VISIBLE);
			// Double concatenation formats the value, so a stored 63.0 displays as "63.0" followed
			// by the degree string.
			tvTemp.setText(item.rdt.getTemperature() + degree);
			ivIconResult.setVisibility(View.VISIBLE);
			if(!HaccpRdtEquipementChaudUtils.isTestOk(item.rdt, item.eqChaud)) {
				checkTemp = false;
				tvTemp.setBackgroundResource(R.drawable.textview_form_stroke_notok);
				tvTemp.setTextAppearance(getActivity(), R.style.textviewFormTemperatureNotOk);
				ivIconResult.setImageResource(R.drawable.icon_wrong);
			} else {
				ivIconResult.setImageResource(R.drawable.icon_ok);
			}
		}

		if(!checkTemp) {
			// Check the current anomaly choice if there is one
			llProblem.setVisibility(View.VISIBLE);
			// A failing reading without an action gets REGLAGE, the same default save uses, so a
			// radio can be checked. The value is set on the reading only; nothing is committed
			// here.
			if(item.rdt.getAnoAction() == null)
				item.rdt.setAnoAction(HaccpRdtEquipementChaudAnoAction.REGLAGE.toString());
			anoActionMap.get(item.rdt.getAnoAction()).setChecked(true);
			updateComment(item.rdt.getAnoComment());
		}
	}

	@Override
	public void onValid(View view, String value) {
		// Validation here only redraws the form; this fragment does not write the value to the
		// reading.
		updateForm();
	}

	/**
	 * Init all views
	 * @param rootView
	 */
	protected void initViews(View rootView) {
		initHeader(rootView);

		// Init the temperature views, whose values are set when updateForm() is called
		initTempView(rootView);

		initAnoView(rootView);
	}

	/**
	 * Init the view for action choice in case of a temperature not ok
	 * @param rootView
	 */
	protected void initAnoView(View rootView) {
		addAnoActionRadios();

		// Additional behavior to manage comment
		View.OnClickListener commentListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DialogCommentFragment.Builder()
					.setTitleIcon(R.drawable.icon_bulle)
					.setTitleText(R.string.comment)
					.setText(((HaccpRdtEquipementChaudListFragment.ListItem) item).rdt.getAnoComment())
					.setConfirmAction("Enregistrer", new CallBack() {
						public void run(Object[] args) {
							String comment = (String) args[0];
							((HaccpRdtEquipementChaudListFragment.ListItem) item).rdt.setAnoComment(comment);
							updateComment(comment);
							communicator.onChange((HaccpRdtEquipementChaudListFragment.ListItem) item);
						}
					})
					.setActivity(getActivity())
					.show("commentFragment");
			}};
		llComment.setOnClickListener(commentListener);
		tvAddComment.setOnClickListener(commentListener);
	}

	protected void initTempView(View rootView) {
		// Init the temperature views, whose values are set when updateForm() is called
		llTemp = (LinearLayout) rootView.findViewById(R.id.llTemp);
		tvTemp = (NumpadButtonView) rootView.findViewById(R.id.tvTemp);
		ivIconResult = (ImageView) rootView.findViewById(R.id.ivIconResult);
	}

	protected void initHeader(View rootView) {
		// Name, set point and delete icon are looked up inside the header view rather than the
		// whole root.
		View headerLayout = rootView.findViewById(R.id.header);
		tvName = (TextView) headerLayout.findViewById(R.id.tvName);
		tvInfos = (TextView) headerLayout.findViewById(R.id.tvInfos);
		ivDelete = (ImageView) headerLayout.findViewById(R.id.ivDelete);

		// Manage click on the delete icon: ask confirmation before removing the reading
		ivDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only "Oui" forwards the item to onDelete; "Non" is given no callback.
				new DialogConfirmFragment.Builder(getActivity())
					.setTitleIcon(R.drawable.icon_warning_white)
					.setTitleText(R.string.haccp_ret_test_delete_confirm_title)
					.setMessage(R.string.haccp_ret_test_delete_confirm_text)
					.setConfirmAction("Oui", new CallBack() {
						public void run(Object[] args)  {
							communicator.onDelete((HaccpRdtEquipementChaudListFragment.ListItem) item);
						}})
					.setCancelAction("Non", null)
					.show("confirmDeleteFragment");
			}});
	}

	protected void addAnoActionRadios(String[] anoActions, String[] anoActionLabels) {
		// A fresh map and an emptied group on each call mean re-running neither duplicates radios
		// nor keeps stale keys.
		anoActionMap = new HashMap<String, RadioButton>();
		rgAnoAction.removeAllViews();
		for(int i=0; i<anoActions.length; i++) {
			final RadioButton rb = new RadioButton(getActivity());

			RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(getActivity(), null);
			// setMargins takes pixels, so this is a 16-pixel right margin.
			rprms.setMargins(0, 0, 16, 0);
			rb.setLayoutParams(rprms);

			rgAnoAction.addView(rb);

			rb.setText(anoActionLabels[i]);
			rb.setChecked(false);

			// Each listener captures its own final action key.
			final String action = anoActions[i];
			rb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A click clears the group, checks this radio, stores its action key on the
					// reading, and reports the change so the host can save it.
					rgAnoAction.clearCheck();
					rb.setChecked(true);
					((HaccpRdtEquipementChaudListFragment.ListItem) item).rdt.setAnoAction(action);
					communicator.onChange((HaccpRdtEquipementChaudListFragment.ListItem) item);
				}});

			anoActionMap.put(anoActions[i], rb);
		}
	}

	protected void updateComment(String comment) {
		// Null and empty strings both count as no comment: the placeholder and add link show and
		// the text hides. Otherwise the text shows and both of those hide.
		if(comment == null || comment.equals("")) {
			tvPbNoComment.setVisibility(View.VISIBLE);
			tvPbComment.setVisibility(View.GONE);
			tvAddComment.setVisibility(View.VISIBLE);
		} else {
			tvPbComment.setText(comment);
			tvPbNoComment.setVisibility(View.GONE);
			tvPbComment.setVisibility(View.VISIBLE);
			tvAddComment.setVisibility(View.GONE);
		}
	}
}

/*
 * Shows a dialog listing attachment files, each as a clickable row that opens the attachment
 * through AttachmentUtils, with a loading indicator until the list arrives and an empty-state text
 * when there is none. A Builder collects the title, icon, text, empty text, object type and
 * activity, then show creates the fragment, hands it the builder and adds it to the activity's
 * fragment manager. The list is pushed in later with setmAttachmentList, which may come before or
 * after the views exist: buildAttachmentsList does nothing while the views are unbound, and
 * onViewCreated replays a list already received. Dismissing clears the rows.
 */
package fr.pelbedex.netrestometier.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.NotificationUtil;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.attachment.AttachmentUtils;
import fr.pelbedex.netrestometier.common.AttachmentFile;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AttachmentsListDialog extends TitleledDialogFragment {
	/**
	 * Le tag d'identification du dialog
	 */
	public static final String TAG = AttachmentsListDialog.class.getSimpleName();

	@BindView(R.id.tvText)
	TextView tvText;
	/**
	 * Bound by id when the view is created and reset to null on unbind; buildAttachmentsList
	 * checks this field for null to tell whether the views exist yet.
	 */
	@BindView(R.id.llAttachments)
	LinearLayout llAttachments;
	@BindView(R.id.tvNoAttachment)
	TextView tvNoAttachment;
	@BindView(R.id.llAttachmentLoading)
	LinearLayout llAttachmentLoading;
	/**
	 * le Builder servant à la création du dialog
	 */
	private Builder mBuilder;

	/**
	 * liste des attachments à afficher
	 */
	private List<AttachmentFile> mAttachmentList;


	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The builder is set only by Builder.show, so a dialog recreated by the system comes back
		// without one and is closed at once, having nothing to display.
		if (mBuilder == null) {
			dismiss();
			return;
		}
		if (getDialog() != null) {
			getDialog().setCanceledOnTouchOutside(false);
		}
		this.handleTitleLayoutPart(null);

		ivDialogTitleIcon.setImageResource(mBuilder.mDialogIcon);
		textViewDialogTitleText.setText(mBuilder.mDialogTitle);
		tvText.setText(mBuilder.mText);
		tvNoAttachment.setText(mBuilder.mEmptyText);

		// Blank covers null, empty and whitespace-only text, so the intro line is hidden unless it
		// has visible characters.
		if (StringUtils.isBlank(mBuilder.mText)) {
			tvText.setVisibility(View.GONE);
		}

		// Starts in loading state, with the spinner on and the empty text off;
		// buildAttachmentsList later hides the spinner and may show the empty text.
		tvNoAttachment.setVisibility(View.GONE);
		llAttachmentLoading.setVisibility(View.VISIBLE);

		// A list supplied before the views existed is shown now.
		if (mAttachmentList != null) {
			buildAttachmentsList();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Stores the list and rebuilds the rows on the UI thread, so it can be called from a
	 * background thread; the builder and its activity must already be set, which Builder.show does
	 * before returning the dialog.
	 */
	public void setmAttachmentList(final List<AttachmentFile> mAttachmentList) {
		this.mAttachmentList = mAttachmentList;

		mBuilder.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				buildAttachmentsList();
			}
		});
	}



	/**
	 * Replaces any previous rows with one row per attachment. It returns early while the views are
	 * not bound (before onViewCreated or after unbind), and the stored list is shown later. With a
	 * non-empty list the loading indicator is hidden; with a null or empty list the empty text
	 * replaces it. Rows are skipped when the builder has no activity, yet the indicator is still
	 * hidden.
	 */
	private void buildAttachmentsList() {
		if(llAttachments == null) return;

		// Clearing first keeps a repeated call from appending duplicate rows.
		llAttachments.removeAllViews();
		boolean hasAttachment = mAttachmentList != null && mAttachmentList.size() > 0;
		if (hasAttachment) {
			for (final AttachmentFile att : mAttachmentList) {
				if (mBuilder.mActivity != null) {
					LayoutInflater inflater = mBuilder.mActivity.getLayoutInflater();
					if (inflater != null) {
						LinearLayout ll = AttachmentUtils.getAttachmentLayout(inflater, att);
						// Each row gets its own AttachmentUtils bound to the current activity, and
						// a click listener that opens that row's attachment for the builder's
						// object type.
						final AttachmentUtils attUtils = new AttachmentUtils(getActivity());
						llAttachments.addView(ll);
						// Error callback: it expects the message String as its first parameter and
						// shows it in a snackbar anchored on the list.
						final CallBack errorCb = new CallBack() {
							@Override
							public void run(Object[] params) {
								String err = (String) params[0];
								NotificationUtil.snack(getActivity(), llAttachments, err);
							}
						};

						ll.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								attUtils.onClickAtt(att, mBuilder.mObjectType, errorCb);
							}
						});
					}
				}
			}
			llAttachmentLoading.setVisibility(View.GONE);
		} else {
			if (tvNoAttachment != null) {
				tvNoAttachment.setVisibility(View.VISIBLE);
				llAttachmentLoading.setVisibility(View.GONE);
			}
		}
	}


	@Override
	public void onDismiss(final DialogInterface dialogInterface) {
		// Removes the rows so the row views, and the click listeners holding the attachments, are
		// released with the dialog.
		super.onDismiss(dialogInterface);

		if (llAttachments != null) {
			llAttachments.removeAllViews();
		}
	}


	@Override
    protected int getLayoutResource() {
        return R.layout.dialog_attachments_list_layout;
    }

    /**
     * Permet de définir le builder qui permettra la création du dialog
     *
     * @param builder le builder instancié pour créer la vue
     */
    private void setBuilder(final Builder builder) {
        mBuilder = builder;
    }

    /**
     * Le builder permettant de construire la vue
     */
    public static class Builder {

        public FragmentActivity mActivity;
		public String mDialogTitle;
		public int mDialogIcon;
		public String mText;
		public String mEmptyText;
		/**
		 * Private, but readable from the enclosing dialog, which passes it to onClickAtt on each
		 * row click.
		 */
		private AttachmentUtils.AttachmentObjectType mObjectType;

        public Builder setActivity(final FragmentActivity activity) {
            mActivity = activity;
            return this;
        }

		public Builder setDialogTitle(final String dialogTitle) {
			mDialogTitle = dialogTitle;
			return this;
		}

		public Builder setDialogIcon(final int dialogIcon) {
			mDialogIcon = dialogIcon;
			return this;
		}

		public Builder setText(final String text) {
			mText = text;
			return this;
		}

		public Builder setEmptyText(final String emptyText) {
			mEmptyText = emptyText;
			return this;
		}

		public Builder setObjectType(final AttachmentUtils.AttachmentObjectType objectType) {
			mObjectType = objectType;
			return this;
		}

		/**
		 * Créé la vue correspond au builder, l'ajoute a une activité et retourne l'instance.
		 */
		public AttachmentsListDialog show(final String tag) {
			// The dialog is returned right away so the caller can push the list into it later
			// through setmAttachmentList.
			AttachmentsListDialog dialog = new AttachmentsListDialog();
			dialog.setBuilder(this);
			dialog.show(mActivity.getSupportFragmentManager(), tag);
			return dialog;
		}

    }





}

/*
 * Shows an alert with a titled header, an optional message and one action view, and reports the
 * outcome through callbacks. A Builder keeps the activity, texts and callbacks, with a warning
 * icon and the title "Attention" as defaults; the resource-id setters resolve strings through the
 * activity, or through the application when the activity is null. show creates the fragment, gives
 * it the builder and adds it to the activity's fragment manager. The confirm callback runs from
 * the action view, the cancel callback from the title cross, and the close callback on dismissal.
 */
package fr.pelbedex.netrestometier.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;

public class DialogAlertFragment extends TitleledDialogFragment {
	@BindView(R.id.tvText)
	TextView tvText;
	@BindView(R.id.tvActionClose)
	TextView tvActionClose;

	private Builder mBuilder;
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle
			savedInstanceState) {

		hideSystemUI();

		if (this.getDialog() != null) {
			this.getDialog().setCanceledOnTouchOutside(false);
		}

		View view = super.onCreateView(inflater, container, savedInstanceState);
		// No builder means the dialog was not made through Builder.show; it closes, still
		// returning the view the fragment must produce.
		if (mBuilder == null) {
			dismiss();
			return view;
		}
		handleTitleLayoutPart(view);

		ivDialogTitleIcon.setImageResource(mBuilder.mTitleIcon);
		textViewDialogTitleText.setText(mBuilder.mTitleText);
		// Only a null message hides the text view; an empty string keeps it visible.
		if (mBuilder.mMessage == null) {
			tvText.setVisibility(View.GONE);
		} else {
			tvText.setText(mBuilder.mMessage);
		}

		// The action view's text and listener are replaced only when a confirm callback is set;
		// otherwise it keeps whatever the layout gives it. On tap the dialog is dismissed before
		// the confirm callback runs, so the close callback from onDismiss fires as well.
		if (mBuilder.mCbConfirm != null) {
			tvActionClose.setText(mBuilder.mTextConfirm);
			tvActionClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					dismiss();
					if (mBuilder.mCbConfirm != null) {
						mBuilder.mCbConfirm.run(null);
					}
				}
			});
		}

		return view;
	}

	@Override
	public void onDismiss(final DialogInterface dialogInterface) {
		super.onDismiss(dialogInterface);
		// Runs for every dismissal path: confirm, cross or a programmatic dismiss. A dialog
		// recreated by the system has no builder.
		if (mBuilder != null && mBuilder.mCbClose != null) {
			mBuilder.mCbClose.run(null);
		}
	}

	@Override
	public void closeFromCross() {
		super.closeFromCross();

		if (mBuilder.mCbCancel != null) {
			mBuilder.mCbCancel.run(null);
		}
	}

	@Override
    protected int getLayoutResource() {
        return R.layout.dialog_alert_fragment_layout;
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

        /**
         * L'activité
         */
        public Activity mActivity;

		public Integer mTitleIcon = R.drawable.ic_warning_24_orange;
		public String mTitleText = "Attention";
		public String mMessage;
		public CallBack mCbCancel;
		public String mTextCancel;
		public CallBack mCbConfirm;
		public String mTextConfirm;
		public CallBack mCbClose;

        public Builder(final Activity activity) {
            mActivity = activity;
        }

		/**
		 * Resolves the string id at once, falling back on the application instance when there is
		 * no activity.
		 */
		public Builder setMessage(Integer messageRid) {
			if (mActivity == null) {
				this.mMessage = HaccpApplication.getInstance().getString(messageRid);
			} else {
				this.mMessage = mActivity.getString(messageRid);
			}
			return this;
		}

		public Builder setMessage(final String message) {
			mMessage = message;
			return this;
		}

		public Builder setConfirmAction(String confirmText, final CallBack cb) {
			mCbConfirm = cb;
			mTextConfirm = confirmText;
			return this;
		}

		public Builder setCancelAction(String cancelText, final CallBack cb) {
			mCbCancel = cb;
			mTextCancel = cancelText;
			return this;
		}

		public Builder setOnCloseAction(final CallBack cb) {
			mCbClose = cb;
			return this;
		}

		public Builder setTitleIcon(final Integer icon) {
			mTitleIcon = icon;
			return this;
		}

		public Builder setTitleText(final String titleText) {
			mTitleText = titleText;
			return this;
		}

		public Builder setTitleText(Integer titleTextRid) {
			if (mActivity == null) {
				this.mTitleText = HaccpApplication.getInstance().getString(titleTextRid);
			} else {
				this.mTitleText = mActivity.getString(titleTextRid);
			}
			return this;
		}

		/**
		 * The activity must be an AppCompatActivity because of the cast. With a null activity
		 * nothing is shown and only the title is logged with an error, but the unshown dialog is
		 * still returned.
		 */
		public DialogAlertFragment show(final String tag) {
            DialogAlertFragment dialog = new DialogAlertFragment();
            dialog.setBuilder(this);
			if (mActivity != null) {
				dialog.show(((AppCompatActivity) mActivity).getSupportFragmentManager(), tag);
			} else{
				Logger.e("alertdialog", mTitleText + " - cannot open dialog, activity null");
			}
			return dialog;
        }
	}
}

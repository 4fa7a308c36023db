/*
 * Asks the user for a name in a text field and hands the entered text to a callback when Add is
 * tapped. A Builder holds the title, initial name, maximum length (255 by default), add callback
 * and activity; show creates the fragment, gives it the builder and adds it. Input rejects
 * characters outside the Basic Multilingual Plane, such as most emoji, and is capped at the
 * configured length. Once set up, the dialog ignores back and outside touches and closes only
 * through Cancel or Add.
 */
package fr.pelbedex.netrestometier.dialogs;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.R;

public class DialogAddNamedObjectFragment extends TitleledDialogFragment {
	/**
	 * Rejects the whole inserted chunk when any of its chars is a UTF-16 surrogate; returning null
	 * keeps the input unchanged. Example: pasting "ab" followed by one emoji inserts four chars,
	 * two of them surrogates, so none of the paste is added, not even "ab".
	 */
	public static InputFilter EMOJI_FILTER = new InputFilter() {
		@Override
		public CharSequence filter(final CharSequence source, final int start, final int end, final Spanned dest,
								   final int dstart, final int dend) {
			for (int index = start; index < end; index++) {

				final int type = Character.getType(source.charAt(index));

				if (type == Character.SURROGATE) {
					return "";
				}
			}
			return null;
		}
	};

	@BindView(R.id.etName)
	EditText etName;
	@BindView(R.id.tvAdd)
	TextView tvAdd;
	/**
	 * le Builder servant à la création du dialog
	 */
	private Builder mBuilder;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle
			savedInstanceState) {

		// Makes the window resize for the soft keyboard so the field and buttons stay visible
		// above it.
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Without a builder the dialog was not made through Builder.show; it closes, but a view
		// must still be returned.
		if (mBuilder == null) {
			dismiss();
			return view;
		}
		handleTitleLayoutPart(view);

		ivDialogTitleIcon.setImageResource(R.drawable.icon_pencil);
		textViewDialogTitleText.setText(mBuilder.mTitle);
		etName.setText(mBuilder.mName);

		// Filtres
		etName.setFilters(new InputFilter[]{EMOJI_FILTER, new InputFilter.LengthFilter(mBuilder.mLimitLength)});

		tvAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Without an add callback the button does nothing and the dialog stays open;
				// otherwise the dialog closes and the current text is passed as the single
				// parameter.
				if (mBuilder.mCbAdd != null) {
					dismiss();
					mBuilder.mCbAdd.run(new Object[]{etName.getText().toString()});
				}
			}
		});
		setCancelable(false);

		return view;
	}

	@OnClick(R.id.tvCancel)
	protected void cancel() {
		dismiss();
	}

	@Override
    protected int getLayoutResource() {
        return R.layout.dialog_add_prd_fragment_layout;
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
        public FragmentActivity mActivity;

        public String mTitle;

        public CallBack mCbAdd;

        public String mName;

        /**
         * Maximum number of chars in the name field, 255 unless setLimitLength changes it.
         */
        public Integer mLimitLength = 255;

        public Builder setTitle(final String title) {
            mTitle = title;
            return this;
        }

        public Builder setAddAction(final CallBack cbAdd) {
            mCbAdd = cbAdd;
            return this;
        }

        public Builder setActivity(final FragmentActivity activity) {
            mActivity = activity;
            return this;
        }

        public void show(final String tag) {
            DialogAddNamedObjectFragment dialog = new DialogAddNamedObjectFragment();
            dialog.setBuilder(this);
            dialog.show(mActivity.getSupportFragmentManager(), tag);
        }

		public Builder setName(final String name) {
			mName = name;
			return this;
		}

		public Builder setLimitLength(final Integer limitLength) {
			mLimitLength = limitLength;
			return this;
		}
	}
}

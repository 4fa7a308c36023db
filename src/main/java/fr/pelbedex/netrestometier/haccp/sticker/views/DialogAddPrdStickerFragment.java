/*
 * Dialog for entering a new sticker product: a name plus a shelf life (DLC) split into days and
 * hours. Builder.show hands the Builder to a new fragment, and onCreateView dismisses the dialog
 * at once if none was set. On Add, the name is checked, the days and hours are parsed, and
 * existing sticker products with similar names are looked up. If any match, a duplicate-warning
 * dialog must be confirmed before the add callback receives {name, days, hours}. Otherwise the
 * callback runs directly.
 */
package fr.pelbedex.netrestometier.haccp.sticker.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.TitleledDialogFragment;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDb;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdDb;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUse;
import fr.pelbedex.netrestometier.haccp.sticker.db.HaccpPrdStickerDb;
import fr.pelbedex.netrestometier.haccp.sticker.model.HaccpPrdSticker;
import fr.pelbedex.netrestometier.haccp.sticker.views.main.DialogConfirmPrdCreateDoublon;
import fr.pelbedex.netrestometier.haccp.sticker.views.main.HaccpStickerBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DialogAddPrdStickerFragment extends TitleledDialogFragment {

    /**
     * Carries the title, the host activity and the add callback; without it the dialog cannot work
     * and closes itself.
     */
    private Builder mBuilder;

    @BindView(R.id.tvAdd)
    TextView tvAdd;

    @BindView(R.id.tvCancel)
    TextView tvCancel;

    @BindView(R.id.etName)
    EditText etName;

    @BindView(R.id.etDlcH)
    EditText etDlcH;

    @BindView(R.id.etDlcJ)
    EditText etDlcJ;

    @BindView(R.id.llDlcJ)
    LinearLayout llDlcJ;

    @BindView(R.id.llDlcH)
    LinearLayout llDlcH;

    public static class Builder {

        public Activity mActivity;
        public String mTitle;
        public CallBack mCbAdd;

        public Builder setTitle(String mTitle) {
            this.mTitle = mTitle;
            return this;
        }

        public Builder setAddAction(CallBack mCbAdd) {
            this.mCbAdd = mCbAdd;
            return this;
        }

        public Builder setActivity(Activity activity) {
            this.mActivity = activity;
            return this;
        }

        /**
         * The activity must be a FragmentActivity, since it is cast to one to reach the support
         * fragment manager.
         */
        public void show(String tag) {
            DialogAddPrdStickerFragment fragment = new DialogAddPrdStickerFragment();
            fragment.setBuilder(this);
            fragment.show(((FragmentActivity) mActivity).getSupportFragmentManager(), tag);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The window resizes for the soft keyboard so the input fields stay reachable.
        getDialog().getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (mBuilder == null) {
            dismiss();
            return view;
        }
        handleTitleLayoutPart(view);

        ivDialogTitleIcon.setImageResource(R.drawable.icon_pencil);
        textViewDialogTitleText.setText(mBuilder.mTitle);

        // Prefills both fields from the default period before the config may hide either of them.
        this.updateDisplayDlc(HaccpStickerBaseActivity.DEFAULT_DLC);

        llDlcJ.setVisibility(View.VISIBLE);
        llDlcH.setVisibility(View.VISIBLE);

        HaccpConfigDb db = HaccpConfigDbSharedPref.getInstance(getActivity());

        boolean isEnabledHours = db.getConfig().isStickerPrdDlcHoursDisplay();
        boolean isEnabledDays = db.getConfig().isStickerPrdDlcDaysDisplay();

        // A hidden unit is forced to "0", so addNewPrd then reads zero for it instead of the
        // default split.
        if (!isEnabledHours) {
            llDlcH.setVisibility(View.GONE);
            etDlcH.setText("0");
        }

        if (!isEnabledDays) {
            llDlcJ.setVisibility(View.GONE);
            etDlcJ.setText("0");
        }


        prepareActions();
        setCancelable(false);

        return view;
    }

    private void updateDisplayDlc(int periodHours) {

        // Truncating the double quotient matches integer division for non-negative input. Example:
        // 50 hours gives 2 days and 2 hours.
        Integer days = Double.valueOf((periodHours) / 24d).intValue();
        int hours = periodHours % 24;

        etDlcJ.setText(days + "");
        etDlcH.setText(hours + "");

    }

    private List<HaccpPrdUse> searchMatchingNames(String name) {

        // fetchPrd refreshes the list before it is read, so the comparison uses current data.
        HaccpPrdStickerDb prdStickerDb = HaccpPrdStickerDb.getInstance(mBuilder.mActivity);
        prdStickerDb.fetchPrd();

        List<HaccpPrdSticker> list = prdStickerDb.getList();
        List<HaccpPrdUse> matchingPrdList = new ArrayList<>();

        for (HaccpPrdSticker prdSticker: list) {
            // Stickers with no linked product are skipped; the others are kept when
            // HaccpPrdDb.isMatching accepts their product name against the typed one.
            if (prdSticker.getPrd() != null) {
                boolean isMatching = HaccpPrdDb.isMatching(prdSticker.getPrd().getNom(), name);

                if (isMatching) {
                    matchingPrdList.add(prdSticker);
                }
            }
        }

        return matchingPrdList;
    }

    private void prepareActions() {
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed right after addNewPrd, whether or not the name passed
                // validation.
                addNewPrd();
                dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void addNewPrd() {

        String name = etName.getText().toString();

        // Names that are blank or shorter than 3 characters are dropped silently; nothing is
        // passed to the callback.
        if ((name == null) || (StringUtils.isBlank(name)) || (name.length() < 3)) {
            return;
        }

        String dlcJ = this.etDlcJ.getText().toString();
        String dlcH = this.etDlcH.getText().toString();

        Integer dlcJInt = 0;
        Integer dlcHInt = 0;

        // An empty field counts as 0. Non-blank text goes through new Integer, which throws
        // NumberFormatException if it is not an integer.
        if (StringUtils.isNotBlank(dlcJ)) {
            dlcJInt += new Integer(dlcJ);
        }

        if (StringUtils.isNotBlank(dlcH)) {
            dlcHInt += new Integer(dlcH);
        }

        this.postConfirmCreate(getActivity(), name, dlcJInt, dlcHInt);
    }

    private void postConfirmCreate(Activity activity, String name, Integer dlcJ, Integer dlcH) {

        // Any similar name diverts to the confirmation dialog; an empty result adds the product
        // straight away.
        List<HaccpPrdUse> list = this.searchMatchingNames(name);

        if (list.size() > 0) {
            DialogConfirmPrdCreateDoublon.Builder builder = new DialogConfirmPrdCreateDoublon.Builder((FragmentActivity) activity)
                    .setTitleIcon(R.drawable.icon_warning_white)
                    .setTitleText("Attention aux doublons")
                    .setMessage("Des produits avec un nom similaire existent déjà, Attention à ne pas créer de doublons.")
                    .setListPrd(list)
                    .setNamePrd(name)
                    .setConfirmAction("Créer", new CallBack() {
                        @Override
                        public void run(Object[] params) {

                            if (mBuilder.mCbAdd != null) {
                                // The callback receives the values as name, days, hours, in that
                                // order.
                                Object[] params2 = new Object[] {name, dlcJ, dlcH};
                                mBuilder.mCbAdd.run(params2);
                            }

                            dismiss();
                        }
                    })
                    .setCancelAction("Annuler", new CallBack() {
                        @Override
                        public void run(Object[] params) {
                            dismiss();
                        }
                    });

            builder.show("dialogConfirmFragment");

        } else {

            Object[] params2 = new Object[] {name, dlcJ, dlcH};
            mBuilder.mCbAdd.run(params2);

            dismiss();
        }

    }

    /**
     * Called only from Builder.show, before the fragment is shown.
     */
    private void setBuilder(Builder builder) {
        this.mBuilder = builder;
    }

    @Override
    protected int getLayoutResource() {
        // Layout resource handed to the parent dialog class for this dialog's content.
        return R.layout.dialog_add_prd_sticker_fragment_layout;
    }
}

/*
 * Shows a modal dialog where the user picks how many stickers to print, sees the production date,
 * the DLC date and a rendered preview of sticker template 5, then confirms or cancels. A caller
 * fills a Builder and calls show, which creates the fragment and hands it that builder.
 * onCreateView reads its settings from the builder, wires the buttons, loads the print limit from
 * the HACCP config and draws the preview. The quantity is kept between 1 and that limit, whether
 * it changes through the plus and minus buttons or the numeric-pad dialog. On confirm the dialog
 * closes and packs the quantity, dates, chosen template and preview bitmap into a
 * StickerPrintConfirm for the confirm callback.
 */
package fr.pelbedex.netrestometier.haccp.sticker.views.main;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.dialogs.DialogNumPadFragment;
import fr.pelbedex.netrestometier.dialogs.TitleledDialogFragment;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.sticker.model.BrotherPaperType;
import fr.pelbedex.netrestometier.haccp.sticker.views.brother.common.bitmap.BitmapGenerator;
import fr.pelbedex.netrestometier.haccp.sticker.views.brother.common.bitmap.StickerTemplateInfos;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.sign.model.User;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class StickerChoiceForProductionDialogFragment extends TitleledDialogFragment {

    private static final int MAX_PRODUCT_LABEL_LENGTH = 16;
    private static final int MAX_USER_LABEL_LENGTH = 22;
    private static final Long DEFAULT_TEMPLATE_ID = 5L;

    @BindView(R.id.tvActionConfirm)
    TextView tvConfirm;

    @BindView(R.id.tvActionCancel)
    TextView tvCancel;

    @BindView(R.id.tvQte)
    TextView tvQte;

    @BindView(R.id.tvPlus)
    TextView tvPlus;

    @BindView(R.id.tvMoins)
    TextView tvMoins;

    @BindView(R.id.tvDlc)
    TextView tvDlc;

    @BindView(R.id.llTemplate5)
    LinearLayout llTemplate5;

    @BindView(R.id.ivTemplate5)
    ImageView ivTemplate5;

    @BindView(R.id.tvDateFab)
    TextView tvDateFab;

    /**
     * Starts at 0; the updateQte(-1) call in onCreateView turns it into 1 through the lower clamp
     * (0 - 1 = -1, raised to 1).
     */
    private Integer qte = 0;
    /**
     * This default is replaced by the configured sticker print limit in onCreateView before the
     * quantity is first clamped.
     */
    private Integer maxQte = 5;
    /**
     * Set only through setBuilder from Builder.show; nothing here keeps it for a recreated
     * fragment, which is why onCreateView dismisses when it is null.
     */
    private Builder mBuilder;

    private View rootView;
    /**
     * Holds the same Calendar object the builder was given, not a copy; it feeds both the
     * displayed fabrication date and the preview.
     */
    private Calendar calFab;
    /**
     * True only when a strictly positive hour count (mDlcH) was given; decides whether a time
     * appears in the DLC text and on the sticker preview.
     */
    private boolean withHour;

    Typeface fontFamilyFontAwesome;

    /**
     * The confirm handler falls back to DEFAULT_TEMPLATE_ID while this is still null.
     */
    private Long templateId;
    /**
     * Previews by template id; the confirm handler takes the selected template's bitmap from here,
     * so it stays empty when no user was found.
     */
    private Map<Long, Bitmap> bitmapTemplateMap = new HashMap<>();
    private Bitmap bitmapTemplate5;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so tvPlus and tvMoins are already bound; the FontAwesome face
        // makes their text render as icon glyphs.
        super.onActivityCreated(savedInstanceState);

        // FONT INIT
        this.fontFamilyFontAwesome = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        this.tvPlus.setTypeface(fontFamilyFontAwesome);
        this.tvMoins.setTypeface(fontFamilyFontAwesome);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // ALWAYS SHOW IMMERSIVE (FULL SCREEN IN ANDROID JARGON)
        hideSystemUI();

        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The builder lives only in memory, so an instance without one, such as one the framework
        // recreates with the no-argument constructor, closes itself instead of reading null
        // builder fields.
        if (mBuilder == null) {
            dismiss();
            return rootView;
        }

        handleTitleLayoutPart(rootView);

        this.ivDialogTitleIcon.setImageResource(mBuilder.mTitleIcon);
        this.textViewDialogTitleText.setText(mBuilder.mTitleText);

        this.tvPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateQte(1);
            }
        });

        this.tvMoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateQte(-1);
            }
        });

        this.tvQte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQteInputDialog();
            }
        });

        this.calFab = this.mBuilder.mCalProd;

        // Null or 0 hours leave every displayed and printed DLC without a time.
        this.withHour = false;
        if (this.mBuilder.mDlcH != null && this.mBuilder.mDlcH > 0) {
            this.withHour = true;
        }

        String dlcText = StringUtils.EMPTY;
        if (this.mBuilder.mDlcD != null && this.mBuilder.mDlcD > 0) {
            dlcText = String.valueOf(this.mBuilder.mDlcD) + "j";
        }

        if (this.mBuilder.mDlcH != null && this.mBuilder.mDlcH > 0) {
            if (StringUtils.isNotBlank(dlcText)) dlcText += " "; // no space if no days since no first part
            dlcText += String.valueOf(this.mBuilder.mDlcH) + "h";
        }

        // updateDisplayedDate also renders the preview, which needs calFab and withHour to be set
        // just above.
        this.updateDlc();
        this.updateDisplayedDate();

        this.tvConfirm.setText(this.mBuilder.mTextConfirm);
        this.tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is dismissed before the callback runs; without a confirm callback the
                // press only closes it.
                dismiss();
                if (mBuilder.mCbConfirm != null) {
                    StickerPrintConfirm stickerPrintConfirm = new StickerPrintConfirm();
                    stickerPrintConfirm.qte = qte;
                    stickerPrintConfirm.dlc = mBuilder.mCalDlc.getTime();
                    stickerPrintConfirm.dlcD = mBuilder.mDlcD;
                    stickerPrintConfirm.dlcH = mBuilder.mDlcH;

                    // Null when generateStickerPreviews found no current or last user, because no
                    // bitmap was stored then.
                    stickerPrintConfirm.bitmap = bitmapTemplateMap.get(templateId);
                    stickerPrintConfirm.dateProd = calFab.getTime();
                    stickerPrintConfirm.datePrint = new Date();
                    stickerPrintConfirm.templateId = (templateId == null ? DEFAULT_TEMPLATE_ID : templateId);
                    // The callback receives a one-element array whose only item is the
                    // StickerPrintConfirm.
                    mBuilder.mCbConfirm.run(new Object[]{stickerPrintConfirm});
                }
            }
        });

        // A null cancel text hides the button; its text and listener are still set on the hidden
        // view.
        if (this.mBuilder.mTextCancel == null) {
            this.tvCancel.setVisibility(View.GONE);
        }
        this.tvCancel.setText(this.mBuilder.mTextCancel);
        this.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mBuilder.mCbCancel != null) {
                    // The cancel callback gets null instead of an argument array.
                    mBuilder.mCbCancel.run(null);
                }
            }
        });

        // The limit must be read before the clamp below so that the first displayed quantity
        // already respects it.
        this.maxQte = HaccpConfigDbSharedPref.getInstance(this.getActivity()).getConfig().getStickerPrintLimit();
        // qte is 0 here, so this gives -1, which is raised to 1 and then capped at maxQte; with a
        // limit of 5 the dialog opens showing 1.
        this.updateQte(-1);

        this.rootView = rootView;
        // Only template 5 exists in this layout; these calls draw it, make its frame clickable and
        // mark it as the initial choice.
        this.generateStickerPreviews();
        this.prepareStickerPreviews();

        this.setSelected(5L, this.llTemplate5);

        return rootView;
    }

    /**
     * Refreshes the preview by regenerating it from the current builder values and calFab.
     */
    private void updateStickerPreview() {
        this.generateStickerPreviews();
    }

    /**
     * Shows the DLC as dd/MM/yyyy and adds HH:mm only when withHour is set; with no DLC calendar
     * the text is cleared to empty.
     */
    private void updateDlc() {
        String dlcText = "";
        if (this.mBuilder.mCalDlc != null) {
            dlcText += DateUtils.getFormatter("dd/MM/yyyy").format(this.mBuilder.mCalDlc.getTime());
            if (this.withHour) {
                dlcText += " " + DateUtils.getFormatter("HH:mm").format(this.mBuilder.mCalDlc.getTime());
            }
        }
        this.tvDlc.setText(dlcText);
    }

    /**
     * Shows the fabrication date with its time and then re-renders the preview, since the sticker
     * prints that same date.
     */
    private void updateDisplayedDate() {
        this.tvDateFab.setText(DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(this.calFab.getTime()));
        this.updateStickerPreview();
    }

    /**
     * Clicking template 5 clears the selection frame and then reselects it, setting templateId
     * back to 5.
     */
    private void prepareStickerPreviews() {

        this.llTemplate5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unselectTemplates();
                setSelected(5L, llTemplate5);
            }
        });
    }

    /**
     * Resets templateId to the default and gives the template frame the plain black border;
     * callers reselect a template afterwards.
     */
    private void unselectTemplates() {
        this.templateId = DEFAULT_TEMPLATE_ID;
        // LLs WITH SELECTION MANAGEMENT
        this.setUnselected(llTemplate5);
    }

    /**
     * Gathers product, user, dates, paper format, lot number and storage temperatures into
     * StickerTemplateInfos and renders template 5 from them. The user name is getPrenom and getNom
     * joined by a space. mPaperType is read without a null check, so the builder must have a paper
     * type set.
     */
    private void generateStickerPreviews() {
        User user = UsersUtils.getInstance(getActivity()).getCurrentUserOrLastConnected();
        String userName = user != null ? user.getPrenom() + " " + user.getNom() : null;

        StickerTemplateInfos infos = new StickerTemplateInfos();
        infos.setPrdName(this.mBuilder.mPrdNom);
        infos.setUser(userName);
        infos.setCalFab(this.calFab);
        infos.setCalDlc(this.mBuilder.mCalDlc);
        infos.setDisplayDlcHours(this.withHour);

        infos.setPaperColored(this.mBuilder.mPaperType.isColored());
        infos.setPaperW(this.mBuilder.mPaperType.getWidth());
        infos.setPaperH(this.mBuilder.mPaperType.getHeight());
        infos.setPaperRatio(this.mBuilder.mPaperType.getRatio());

        infos.setNumLot(this.mBuilder.mNumLot);
        infos.setTempStock(this.mBuilder.mTempStock);

        // With no user nothing is rendered, so the image, the map and bitmapTemplate5 keep
        // whatever an earlier call stored, or stay empty.
        if (user != null) {
            this.bitmapTemplate5 = BitmapGenerator.getTemplateAsBitmap(getActivity(), 5L, infos);

            this.ivTemplate5.setImageBitmap(bitmapTemplate5);

            this.bitmapTemplateMap.put(5L, bitmapTemplate5);
        }
    }

    private void setUnselected(LinearLayout linearLayout) {
        linearLayout.setBackgroundResource(R.drawable.layout_border_black_selector);
    }

    /**
     * Records the chosen id and switches the frame to the selected background; clearing the other
     * frames is left to unselectTemplates.
     */
    private void setSelected(Long id, LinearLayout linearLayout) {
        this.templateId = id;
        linearLayout.setBackgroundResource(R.drawable.haccp_sticker_preview_selector_selected);
    }

    /**
     * The same callback serves confirm and cancel; only a non-empty string result changes the
     * quantity, and setQte then clamps it.
     */
    private void showQteInputDialog() {
        CallBack callBack = new CallBack() {
            @Override
            public void run(Object[] args) {
                // args[0] is cast to String, so the numeric pad has to return its value as text.
                String newQte = (String) args[0];
                if (newQte != null && !newQte.isEmpty()) {
                    setQte(new Integer(newQte));
                }
            }
        };

        new DialogNumPadFragment.Builder()
                .setTitleIcon(R.drawable.icon_pencil)
                .setTitleText(R.string.haccp_sticker_dialog_title)
                .setConfirmAction("Enregistrer", callBack)
                .setCancelAction("Annuler", callBack)
                .setActivity(this.getActivity())
                .setIsTemperature(false)
                .show("quantite");
    }

    /**
     * Unlike updateQte this replaces the count and then applies the same clamp; typing 12 with a
     * limit of 5 shows 5, typing 0 shows 1.
     */
    private void setQte(Integer qte) {
        this.qte = qte;

        // The lower bound is applied first, so if maxQte were below 1 the upper cap would decide
        // the result.
        if (this.qte < 1) this.qte = 1;
        if (this.qte > this.maxQte) this.qte = this.maxQte;

        this.tvQte.setText("" + this.qte);
    }

    /**
     * Adds delta, then clamps to the range 1 to maxQte; at 5 with a limit of 5, pressing plus
     * gives 6, which is capped back to 5.
     */
    private void updateQte(Integer delta) {
        this.qte += delta;

        if (this.qte < 1) this.qte = 1;
        if (this.qte > this.maxQte) this.qte = this.maxQte;

        this.tvQte.setText("" + this.qte);
    }

    /**
     * Called only by Builder.show before the fragment is shown, so onCreateView finds the builder
     * in place.
     */
    private void setBuilder(Builder mBuilder) {
        this.mBuilder = mBuilder;
    }

    /**
     * This layout must contain every view id looked up in the ViewBinding class, because those
     * lookups are all required.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.sticker_choice_tracprod_dialog_fragment_layout;
    }

    /**
     * Builders and related
     */

    public static class Builder {

        /**
         * Set by the constructor; used to resolve title strings and to reach the support fragment
         * manager in show.
         */
        public FragmentActivity mActivity;

        public CallBack mCbConfirm;
        public CallBack mCbCancel;
        public String mTextConfirm;
        public String mTextCancel; // if null cancel is not displayed

        public Integer mTitleIcon;
        public String mTitleText;
        private String mPrdNom;

        // Printer specific data
        private Calendar mCalProd;
        /**
         * Read by updateDlc, the preview and the confirm handler, which calls getTime on it
         * directly.
         */
        private Calendar mCalDlc;
        private Integer mDlcD;
        /**
         * Must be set before show, because generateStickerPreviews reads its colour flag, size and
         * ratio directly.
         */
        private BrotherPaperType mPaperType;
        /**
         * Only a positive value turns on hour display in the dialog and on the preview.
         */
        private Integer mDlcH;
        private String mOperateur;
        private String mNumLot;
        /**
         * Passed unchanged to the preview renderer.
         */
        private Double[] mTempStock;

        public Builder(FragmentActivity activity) {
            this.mActivity = activity;
        }

        public Builder setConfirmAction(String textConfirm, CallBack cbConfirm) {
            this.mCbConfirm = cbConfirm;
            this.mTextConfirm = textConfirm;
            return this;
        }

        public Builder setCancelAction(String textCancel, CallBack cbCancel) {
            this.mCbCancel = cbCancel;
            this.mTextCancel = textCancel;
            return this;
        }

        public Builder setTitleIcon(Integer titleIcon) {
            this.mTitleIcon = titleIcon;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.mTitleText = titleText;
            return this;
        }

        public Builder setTitleText(Integer titleResourceId) {
            // Resolves the resource at once through mActivity, so the string is fixed when this is
            // called.
            this.mTitleText = this.mActivity.getString(titleResourceId);
            return this;
        }

        /**
         * Creates a new fragment and hands it this builder object, not a copy, then shows it under
         * the given tag.
         */
        public void show(String tagTitle) {
            StickerChoiceForProductionDialogFragment fragment = new StickerChoiceForProductionDialogFragment();
            fragment.setBuilder(this);
            fragment.show(this.mActivity.getSupportFragmentManager(), tagTitle);
        }

        public Builder setPrdNom(String prdNom) {
            this.mPrdNom = prdNom;
            return this;
        }

        public Builder setCalProd(Calendar calProd) {
            this.mCalProd = calProd;
            return this;
        }

        public Builder setCalDlc(Calendar calDlc) {
            this.mCalDlc = calDlc;
            return this;
        }

        public Builder setDlcD(Integer dlcD) {
            this.mDlcD = dlcD;
            return this;
        }

        public Builder setDlcH(Integer dlcH) {
            this.mDlcH = dlcH;
            return this;
        }

        public Builder setPrinterPaperType(BrotherPaperType brotherPaperType) {
            this.mPaperType = brotherPaperType;
            return this;
        }

        public Builder setOperateur(String operateur) {
            this.mOperateur = operateur;
            return this;
        }

        public Builder setNumLot(String numLot) {
            this.mNumLot = numLot;
            return this;
        }

        public Builder setTempStock(Double[] tempStock) {
            this.mTempStock = tempStock;
            return this;
        }

    }
}

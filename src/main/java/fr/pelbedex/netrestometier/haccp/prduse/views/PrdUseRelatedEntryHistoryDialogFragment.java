/*
 * Shows, in a dialog filling the screen, the control entries for one product and use type on a
 * given date and period. Builder collects the inputs, and show creates the fragment and hands the
 * builder over. onCreateView then reads every display value from the builder: it fills the title,
 * product name, date line, details text and optional product photo, and it builds the grid from
 * the builder's item list. The adapter is created first with an empty list, then the real list is
 * swapped in and animated.
 */
package fr.pelbedex.netrestometier.haccp.prduse.views;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import fr.pelbedex.netrestometier.ImageUtils;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.GridSpacingItemDecoration;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.dialogs.TitleledDialogFragment;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodUtils;
import fr.pelbedex.netrestometier.haccp.period.HaccpRdtPeriod;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.prduse.model.PrdUseTemperatureRelatedDataObject;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

public class PrdUseRelatedEntryHistoryDialogFragment extends TitleledDialogFragment
{
    //region Variables
    @BindView(R.id.tvText)
    TextView tvText;

    @BindView(R.id.tvEmpty)
    TextView tvEmpty;

    @BindView(R.id.llLoading)
    LinearLayout llLoading;

    @BindView(R.id.rvList)
    RecyclerView rvList;

    @BindView(R.id.ivPhoto)
    ImageView ivPhoto;

    @BindView(R.id.tvPrdName)
    TextView tvPrdName;

    @BindView(R.id.tvPrdUseType)
    TextView tvPrdUseType;

    @BindView(R.id.tvDate)
    TextView tvDate;

    /**
     * Holds every display input. It is null only when the fragment did not come through
     * Builder.show.
     */
    private Builder mBuilder;

    private PrdUseRelatedEntryHistoryAdapter adapter;
    //endregion

    //region Methods
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (mBuilder == null)
        {
            dismiss();
            return rootView;
        }
        handleTitleLayoutPart(rootView);
        ivDialogTitleIcon.setImageResource(R.drawable.ic_magnifier_24_white);
        // mBuilder is set by Builder.show before display. A fragment recreated by the system has
        // none and is dismissed above.
        textViewDialogTitleText.setText(mBuilder.mPrdUseType.getLabel());
        // Cancelable defaults to true through the builder field, so a builder that never calls
        // setCancelable gives a dialog the user can cancel.
        this.setCancelable(mBuilder.mCancelable);

        // The format shows day/month/year, for example 05/03/2024.
        SimpleDateFormat dateFormat = DateUtils.getFormatter("dd/MM/yyyy");

        llLoading.setVisibility(View.GONE);

        manageRecyclerView();

        // mPrd, mDate and mPrdUseType must be set on the builder, since each is dereferenced here
        // or above without a null check.
        this.tvPrdName.setText(this.mBuilder.mPrd.getNom());

        String strDate = "Contôles du " + dateFormat.format(mBuilder.mDate);
        // A period covering the whole day shows only the date. Any other period appends its start
        // time after de and its end time after à.
        if(!HaccpPeriodUtils.isFullDayPeriod(this.mBuilder.mPeriod))
        {
            strDate = strDate
                + " de " + HaccpPeriodUtils.getReadablePeriodTimeDeb(this.mBuilder.mPeriod)
                + " à " + HaccpPeriodUtils.getReadablePeriodTimeFin(this.mBuilder.mPeriod)
            ;
        }

        this.tvDate.setText(strDate);

        tvText.setText(this.mBuilder.mPrdUseDetails);

        ivPhoto.setVisibility(View.GONE);
        // The photo file is named by the product id alone. For example, product 42 looks for a
        // file named 42 in the prd_photo folder under the storage path.
        File photoDir = GlobalSettings.getStoragePath("prd_photo" + File.separator);
        File folder = new File(photoDir + File.separator );
        File file = new File(folder, ""+mBuilder.mPrd.getId());
        if(file.exists())
        {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            // decodeFile returns null for a file it cannot read as an image. In that case the
            // photo stays hidden instead of failing.
            if(bitmap != null)
            {
                ivPhoto.setVisibility(View.VISIBLE);
                ivPhoto.setImageBitmap(ImageUtils.getSquaredBitmap(ImageUtils.getScaledBitmap(bitmap, 80)));
            }
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Stretches the window to fill the screen. This runs after the dialog and its window
        // exist, which getDialog needs in order to return non-null.
        this.getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Checks each view for null because the bound views are cleared when the binding is released.
     */
    private void showLoading(boolean show)
    {
        if(llLoading != null)
        {
            llLoading.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        if(rvList != null)
        {
            rvList.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    private void manageRecyclerView()
    {
        // Uses the builder's activity as context and starts empty. refreshData puts in the real
        // list right after.
        adapter = new PrdUseRelatedEntryHistoryAdapter(mBuilder.mActivity, new ArrayList<>());
        rvList.setHasFixedSize(true);
        rvList.setAdapter(adapter);

        // The column count follows the orientation stored in app settings, not the live
        // configuration: 4 columns when that setting is landscape, otherwise 2.
        boolean isLandscape = AppSettingsDb.getInstance(this.getActivity()).getSettings().getOrientation()
            == Configuration.ORIENTATION_LANDSCAPE
        ;

        int columnCount = isLandscape ? 4 : 2;
        rvList.setLayoutManager(new GridLayoutManager(this.getActivity(), columnCount));
        rvList.addItemDecoration(new GridSpacingItemDecoration(columnCount, 16, true));

        // Items slide in with an overshoot interpolator of tension 1, and all four item animations
        // last 300 milliseconds.
        SlideInUpAnimator animateur = new SlideInUpAnimator(new OvershootInterpolator(1F));
        rvList.setItemAnimator(animateur);
        rvList.getItemAnimator().setAddDuration(300);
        rvList.getItemAnimator().setRemoveDuration(300);
        rvList.getItemAnimator().setMoveDuration(300);
        rvList.getItemAnimator().setChangeDuration(300);

        refreshData();
    }

    private void refreshData()
    {
        // The empty message is hidden even when the list is empty.
        tvEmpty.setVisibility(View.GONE);
        // mBuilder.mList must be set with setItemList, since the adapter reads the list size
        // directly.
        adapter.setData(mBuilder.mList);

        runLayoutAnimation(rvList);
    }

    private void runLayoutAnimation(final RecyclerView recyclerView)
    {
        // Order matters. The layout animation is set first, notifyDataSetChanged then makes the
        // grid rebind to the new list, and scheduleLayoutAnimation plays the fall-down animation
        // on the next layout pass.
        final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), R.anim.layout_animation_fall_down);

        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }


    @Override
    protected int getLayoutResource()
    {
        return R.layout.dialog_prd_use_related_history_entry_fragment_layout;
    }
    //endregion

    //region Inner classes
    public static class Builder
    {
        private Date mDate;
        private HaccpRdtPeriod mPeriod;
        private HaccpPrd mPrd;
        public String mText;
        public Activity mActivity;
        /**
         * True unless setCancelable is called. A null passed there would fail when unboxed in
         * onCreateView.
         */
        public Boolean mCancelable = true;
        private HaccpPrdUseType mPrdUseType;
        private String mPrdUseDetails;
        private List<PrdUseRelatedEntryHistoryAdapter.Item> mList;
        public List<? extends PrdUseTemperatureRelatedDataObject> listEntry;
        public String mTitleText;
        public Integer mTitleIcon;

        public Builder(Activity activity)
        {
            this.mActivity = activity;
        }

        public Builder setText(String text)
        {
            this.mText = text;
            return this;
        }

        public Builder setItemList(List<PrdUseRelatedEntryHistoryAdapter.Item> list)
        {
            this.mList = list;
            return this;
        }

        public Builder setDate(Date date)
        {
            this.mDate = date;
            return this;
        }

        public Builder setPeriod(HaccpRdtPeriod period)
        {
            this.mPeriod = period;
            return this;
        }

        public Builder setTitleIcon(Integer icon)
        {
            this.mTitleIcon = icon;
            return this;
        }

        public Builder setTitleText(String text)
        {
            this.mTitleText = text;
            return this;
        }

        /**
         * Resolves the string resource through the activity given to the constructor, so that
         * activity must not be null.
         */
        public Builder setTitleText(Integer res)
        {
            this.mTitleText = mActivity.getResources().getString(res);
            return this;
        }

        public Builder setCancelable(Boolean cancelable)
        {
            this.mCancelable = cancelable;
            return this;
        }

        /**
         * fragmentName is the tag under which the fragment manager adds the dialog.
         */
        public void show(FragmentManager fm, String fragmentName)
        {
            PrdUseRelatedEntryHistoryDialogFragment fragment = new PrdUseRelatedEntryHistoryDialogFragment();
            fragment.setBuilder(this);
            fragment.show(fm, fragmentName);
        }

        public Builder setPrd(HaccpPrd prd)
        {
            this.mPrd = prd;
            return this;
        }

        public Builder setPrdUseType(HaccpPrdUseType prdUseType)
        {
            this.mPrdUseType = prdUseType;
            return this;
        }

        public Builder setPrdUseDetails(String text)
        {
            this.mPrdUseDetails = text;
            return this;
        }
    }

    private void setBuilder(Builder builder)
    {
        this.mBuilder = builder;
    }
    //endregion
}

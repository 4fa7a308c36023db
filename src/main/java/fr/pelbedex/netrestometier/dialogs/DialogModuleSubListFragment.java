/*
 * Shows the enabled modules from a list in a grid inside a dialog, and asks that dialog not to
 * close on an outside touch. The nested Builder carries the title, the modules and a supervision
 * flag, and show() passes it to a new fragment hosted by the activity. onCreateView hides both the
 * list and the empty message, then shows exactly one: the grid when at least one module is
 * enabled, otherwise the empty text. Clicks on modules go to the hosting activity, which must
 * implement the adapter's OnItemClickListener.
 */
package fr.pelbedex.netrestometier.dialogs;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.module.HaccpModule;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListRecyclerViewAdapter;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;
import fr.pelbedex.netrestometier.views.decorations.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class DialogModuleSubListFragment extends TitleledDialogFragment {



    @BindView(R.id.rvList)
    protected RecyclerView rvList;

    @BindView(R.id.tvEmpty)
    TextView tvEmpty;

    /**
     * Null after the system recreates the fragment; onCreateView then dismisses it.
     */
    private Builder mBuilder;

    public DialogModuleSubListFragment() {
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Prevent dismissing the dialog by touching outside of it
        if (getDialog() != null)
            getDialog().setCanceledOnTouchOutside(false);

        View v = super.onCreateView(inflater, container, savedInstanceState);
        if (mBuilder == null) {
            dismiss();
            return v;
        }

        tvEmpty.setVisibility(View.GONE);
        rvList.setVisibility(View.GONE);

        // In supervision mode, use some color to illustrate item
        if(mBuilder.modeSupervision)
            v.setBackgroundResource(R.color.blue800);

        handleTitleLayoutPart(v);


        // mTitleIcon is unboxed, so setTitleIcon is required before show().
        ivDialogTitleIcon.setImageResource(mBuilder.mTitleIcon);
        textViewDialogTitleText.setText(mBuilder.mTitleText);


        // Disabled modules are dropped before both the empty check and the column count.
        List<HaccpModule> filteredModule = new ArrayList<>();
        for (HaccpModule m : mBuilder.listModules)
            if(m.isEnabled())
                filteredModule.add(m);

        if(filteredModule.size() > 0)
        {
            rvList.setVisibility(View.VISIBLE);
            GridLayoutManager gllm;

            // Portrait gives one column; otherwise all modules sit in a single row,
            // e.g. 4 modules give 4 columns.
            if (AppSettingsDb.getInstance(getActivity()).getSettings().getOrientation() == Configuration.ORIENTATION_PORTRAIT)
                gllm = new GridLayoutManager(getActivity(), 1);
            else
                gllm = new GridLayoutManager(getActivity(), filteredModule.size());

            rvList.setLayoutManager(gllm);

            int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.space_between_row);
            // Spacing between items comes from the space_between_row dimension, converted to
            // pixels.
            rvList.addItemDecoration(new SpacesItemDecoration(spacingInPixels));

            HaccpModuleListRecyclerViewAdapter adapter =  new HaccpModuleListRecyclerViewAdapter(getActivity(), filteredModule,
                    R.layout.topic_grid_adapter_listitem_layout, (HaccpModuleListRecyclerViewAdapter.OnItemClickListener) getActivity());

            rvList.setAdapter(adapter);


        }
        else
            tvEmpty.setVisibility(View.VISIBLE);



        return v;
    }


    public static class Builder {
        public Integer mTitleIcon;
        public String mTitleText;
        public List<HaccpModule> listModules;
        /**
         * Typed as Activity but cast to FragmentActivity in show(), so it must be one.
         */
        public Activity mActivity;
        /**
         * Defaults to false, which leaves the layout's own background.
         */
        public boolean modeSupervision;

        public Builder() {
        }




        public Builder setTitleIcon(Integer icon) {
            mTitleIcon = icon;
            return this;
        }

        public Builder setTitleText(String titleText) {
            mTitleText = titleText;
            return this;
        }

        public Builder setListModules(List<HaccpModule> list) {
            listModules = list;
            return this;
        }

        public Builder setActivity(Activity activity) {
            mActivity = activity;
            return this;
        }

        public Builder setModeSupervision(boolean bool) {
            modeSupervision = bool;
            return this;
        }

        public void show(String name) {

            // The fragment is created with no arguments, so its options live only in the builder
            // reference.
            DialogModuleSubListFragment fragment = new DialogModuleSubListFragment();
            fragment.setBuilder(this);
            fragment.show(((FragmentActivity) mActivity).getSupportFragmentManager(), name);
        }
    }


    private void setBuilder(Builder b) {
        mBuilder = b;
    }



    protected int getLayoutResource() {
        return R.layout.dialog_topic_recyclerview_layout;
    }


}

/*
 * Shows a titled dialog that lists TopicItem entries in a RecyclerView grid. The Builder holds the
 * title icon and text, the topic list and the activity. Its show creates the fragment, passes the
 * builder in and displays the dialog. Item clicks go to the hosting activity, which
 * initRecyclerView casts to TopicRecyclerViewAdapter.OnItemClickListener.
 */
package fr.pelbedex.netrestometier.dialogs;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.model.TopicItem;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;
import fr.pelbedex.netrestometier.views.adapters.TopicRecyclerViewAdapter;
import fr.pelbedex.netrestometier.views.decorations.SpacesItemDecoration;

import java.util.ArrayList;

public class DialogTopicItemFragment extends TitleledDialogFragment {

    private Builder mBuilder;

    @BindView(R.id.rvList)
    protected RecyclerView rvList;

    public DialogTopicItemFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View dialog_view = super.onCreateView(inflater, container,
                savedInstanceState);
        // A fragment that the system recreated has no builder, so it dismisses itself instead of
        // building the list.
        if (mBuilder == null) {
            dismiss();
            return dialog_view;
        }

        // Setup Views
        handleTitleLayoutPart(dialog_view);

        // The icon is an Integer resource id that is unboxed here, so setTitleIcon must have been
        // called. The title text is a plain String.
        ivDialogTitleIcon.setImageResource(mBuilder.mTitleIcon);

        textViewDialogTitleText.setText(mBuilder.mTitleText);

        initRecyclerView();

        return dialog_view;
    }


    /**
     * Portrait, as stored in app settings, gives one column. Any other stored orientation gives
     * one column per topic, so every topic sits in a single row; for example 4 topics give 4
     * columns. In that case the list must not be empty, since GridLayoutManager rejects a span
     * count below 1.
     */
    private void initRecyclerView() {
        RecyclerView.LayoutManager mLayoutManager;
        if ( AppSettingsDb.getInstance(getActivity()).getSettings().getOrientation() == Configuration.ORIENTATION_PORTRAIT){
            mLayoutManager = new GridLayoutManager(getActivity(), 1);
        } else {
            int nbColonne = mBuilder.listTopic.size();

            mLayoutManager = new GridLayoutManager(getActivity(), nbColonne);
        }


        rvList.setLayoutManager(mLayoutManager);

        // The space_between_row dimension is converted to whole pixels for the current screen
        // density.
        final int spaceInPx = getResources().getDimensionPixelSize(R.dimen.space_between_row);
        rvList.addItemDecoration(new SpacesItemDecoration(spaceInPx));

        // set adapter
        TopicRecyclerViewAdapter adapter = new TopicRecyclerViewAdapter(
                getActivity(), mBuilder.listTopic, R.layout.topic_grid_adapter_listitem_layout,
                (TopicRecyclerViewAdapter.OnItemClickListener)getActivity());
        // The adapter gets the builder's list itself. The listener cast throws ClassCastException
        // if the hosting activity does not implement OnItemClickListener.
        rvList.setAdapter(adapter);

    }


    private void setBuilder(Builder builder) {
        this.mBuilder = builder;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_topic_recyclerview_layout;
    }

    public static class Builder {
        public Integer mTitleIcon;
        public String mTitleText;

        public ArrayList<TopicItem> listTopic;

        public FragmentActivity mActivity;

        public Builder setTitleIcon(Integer iconRessourceId) {
            this.mTitleIcon = iconRessourceId;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.mTitleText = titleText;
            return this;
        }

        public Builder setListTopic(ArrayList<TopicItem> listTopic) {
            this.listTopic = listTopic;
            return this;
        }

        public Builder setActivity(FragmentActivity activity) {
            this.mActivity = activity;
            return this;
        }

        public void show(String tag) {
            DialogTopicItemFragment dialogItemTopicFragment = new DialogTopicItemFragment();
            // The builder has to be attached before show, because onCreateView reads it.
            dialogItemTopicFragment.setBuilder(this);

            // setActivity must have been called first, or the fragment manager lookup fails.
            FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
            dialogItemTopicFragment.show(fragmentManager, tag);
        }
    }
}

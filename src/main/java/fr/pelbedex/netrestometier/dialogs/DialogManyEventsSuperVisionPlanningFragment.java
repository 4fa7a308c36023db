/*
 * Lists several supervision planning events in one dialog, with one clickable row per event, all
 * built from a nested Builder that show() hands to a fresh fragment. onCreateView takes the
 * inflated root and fills the shared title bar only with the options that were set. It then
 * appends a row per event under it. Every clickable view in a row carries its event as tag and
 * shares the one listener from the builder, so that listener reads the event back with getTag().
 */
package fr.pelbedex.netrestometier.dialogs;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.FragmentActivity;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.pnd.supervision.dto.PndEvent;

import java.util.List;

/**
 * Gestion ACTION sur évènement PND SUPERVISION
 */
public class DialogManyEventsSuperVisionPlanningFragment extends TitleledDialogFragment {

    /**
     * Null when the system recreates the fragment, in which case onCreateView dismisses it.
     */
    private Builder mBuilder;

    public static class Builder
    {
        public Integer mTitleIcon;
        public Integer mTitleText;
        public FragmentActivity mActivity;
        public List<PndEvent> events;
        public View.OnClickListener clickListener;

        public Builder() {
        }

        public Builder setTitleIcon(Integer icon)
        {
            mTitleIcon = icon;
            return this;
        }

        public Builder setTitleText(Integer titleText)
        {
            mTitleText = titleText;
            return this;
        }

        public Builder setEvents(List<PndEvent> list)
        {
            events = list;
            return this;
        }

        public Builder setActivity(FragmentActivity activity)
        {
            mActivity = activity;
            return this;
        }

        public Builder setOneClickListener(View.OnClickListener listener)
        {
            this.clickListener = listener;
            return this;
        }

        public void show(String name)
        {
            DialogManyEventsSuperVisionPlanningFragment fragment = new DialogManyEventsSuperVisionPlanningFragment();
            fragment.setBuilder(this);
            fragment.show(mActivity.getSupportFragmentManager(), name);
        }
    }


    private void setBuilder(Builder b) {
        mBuilder = b;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout's root must be a LinearLayout, since rows are added straight to it.
        LinearLayout body = (LinearLayout) super.onCreateView(inflater, container, savedInstanceState);
        if (mBuilder == null) {
            dismiss();
            return body;
        }

        handleTitleLayoutPart(body);

        if (mBuilder.mTitleIcon != null)
            ivDialogTitleIcon.setImageResource(mBuilder.mTitleIcon);
        if (mBuilder.mTitleText != null)
            textViewDialogTitleText.setText(mBuilder.mTitleText);

        // Rows appear in list order below the title part; an empty list leaves only the title.
        for(PndEvent e: mBuilder.events)
            body.addView(getView(e));

        return body;
    }

    /**
     * Overloads Fragment.getView() by argument; it builds a new row rather than returning the
     * fragment's view.
     */
    private LinearLayout getView(PndEvent event)
    {
        LinearLayout ll = new LinearLayout(getContext());

        ll.setGravity(Gravity.CENTER_VERTICAL);
        ll.setOrientation(LinearLayout.HORIZONTAL);

        // Status marker: a reported event shows the letter R. Otherwise the icon is a double check
        // when controlled, a single check when only realized, and an empty box when neither date
        // is set.
        if(event.getReported())
        {
            TextView tv = new TextView(getContext());
            tv.setText("R");
            tv.setTag(event);
            tv.setPadding(5,0,9,0);
            TextViewCompat.setTextAppearance(tv, android.R.style.TextAppearance_Medium);
            tv.setOnClickListener(mBuilder.clickListener);
            ll.addView(tv);
        }
        else {
            ImageView img = new ImageView(getContext());
            if(event.getControledDate() != null)
            {
                img.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_check_all_24_green));
            }
            else
            {
                if(event.getRealizedDate() != null)
                {
                    img.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_check_24_green));
                }
                else
                {
                    img.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_checkbox_blank_outline_24_blue));
                }
            }

            img.setTag(event);
            img.setOnClickListener(mBuilder.clickListener);
            ll.addView(img);
        }



        TextView tv = new TextView(getContext());

        // Label example: task Nettoyage with no post and fromReport true reads "Nettoyage - Tous
        // les postes (report)".
        StringBuilder sb = new StringBuilder(event.getTache());
        sb.append(" - ");

        if(event.getPoste() == null)
            sb.append("Tous les postes");
        else
            sb.append(event.getPoste());


        // fromReport is checked for null first, so a missing flag counts as false.
        if(event.getFromReport() != null && event.getFromReport())
            sb.append(" (report)");

        tv.setText(sb.toString());
        // Padding values are in pixels, not dp.
        tv.setPadding(10,12,10,12);
        tv.setTag(event);
        tv.setOnClickListener(mBuilder.clickListener);
        ll.addView(tv);

        return ll;
    }


    protected int getLayoutResource() {
        return R.layout.haccp_pnd_supervision_many_events_dialog;
    }

}

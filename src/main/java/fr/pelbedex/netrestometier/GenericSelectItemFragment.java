package fr.pelbedex.netrestometier;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.pelbedex.netrestometier.views.fragments.BaseFragment;

/**
 * Placeholder shown beside a list while no item of it is selected.
 */
public class GenericSelectItemFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(getActivity());
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.generic_select_item_text);
        return textView;
    }
}

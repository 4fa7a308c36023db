/*
 * Base for form fragments: the outer view comes from the parent onCreateView, and when a subclass
 * returns a form layout id other than -1, that layout is inflated and placed inside the
 * viewContent frame. setItem stores the current list item and at once asks the subclass to refresh
 * its fields through updateForm.
 */
package fr.pelbedex.netrestometier.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.model.RecyclerItemList;

public abstract class FormFragment extends BaseFragment {

    protected View viewChild;
    protected FrameLayout viewContent;
    protected RecyclerItemList item;

    /**
     * updateForm runs at once, so subclass views it touches must already be bound.
     */
    public void setItem(RecyclerItemList item) {
        this.item = item;
        updateForm();
    }

    public RecyclerItemList getItem(){
        return this.item;
    }

    public abstract void updateForm();

    @Override
    protected boolean isOverridingCreateView() {
        return true;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.form_fragment_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A value of -1 means no form body, and viewContent and viewChild stay null.
        if (getLayoutFormResource() != -1){
            viewContent = (FrameLayout)view.findViewById(R.id.viewContent);
            viewChild = inflater.inflate(getLayoutFormResource(),null);
            viewContent.addView(viewChild);
        }
        // Binding runs after the child is attached, so ids inside the form layout are found too.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    protected abstract int getLayoutFormResource();
}

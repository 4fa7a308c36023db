package fr.pelbedex.netrestometier.dialogs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

/**
 * Binds the topic list on top of the parent's title bindings.
 */
public class DialogTopicItemFragment_ViewBinding extends TitleledDialogFragment_ViewBinding {
    private DialogTopicItemFragment target;

    public DialogTopicItemFragment_ViewBinding(DialogTopicItemFragment target, View source) {
        super(target, source);

        this.target = target;

        target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DialogTopicItemFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvList = null;

        super.unbind();
    }
}

/*
 * Fills the choice dialog's five view fields from its inflated layout and clears them again on
 * unbind. The parent constructor runs first for the title views, then each field is looked up by
 * id and type.
 */
package fr.pelbedex.netrestometier.dialogs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.widgets.FaButtonView;

public class DialogChoiceFragment_ViewBinding extends TitleledDialogFragment_ViewBinding {
    private DialogChoiceFragment target;

    public DialogChoiceFragment_ViewBinding(DialogChoiceFragment target, View source) {
        super(target, source);

        this.target = target;

        // The lookup throws when the id is missing from the layout or has another view type, so
        // layout and field types must stay in step.
        target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.llEmpty, "field 'llEmpty'", LinearLayout.class);
        target.llChoicesContainer = Utils.findRequiredViewAsType(source, R.id.llChoicesContainer, "field 'llChoicesContainer'", LinearLayout.class);
        target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btnAdd, "field 'btnAdd'", FaButtonView.class);
        target.tvClose = Utils.findRequiredViewAsType(source, R.id.tvClose, "field 'tvClose'", TextView.class);
    }

    @Override
    public void unbind() {
        DialogChoiceFragment target = this.target;
        // A second unbind throws, because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvText = null;
        target.llEmpty = null;
        target.llChoicesContainer = null;
        target.btnAdd = null;
        target.tvClose = null;

        // The parent clears its own title bindings after this class has cleared its fields.
        super.unbind();
    }
}

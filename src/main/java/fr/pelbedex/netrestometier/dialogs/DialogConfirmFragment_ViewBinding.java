/*
 * Fills the confirm dialog's five view fields from its inflated layout once the parent has bound
 * the title views, and clears them on unbind. Two fields use ids that differ from their names:
 * tvConfirm maps to tvActionConfirm and tvCancel to tvActionCancel.
 */
package fr.pelbedex.netrestometier.dialogs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

public class  DialogConfirmFragment_ViewBinding extends TitleledDialogFragment_ViewBinding {
    private DialogConfirmFragment target;

    public DialogConfirmFragment_ViewBinding(DialogConfirmFragment target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws when the id is missing or has another view type, so the layout must
        // contain all five views.
        target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
        target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tvActionConfirm, "field 'tvConfirm'", TextView.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvActionCancel, "field 'tvCancel'", TextView.class);
        target.llActions = Utils.findRequiredViewAsType(source, R.id.llActions, "field 'llActions'", LinearLayout.class);
        target.tvValue = Utils.findRequiredViewAsType(source, R.id.tvValue, "field 'tvValue'", TextView.class);
    }

    @Override
    public void unbind() {
        DialogConfirmFragment target = this.target;
        // A second unbind throws, because the first call cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvText = null;
        target.tvConfirm = null;
        target.tvCancel = null;
        target.llActions = null;
        target.tvValue = null;

        // Parent title bindings are cleared after this class's own fields.
        super.unbind();
    }
}

/*
 * ButterKnife view binding for the code dialog. The constructor lets the parent binding bind its
 * views, then finds the four required views in source by id and assigns them to the fragment's
 * fields. unbind clears those fields, then lets the parent clear its own.
 */
package fr.pelbedex.netrestometier.support;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.TitleledDialogFragment_ViewBinding;

public class DialogSupportRelinkFragment_ViewBinding extends TitleledDialogFragment_ViewBinding {
    private DialogSupportRelinkFragment target;

    public DialogSupportRelinkFragment_ViewBinding(DialogSupportRelinkFragment target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws when a view with this id is missing or has another type.
        // The quoted field name appears in that error.
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvActionCancel, "field 'tvCancel'", TextView.class);
        target.llActions = Utils.findRequiredViewAsType(source, R.id.llActions, "field 'llActions'", LinearLayout.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", TextView.class);
        target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
    }

    @Override
    public void unbind() {
        DialogSupportRelinkFragment target = this.target;
        // The target is cleared on the first unbind, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCancel = null;
        target.llActions = null;
        target.etCode = null;
        target.btnConfirm = null;

        super.unbind();
    }
}

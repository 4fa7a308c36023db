/*
 * Butter Knife binding for the task details dialog. It runs the parent binding first, then sets
 * the eight @BindView fields from the inflated view, and on unbind sets them back to null before
 * unbinding the parent.
 */
package fr.pelbedex.netrestometier.haccp.pnd.views.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.TitleledDialogFragment_ViewBinding;

public class HaccpPndTaskDetailsFragment_ViewBinding extends TitleledDialogFragment_ViewBinding {
    private HaccpPndTaskDetailsFragment target;

    public HaccpPndTaskDetailsFragment_ViewBinding(HaccpPndTaskDetailsFragment target,
                                                   View source) {
        // The parent's binding runs first, so the inherited title views are set before these
        // fields.
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted field name is used in that error.
        target.tvTaskDesc = Utils.findRequiredViewAsType(source, R.id.tvTaskDesc, "field 'tvTaskDesc'", TextView.class);
        target.tvTaskName = Utils.findRequiredViewAsType(source, R.id.tvTaskName, "field 'tvTaskName'", TextView.class);
        target.tvFreqIcon = Utils.findRequiredViewAsType(source, R.id.tvFreqIcon, "field 'tvFreqIcon'", TextView.class);
        target.tvFrequency = Utils.findRequiredViewAsType(source, R.id.tvFrequency, "field 'tvFrequency'", TextView.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);

        target.llAttachments = Utils.findRequiredViewAsType(source, R.id.llAttachments, "field 'llAttachments'", LinearLayout.class);
        target.tvNoAttachment = Utils.findRequiredViewAsType(source, R.id.tvNoAttachment, "field 'tvNoAttachment'", TextView.class);
        target.llAttachmentLoading = Utils.findRequiredViewAsType(source, R.id.llAttachmentLoading, "field 'llAttachmentLoading'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        HaccpPndTaskDetailsFragment target = this.target;
        // Calling unbind a second time throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTaskDesc = null;
        target.tvTaskName = null;
        target.tvFreqIcon = null;
        target.tvFrequency = null;
        target.llContent = null;

        // After unbind these fields are null, which is what the null checks in
        // buildAttachmentsList and onDismiss test for.
        target.llAttachments = null;
        target.tvNoAttachment = null;
        target.llAttachmentLoading = null;

        super.unbind();
    }
}

/*
 * Connects the four view fields of AttachmentsListDialog to the views with matching ids in the
 * inflated layout, after the parent binding has set up the title views. unbind undoes this in
 * reverse: the dialog's fields are nulled first, then the parent's. A missing id, or a view of
 * another type, makes the lookup throw, with the field text in the message.
 */
package fr.pelbedex.netrestometier.dialogs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

public class AttachmentsListDialog_ViewBinding extends TitleledDialogFragment_ViewBinding {
  private AttachmentsListDialog target;

  public AttachmentsListDialog_ViewBinding(AttachmentsListDialog target, View source) {
    super(target, source);

    this.target = target;

    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    target.llAttachments = Utils.findRequiredViewAsType(source, R.id.llAttachments, "field 'llAttachments'", LinearLayout.class);
    target.tvNoAttachment = Utils.findRequiredViewAsType(source, R.id.tvNoAttachment, "field 'tvNoAttachment'", TextView.class);
    target.llAttachmentLoading = Utils.findRequiredViewAsType(source, R.id.llAttachmentLoading, "field 'llAttachmentLoading'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AttachmentsListDialog target = this.target;
    // A second unbind is an error, which also keeps the parent from being unbound twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
    target.llAttachments = null;
    target.tvNoAttachment = null;
    target.llAttachmentLoading = null;

    super.unbind();
  }
}

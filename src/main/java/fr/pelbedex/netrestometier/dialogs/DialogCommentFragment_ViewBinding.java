/*
 * Fills the comment dialog's text field and confirm button from its inflated layout after the
 * parent binds the title views, and clears them on unbind. A missing id or wrong view type makes
 * the lookup throw; a second unbind throws too.
 */
package fr.pelbedex.netrestometier.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

public class DialogCommentFragment_ViewBinding extends TitleledDialogFragment_ViewBinding {
    private DialogCommentFragment target;

    public DialogCommentFragment_ViewBinding(DialogCommentFragment target, View source) {
        super(target, source);

        this.target = target;

        target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
        target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", Button.class);
    }

    @Override
    public void unbind() {
        DialogCommentFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.input = null;
        target.button = null;

        // Parent bindings are cleared last, after this class's own fields.
        super.unbind();
    }
}

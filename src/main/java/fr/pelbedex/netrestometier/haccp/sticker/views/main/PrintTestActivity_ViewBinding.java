/*
 * Binds the six annotated view fields of PrintTestActivity to layout views, and clears them again.
 * The one-argument constructor uses the window's decor view as the source for every lookup. unbind
 * nulls each field and the stored target, so a second call throws IllegalStateException before
 * reaching the parent's unbind.
 */
package fr.pelbedex.netrestometier.haccp.sticker.views.main;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.BaseActivity_ViewBinding;

public class PrintTestActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Held only until unbind; null afterwards marks the bindings as cleared.
     */
    private PrintTestActivity target;

    public PrintTestActivity_ViewBinding(PrintTestActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PrintTestActivity_ViewBinding(PrintTestActivity target, View source) {
        super(target, source);
        this.target = target;

        // The description string names the field in the error ButterKnife raises when a view is
        // missing or has another type.
        target.buttonDiscoverPrinter = Utils.findRequiredViewAsType(source, R.id.button_discover_printer, "field 'buttonDiscoverPrinter'", Button.class);
        target.editTextInputData = Utils.findRequiredViewAsType(source, R.id.edittext_input_data, "field 'editTextInputData'", EditText.class);
        target.radioGroupMode = Utils.findRequiredViewAsType(source, R.id.radiogroup_mode, "field 'radioGroupMode'", RadioGroup.class);
        target.radioButtonText = Utils.findRequiredViewAsType(source, R.id.radioButton_text, "field 'radioButtonText'", RadioButton.class);
        target.radioButtonQRCode = Utils.findRequiredViewAsType(source, R.id.radioButton_qrcode, "field 'radioButtonQRCode'", RadioButton.class);
        target.buttonPrint = Utils.findRequiredViewAsType(source, R.id.button_print, "field 'buttonPrint'", Button.class);
    }

    @Override
    public void unbind() {
        PrintTestActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.buttonDiscoverPrinter = null;
        target.editTextInputData = null;
        target.radioGroupMode = null;
        target.radioButtonText = null;
        target.radioButtonQRCode = null;
        target.buttonPrint = null;

        super.unbind();
    }
}

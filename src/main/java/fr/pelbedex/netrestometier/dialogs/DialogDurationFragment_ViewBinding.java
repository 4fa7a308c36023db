/*
 * Generated ButterKnife binding that looks up each annotated view of DialogDurationFragment in the
 * inflated layout and stores it in the fragment's fields. It also attaches debouncing click
 * listeners on OK and Cancel that both call managerOnClickButton, which then tells the two apart
 * by view id. unbind undoes all of this in reverse: it clears every field, detaches the two
 * listeners and then lets the parent binding release the title views.
 */
package fr.pelbedex.netrestometier.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

public class DialogDurationFragment_ViewBinding extends TitleledDialogFragment_ViewBinding {
    private DialogDurationFragment target;

    private View buttonOkView;
    private View buttonCancelView;

    /**
     * The parent constructor runs first so the title views bound there are in place too; a
     * required view missing from the layout makes the lookup fail here.
     */
    public DialogDurationFragment_ViewBinding(final DialogDurationFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.buttonOk, "field 'buttonOk' and method 'managerOnClickButton'");
        target.buttonOk = Utils.castView(view, R.id.buttonOk, "field 'buttonOk'", Button.class);
        buttonOkView = view;
        // The debouncing listener drops rapid repeat taps, so a double tap on OK does not call
        // onConfirm twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.managerOnClickButton(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonCancel, "field 'buttonCancel' and method 'managerOnClickButton'");
        target.buttonCancel = Utils.castView(view, R.id.buttonCancel, "field 'buttonCancel'", Button.class);
        buttonCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.managerOnClickButton(p0);
            }
        });
        // Views with no click handler are looked up and cast to their declared type in one call.
        target.llpresetsWrapper = Utils.findRequiredViewAsType(source, R.id.llpresetsWrapper, "field 'llpresetsWrapper'", LinearLayout.class);
        target.rvDurations = Utils.findRequiredViewAsType(source, R.id.rvDurations, "field 'rvDurations'", RecyclerView.class);
        target.llNumPadWrapper = Utils.findRequiredViewAsType(source, R.id.llNumPadWrapper, "field 'llNumPadWrapper'", LinearLayout.class);
        target.tvHideNumpad = Utils.findRequiredViewAsType(source, R.id.tvHideNumpad, "field 'tvHideNumpad'", TextView.class);
        target.hourTvsWrapper = Utils.findRequiredViewAsType(source, R.id.hourTvsWrapper, "field 'hourTvsWrapper'", LinearLayout.class);
        target.llHour = Utils.findRequiredViewAsType(source, R.id.llHour, "field 'llHour'", LinearLayout.class);
        target.llMin = Utils.findRequiredViewAsType(source, R.id.llMin, "field 'llMin'", LinearLayout.class);
        target.tvHour = Utils.findRequiredViewAsType(source, R.id.tvHour, "field 'tvHour'", TextView.class);
        target.tvMin = Utils.findRequiredViewAsType(source, R.id.tvMin, "field 'tvMin'", TextView.class);
        target.ivClearTv = Utils.findRequiredViewAsType(source, R.id.ivClearTv, "field 'ivClearTv'", ImageView.class);
        target.tvClearTv = Utils.findRequiredViewAsType(source, R.id.tvClearTv, "field 'tvClearTv'", TextView.class);
        target.llTvsHr = Utils.findRequiredViewAsType(source, R.id.llTvsHr, "field 'llTvsHr'", LinearLayout.class);
        target.tvShowNumpad = Utils.findRequiredViewAsType(source, R.id.tvShowNumpad, "field 'tvShowNumpad'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.llTimeWrapper = Utils.findRequiredViewAsType(source, R.id.llTimeWrapper, "field 'llTimeWrapper'", LinearLayout.class);
        target.llNumPad = Utils.findRequiredViewAsType(source, R.id.llNumPad, "field 'llNumPad'", LinearLayout.class);
        target.ivTimeSetManual = Utils.findRequiredViewAsType(source, R.id.ivTimeSetManual, "field 'ivTimeSetManual'", ImageView.class);
    }

    /**
     * May be called once; after that target is null and a second call throws.
     */
    @Override
    public void unbind() {
        DialogDurationFragment target = this.target;
        // Clearing target first marks the binding as released even if a later step fails.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.buttonOk = null;
        target.buttonCancel = null;
        target.llpresetsWrapper = null;
        target.rvDurations = null;
        target.llNumPadWrapper = null;
        target.tvHideNumpad = null;
        target.hourTvsWrapper = null;
        target.llHour = null;
        target.llMin = null;
        target.tvHour = null;
        target.tvMin = null;
        target.ivClearTv = null;
        target.tvClearTv = null;
        target.llTvsHr = null;
        target.tvShowNumpad = null;
        target.tvTime = null;
        target.llTimeWrapper = null;
        target.llNumPad = null;
        target.ivTimeSetManual = null;

        // Button references were kept only so their listeners can be removed here.
        buttonOkView.setOnClickListener(null);
        buttonOkView = null;
        buttonCancelView.setOnClickListener(null);
        buttonCancelView = null;

        // The parent binding releases the views it bound last.
        super.unbind();
    }
}

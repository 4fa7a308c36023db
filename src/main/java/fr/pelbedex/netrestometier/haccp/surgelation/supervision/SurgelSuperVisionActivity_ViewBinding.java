/*
 * Binds the supervision activity's own views on top of the parent binding. The constructor looks
 * up the two page buttons and three layouts under the source view, stores them in the activity's
 * fields and wires debounced clicks to clickProduitsBefore and clickProduitsNext. The button views
 * are kept so unbind can detach their listeners. unbind clears the activity fields, releases those
 * listeners and then lets the parent release its own bindings; a second call throws.
 */
package fr.pelbedex.netrestometier.haccp.surgelation.supervision;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.HaccpSuperVisionActivity_ViewBinding;

public class SurgelSuperVisionActivity_ViewBinding extends HaccpSuperVisionActivity_ViewBinding {

    private SurgelSuperVisionActivity target;

    private View btnBeforeView, btnNextView;

    public SurgelSuperVisionActivity_ViewBinding(SurgelSuperVisionActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    public SurgelSuperVisionActivity_ViewBinding(final SurgelSuperVisionActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, and the description names the field and
        // handler in that error.
        view = Utils.findRequiredView(source, R.id.btnBefore, "field 'btnBefore' and method 'clickProduitsBefore'");
        target.btnBefore = Utils.castView(view, R.id.btnBefore, "field 'btnBefore'", ImageButton.class);
        btnBeforeView = view;
        // ButterKnife's debouncing listener collapses rapid repeated clicks into one, so a page
        // cannot be skipped by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickProduitsBefore();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'clickProduitsNext'");
        target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", ImageButton.class);
        btnNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickProduitsNext();
            }
        });
        target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rlNoData, "field 'rlNoData'", RelativeLayout.class);
        target.llProduitContainer = Utils.findRequiredViewAsType(source, R.id.llProduitContainer, "field 'llProduitContainer'", LinearLayout.class);
        target.llHeaderContainer = Utils.findRequiredViewAsType(source, R.id.headerContainer, "field 'llHeaderContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SurgelSuperVisionActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBefore = null;
        target.btnNext = null;
        target.rlNoData = null;
        target.llProduitContainer = null;
        target.llHeaderContainer = null;

        // Removing the listeners drops the views' references to the activity through the click
        // handlers.
        btnBeforeView.setOnClickListener(null);
        btnBeforeView = null;
        btnNextView.setOnClickListener(null);
        btnNextView = null;

        super.unbind();
    }
}

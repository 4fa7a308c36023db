/*
 * Connects the activity's fields to views of its layout and routes the two paging buttons to
 * clickBeforeProduct and clickNextProduct, after the base class has bound the inherited fields.
 * The constructor resolves each id with Butter Knife's required-view lookups, which fail when the
 * layout lacks the id. unbind reverses every assignment, nulling the fields and removing both
 * click listeners before the base class unbinds.
 */
package fr.pelbedex.netrestometier.haccp.ret.screen.supervision.prdchaud;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.HaccpSuperVisionActivity_ViewBinding;

public class HaccpRetProduitChaudSuperVisionActivity_ViewBinding extends HaccpSuperVisionActivity_ViewBinding {

    private HaccpRetProduitChaudSuperVisionActivity target;

    private View btnBeforeView;
    private View btnNextView;

    public HaccpRetProduitChaudSuperVisionActivity_ViewBinding(HaccpRetProduitChaudSuperVisionActivity target) {
        // Uses the window's decor view as the root, so the activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public HaccpRetProduitChaudSuperVisionActivity_ViewBinding(final HaccpRetProduitChaudSuperVisionActivity target, View source) {
        super(target, source);
        // Kept so unbind can clear the fields; a null value marks the binding as already released.
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btnBefore, "field 'btnBefore' and method 'clickBeforeProduct'");
        target.btnBefore = Utils.castView(view, R.id.btnBefore, "field 'btnBefore'", ImageButton.class);
        btnBeforeView = view;
        // Butter Knife's debouncing listener ignores further taps until the main thread has
        // handled the first one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBeforeProduct();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'clickNextProduct'");
        target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", ImageButton.class);
        btnNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickNextProduct();
            }
        });
        target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rlNoData, "field 'rlNoData'", RelativeLayout.class);
        target.llProduitContainer = Utils.findRequiredViewAsType(source, R.id.llProduitContainer, "field 'llProduitContainer'", LinearLayout.class);
        target.llHeaderContainer = Utils.findRequiredViewAsType(source, R.id.headerContainer, "field 'llHeaderContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        HaccpRetProduitChaudSuperVisionActivity target = this.target;
        // A second unbind fails here because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBefore = null;
        target.btnNext = null;
        target.rlNoData = null;
        target.llProduitContainer = null;
        target.llHeaderContainer = null;

        btnBeforeView.setOnClickListener(null);
        btnBeforeView = null;
        btnNextView.setOnClickListener(null);
        btnNextView = null;

        super.unbind();
    }
}

/*
 * Binds the views of a HaccpRdtAnoFormFragment layout to the fragment's fields through
 * ButterKnife, and wires three container rows to the fragment's click methods. The constructor
 * does every lookup against the source view. It also keeps each clickable container so that unbind
 * can later clear its listener. unbind then nulls every field the constructor set. unbind may run
 * only once for each instance.
 */
package fr.pelbedex.netrestometier.haccp.equipementfroid.anomalie;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

public class HaccpRdtAnoFormFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null here marks the binding as already released.
     */
    private HaccpRdtAnoFormFragment target;

    /**
     * Kept only so unbind can remove the listener set on this container; the next two fields play
     * the same role for the other two containers.
     */
    private View view7f0802f9;
    private View view7f080260;
    private View view7f08024b;

    /**
     * Each required lookup fails if the id is missing from source or the view has another type, so
     * the layout must hold all eleven bound views.
     */
    public HaccpRdtAnoFormFragment_ViewBinding(final HaccpRdtAnoFormFragment target, View source) {
        this.target = target;

        View view;
        target.tvTempMercure = Utils.findRequiredViewAsType(source, R.id.tvTempMercure, "field 'tvTempMercure'", TextView.class);
        target.tvTempReel = Utils.findRequiredViewAsType(source, R.id.tvTempReel, "field 'tvTempReel'", TextView.class);
        target.tvTempReelTodo = Utils.findRequiredViewAsType(source, R.id.tvTempReelTodo, "field 'tvTempReelTodo'", TextView.class);
        target.tvDevenirPrd = Utils.findRequiredViewAsType(source, R.id.tvDevenirPrd, "field 'tvDevenirPrd'", TextView.class);
        target.tvDevenirPrdTodo = Utils.findRequiredViewAsType(source, R.id.tvDevenirPrdTodo, "field 'tvDevenirPrdTodo'", TextView.class);
        target.tvComment = Utils.findRequiredViewAsType(source, R.id.tvComment, "field 'tvComment'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
        // The container is looked up once as a plain View, cast for the field, and that same
        // object gets the click listener; the longer description names both the field and the
        // method in any lookup error.
        view = Utils.findRequiredView(source, R.id.llTempReelleContainer, "field 'llTempReelleContainer' and method 'clickTempReelleContainer'");
        target.llTempReelleContainer = Utils.castView(view, R.id.llTempReelleContainer, "field 'llTempReelleContainer'", LinearLayout.class);
        view7f0802f9 = view;
        // The debouncing listener drops clicks that come too close together. It holds the final
        // constructor parameter target, not the field, so it keeps the fragment reachable until
        // unbind clears the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickTempReelleContainer();
            }
        });
        view = Utils.findRequiredView(source, R.id.llDevenirPrdContainer, "field 'llDevenirPrdContainer' and method 'clickDevenirPrdContainer'");
        target.llDevenirPrdContainer = Utils.castView(view, R.id.llDevenirPrdContainer, "field 'llDevenirPrdContainer'", LinearLayout.class);
        view7f080260 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDevenirPrdContainer();
            }
        });
        view = Utils.findRequiredView(source, R.id.llCommentContainer, "field 'llCommentContainer' and method 'clickCommentContainer'");
        target.llCommentContainer = Utils.castView(view, R.id.llCommentContainer, "field 'llCommentContainer'", LinearLayout.class);
        view7f08024b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCommentContainer();
            }
        });
        target.ivAnoStatusIcon = Utils.findRequiredViewAsType(source, R.id.ivAnoStatusIcon, "field 'ivAnoStatusIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        HaccpRdtAnoFormFragment target = this.target;
        // A second call finds the field null and throws, so each binding can be released only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTempMercure = null;
        target.tvTempReel = null;
        target.tvTempReelTodo = null;
        target.tvDevenirPrd = null;
        target.tvDevenirPrdTodo = null;
        target.tvComment = null;
        target.tvStatus = null;
        target.llTempReelleContainer = null;
        target.llDevenirPrdContainer = null;
        target.llCommentContainer = null;
        target.ivAnoStatusIcon = null;

        // Clearing the listeners drops the reference to the fragment that each anonymous listener
        // captured.
        view7f0802f9.setOnClickListener(null);
        view7f0802f9 = null;
        view7f080260.setOnClickListener(null);
        view7f080260 = null;
        view7f08024b.setOnClickListener(null);
        view7f08024b = null;
    }
}

/*
 * Connects the activity's paging buttons, header containers and no-data view to the layout, after
 * the base binding has bound the shared fields. The two buttons are wired to clickBeforePage and
 * clickNextPage through debouncing click listeners. unbind undoes this in reverse: it clears the
 * fields and listeners first and then calls the base unbind.
 */
package fr.pelbedex.netrestometier.haccp.hdf.supervision;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.HaccpSuperVisionActivity_ViewBinding;

public class HaccpHdfSuperVisionActivity_ViewBinding extends HaccpSuperVisionActivity_ViewBinding {
	/**
	 * Nulled by unbind, which lets a second unbind be detected.
	 */
	private HaccpHdfSuperVisionActivity target;

	/**
	 * Button views kept so unbind can detach their click listeners.
	 */
	private View view2131230863;
	private View view2131230835;

	public HaccpHdfSuperVisionActivity_ViewBinding(HaccpHdfSuperVisionActivity target) {
		// Uses the activity window's decor view as the root in which to look up the views.
		this(target, target.getWindow().getDecorView());
	}

	public HaccpHdfSuperVisionActivity_ViewBinding(final HaccpHdfSuperVisionActivity target, View source) {
		// The base binding runs first so the fields it owns are set before these are.
		super(target, source);

		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.btnBefore, "field 'btnBefore' and method 'clickBeforePage'");
		target.btnBefore = Utils.castView(view, R.id.btnBefore, "field 'btnBefore'", ImageButton.class);
		view2131230835 = view;
		// The debouncing listener filters out rapid repeated clicks before it calls the page
		// method.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickBeforePage();
			}
		});
		view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'clickNextPage'");
		target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", ImageButton.class);
		view2131230863 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickNextPage();
			}
		});
		target.llFriteuseContainer = Utils.findRequiredViewAsType(source, R.id.llFriteuseContainer, "field 'llFriteuseContainer'", LinearLayout.class);
		target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rlNoData, "field 'rlNoData'", RelativeLayout.class);
		target.llHeaderContainer = Utils.findRequiredViewAsType(source, R.id.headerContainer, "field 'llHeaderContainer'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		HaccpHdfSuperVisionActivity target = this.target;
		// A second unbind fails here instead of clearing the fields again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.btnBefore = null;
		target.btnNext = null;
		target.llFriteuseContainer = null;
		target.rlNoData = null;
		target.llHeaderContainer = null;

		view2131230835.setOnClickListener(null);
		view2131230835 = null;
		view2131230863.setOnClickListener(null);
		view2131230863 = null;

		// The base bindings are released last, mirroring the constructor order.
		super.unbind();
	}
}

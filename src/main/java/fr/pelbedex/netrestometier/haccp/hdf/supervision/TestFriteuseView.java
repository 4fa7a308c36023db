/*
 * Draws one grid cell: a status icon or text on one side and an action icon or text on the other.
 * initView inflates the item layout, binds its four child views and adds the layout as a weighted
 * child. setTest hides all four views, then shows only those that fit the test: blank for a
 * NoTestFriteuse, "-" for null, or otherwise the status, notUsed and numValue fields and then the
 * filter and replacement flags.
 */
package fr.pelbedex.netrestometier.haccp.hdf.supervision;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.hdf.supervision.dto.NoTestFriteuse;
import fr.pelbedex.netrestometier.haccp.hdf.supervision.dto.TestFriteuse;

public class TestFriteuseView extends LinearLayout {

	@BindView(R.id.hdf_iv_action)
	ImageView ivAction;
	@BindView(R.id.hdf_iv_test)
	ImageView ivTest;
	@BindView(R.id.hdf_tv_test)
	TextView tvTest;
	@BindView(R.id.hdf_tv_action)
	TextView tvAction;

	public TestFriteuseView(Context context) {
		super(context);
		initView();
	}

	public TestFriteuseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView();
	}

	public TestFriteuseView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.initView();
	}

	private void initView() {
		// Zero width with weight 1 lets the cells share a horizontal LinearLayout row equally.
		this.setLayoutParams(
				new LayoutParams(0,
						LayoutParams.MATCH_PARENT, 1));

		final View view = inflate(getContext(), R.layout.haccp_hdf_supervision_test_item,null);

		// Binding must come before setTest, which uses the bound views.
		ButterKnife.bind(this, view);
		this.setTest(null);

		this.addView(view, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}


	public void setTest(TestFriteuse test) {
		// All four views are hidden first so a recycled cell shows nothing from its previous test.
		ivTest.setVisibility(GONE);
		ivAction.setVisibility(GONE);
		tvTest.setVisibility(GONE);
		tvAction.setVisibility(GONE);
		// A placeholder test shows empty text in both places and returns before the action rules
		// run.
		if (test != null && test instanceof NoTestFriteuse){
			tvTest.setVisibility(VISIBLE);
			tvTest.setText("");

			tvAction.setVisibility(VISIBLE);
			tvAction.setText("");

			return;
		}

		// The status branches are tried in order: null test, then no status and no notUsed, then
		// an empty or missing status with notUsed set (text chosen by whether notUsed is true),
		// and finally a real status.
		if (test == null) {
			tvTest.setVisibility(VISIBLE);
			tvTest.setText("-");
		} else if (test != null && test.getStatus() == null && test.getNotUsed() == null) {
			tvTest.setVisibility(VISIBLE);
			tvTest.setText("-");
		} else if (test != null && (test.getStatus() == null || test.getStatus().equals("")) && test.getNotUsed() != null) {
			tvTest.setVisibility(VISIBLE);
			tvTest.setText(Boolean.TRUE.equals(test.getNotUsed()) ? "non utilisée" : "-");
		} else {
			// KO, OK and UN each pick a coloured drop icon.
			if (test.getStatus().equals("KO")) {
				ivTest.setVisibility(VISIBLE);
				ivTest.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.hdf_drop_red));
			} else if (test.getStatus().equals("OK")) {
				ivTest.setVisibility(VISIBLE);
				ivTest.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.hdf_drop_green));
			} else if (test.getStatus().equals("UN")) {
				ivTest.setVisibility(VISIBLE);
				ivTest.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.hdf_drop_orange));
			} else {
				tvTest.setText("default");
			}

			// A numeric value is shown as text next to any status icon.
			if (test.getNumValue() != null) {
				tvTest.setVisibility(VISIBLE);
				tvTest.setText("" + test.getNumValue());
			}
		}

		// Filter wins over replacement when both are true; null flags are checked before unboxing,
		// and a cell with neither flag shows "-".
		if (test != null && test.getFilter() != null && test.getFilter()) {
			ivAction.setVisibility(VISIBLE);
			ivAction.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.hdf_filter));
		} else if (test != null && test.getReplacement() != null && test.getReplacement()) {
			ivAction.setVisibility(VISIBLE);
			ivAction.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.hdf_change));
		} else {
			tvAction.setVisibility(VISIBLE);
			tvAction.setText("-");
		}
	}

}

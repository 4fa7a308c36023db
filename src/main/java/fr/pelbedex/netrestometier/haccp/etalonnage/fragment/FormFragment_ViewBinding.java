/*
 * Wires FormFragment to its layout. The constructor looks up each bound view by id and stores it
 * in the fragment's fields, attaches click listeners that call the fragment's handler methods, and
 * resolves the two colours from the layout's context. unbind can be called once; it nulls those
 * fields and detaches every listener it set. The ViewFlipper and the Next and Back buttons are
 * looked up without failing when absent, and the fragment relies on this to treat them as
 * optional.
 */
package fr.pelbedex.netrestometier.haccp.etalonnage.fragment;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.etalonnage.view.MyMethodeGridView;

public class FormFragment_ViewBinding implements Unbinder {
  private FormFragment target;

  /**
   * A view that was given a click listener, kept so unbind can detach it.
   */
  private View confirmationClickView;

  @UiThread
  public FormFragment_ViewBinding(final FormFragment target, View source) {
    this.target = target;

    // Required lookups throw when the id is missing from the layout or the view has a different
    // type, so the layout must contain all of these.
    target.tvFormTitle = Utils.findRequiredViewAsType(source, R.id.formTitle, "field 'tvFormTitle'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", AppCompatSeekBar.class);
    target.tvSeekBarValue = Utils.findRequiredViewAsType(source, R.id.seekBarValue, "field 'tvSeekBarValue'", TextView.class);
    target.gridViewMethodes = Utils.findRequiredViewAsType(source, R.id.radionButtonContainer, "field 'gridViewMethodes'", MyMethodeGridView.class);
    target.etalonnagesByMateriel = Utils.findRequiredViewAsType(source, R.id.etalonnagesByMateriel, "field 'etalonnagesByMateriel'", LinearLayout.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.etalonnageComment, "field 'comment'", AppCompatEditText.class);
    View view;
    // The confirmation panel is both a bound field and a click target, so it is found once, then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.subPartConfirmation, "field 'confirmationView' and method 'passConfirmationView'");
    target.confirmationView = Utils.castView(view, R.id.subPartConfirmation, "field 'confirmationView'", LinearLayout.class);
    confirmationClickView = view;
    // The debouncing listener ignores further clicks until a runnable it posts to the view has
    // run, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.passConfirmationView();
      }
    });
    target.formView = Utils.findRequiredViewAsType(source, R.id.subPartForm, "field 'formView'", RelativeLayout.class);
    // May be null; FormFragment.portraitMode relies on that.
    target.viewFlipper = Utils.findOptionalViewAsType(source, R.id.etalonnageFlip, "field 'viewFlipper'", ViewFlipper.class);
    // Next and Back get listeners only when present, matching the fragment's @Optional handlers,
    // and are remembered only in that case.
    view = source.findViewById(R.id.etalonnageNext);
    if (view != null) {
      nextClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickNextOnPortrait();
        }
      });
    }
    view = source.findViewById(R.id.etalonnageBack);
    if (view != null) {
      backClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickBackOnPortrait();
        }
      });
    }
    view = Utils.findRequiredView(source, R.id.saveEtalonnage, "method 'clickSave'");
    saveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });

    Context context = source.getContext();
    // Colours are resolved once, at bind time, from the layout's context.
    target.green = ContextCompat.getColor(context, R.color.green400);
    target.red = ContextCompat.getColor(context, R.color.red400);
  }

  @Override
  @CallSuper
  public void unbind() {
    FormFragment target = this.target;
    // A second unbind call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFormTitle = null;
    target.seekBar = null;
    target.tvSeekBarValue = null;
    target.gridViewMethodes = null;
    target.etalonnagesByMateriel = null;
    target.comment = null;
    target.confirmationView = null;
    target.formView = null;
    target.viewFlipper = null;

    // The constructor always sets the two required click views, so they are cleared without a null
    // check; the optional ones are checked first.
    confirmationClickView.setOnClickListener(null);
    confirmationClickView = null;
    if (nextClickView != null) {
      nextClickView.setOnClickListener(null);
      nextClickView = null;
    }
    if (backClickView != null) {
      backClickView.setOnClickListener(null);
      backClickView = null;
    }
    saveClickView.setOnClickListener(null);
    saveClickView = null;
  }

  /**
   * Set only when the layout has the matching button; otherwise left null.
   */
  private View nextClickView;

  private View backClickView;

  private View saveClickView;
}

/*
 * Connects the form fragment to its layout. The constructor looks up every view field by id,
 * assigns it, and wires the add and document buttons to clickAdd and clickPdf. Clicks go through
 * DebouncingOnClickListener, which ignores a click that comes too soon after the previous one.
 * unbind nulls all of those fields and detaches both listeners, and it can be called only once per
 * binding.
 */
package fr.pelbedex.netrestometier.haccp.tracprod.views.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.widgets.FaButtonView;

public class HaccpTracProdMainFormFragment_ViewBinding implements Unbinder {
  private HaccpTracProdMainFormFragment target;

  /**
   * The button views are kept so that unbind can remove the click listeners set here.
   */
  private View btnAddView;

  private View btnPdfView;

  public HaccpTracProdMainFormFragment_ViewBinding(final HaccpTracProdMainFormFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the layout lacks that id or the view has
    // another type.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvInfos = Utils.findRequiredViewAsType(source, R.id.tvInfos, "field 'tvInfos'", TextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    target.llImage = Utils.findRequiredViewAsType(source, R.id.llImage, "field 'llImage'", LinearLayout.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    // The buttons are first looked up as plain views, so the same view gets both the field
    // assignment and the click listener.
    view = Utils.findRequiredView(source, R.id.btnAdd, "field 'btnAdd' and method 'clickAdd'");
    target.btnAdd = Utils.castView(view, R.id.btnAdd, "field 'btnAdd'", FaButtonView.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPdf, "field 'btnPdf' and method 'clickPdf'");
    target.btnPdf = Utils.castView(view, R.id.btnPdf, "field 'btnPdf'", FaButtonView.class);
    btnPdfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickPdf();
      }
    });
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    target.rvProdlist = Utils.findRequiredViewAsType(source, R.id.rvProdlist, "field 'rvProdlist'", RecyclerView.class);
    target.header = Utils.findRequiredView(source, R.id.header, "field 'header'");
  }

  @Override
  public void unbind() {
    HaccpTracProdMainFormFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvInfos = null;
    target.ivDelete = null;
    target.llImage = null;
    target.ivImage = null;
    target.btnAdd = null;
    target.btnPdf = null;
    target.tvEmpty = null;
    target.rvProdlist = null;
    target.header = null;

    // Removing the listeners drops their reference to the fragment, which would otherwise stay
    // reachable from the buttons.
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    btnPdfView.setOnClickListener(null);
    btnPdfView = null;
  }
}

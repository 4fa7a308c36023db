/*
 * Binds the views of the sticker printing screen to fields of HaccpStickerBaseActivity and
 * releases them again. Construction looks each view up by id in a source view, casts it to the
 * field's type and assigns it to the activity. unbind sets the same fields to null and then lets
 * the parent binding release its own. A binding is built once and unbound once; a second unbind
 * throws.
 */
package fr.pelbedex.netrestometier.haccp.sticker.views.main;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.BaseActivity_ViewBinding;

public class HaccpStickerBaseActivity_ViewBinding extends BaseActivity_ViewBinding {
  private HaccpStickerBaseActivity target;

  /**
   * Uses the window's decor view as the lookup source, so the activity's content view must already
   * be set when this runs, or the required lookups below find nothing and throw.
   */
  public HaccpStickerBaseActivity_ViewBinding(HaccpStickerBaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HaccpStickerBaseActivity_ViewBinding(HaccpStickerBaseActivity target, View source) {
    // The parent binding fills its fields first from the same source, before this class binds its
    // own.
    super(target, source);

    this.target = target;

    // Required lookups throw IllegalStateException when the id is missing from the source view,
    // and the quoted field text goes into that message.
    target.llDeleteConfirm = Utils.findRequiredViewAsType(source, R.id.llDeleteConfirm, "field 'llDeleteConfirm'", LinearLayout.class);
    target.llPrinterClick = Utils.findRequiredViewAsType(source, R.id.llPrinterClick, "field 'llPrinterClick'", LinearLayout.class);
    // tvPrinter is the only optional lookup here: it becomes null when the layout lacks the id, so
    // code using it must check for null.
    target.tvPrinter = Utils.findOptionalViewAsType(source, R.id.tvPrinter, "field 'tvPrinter'", TextView.class);
    target.tvPrinterConfig = Utils.findRequiredViewAsType(source, R.id.tvPrinterConfig, "field 'tvPrinterConfig'", TextView.class);
    target.llPaperType = Utils.findRequiredViewAsType(source, R.id.llPaperType, "field 'llPaperType'", LinearLayout.class);
    target.tvSelectedPaperType = Utils.findRequiredViewAsType(source, R.id.tvSelectedPaperType, "field 'tvSelectedPaperType'", TextView.class);
    target.llPaperTypeClick = Utils.findRequiredViewAsType(source, R.id.llPaperTypeClick, "field 'llPaperTypeClick'", LinearLayout.class);
    target.rvPrdList = Utils.findRequiredViewAsType(source, R.id.rvPrdList, "field 'rvPrdList'", RecyclerView.class);
    target.llPooList = Utils.findRequiredViewAsType(source, R.id.llPooList, "field 'llPooList'", LinearLayout.class);
    target.btnStartPrint = Utils.findRequiredViewAsType(source, R.id.btnStartPrint, "field 'btnStartPrint'", LinearLayout.class);
    target.btnDeleteConfirmCancel = Utils.findRequiredViewAsType(source, R.id.btnDeleteConfirmCancel, "field 'btnDeleteConfirmCancel'", Button.class);
    target.btnDeleteConfirmConfirm = Utils.findRequiredViewAsType(source, R.id.btnDeleteConfirmConfirm, "field 'btnDeleteConfirmConfirm'", Button.class);
    target.llBtnAddProduit = Utils.findRequiredViewAsType(source, R.id.llBtnAddProduit, "field 'llBtnAddProduit'", LinearLayout.class);
    // The field and id names differ here (progressBar is looked up as progressBar1); renaming
    // either one means updating this line.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar'", ProgressBar.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.llSearch, "field 'llSearch'", LinearLayout.class);
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.llLoading, "field 'llLoading'", LinearLayout.class);
    target.svPrdList = Utils.findRequiredViewAsType(source, R.id.svPrdList, "field 'svPrdList'", ScrollView.class);
    // btnFilter is looked up by the id llBtnFilter, another place where the field and id names
    // don't match.
    target.btnFilter = Utils.findRequiredViewAsType(source, R.id.llBtnFilter, "field 'btnFilter'", LinearLayout.class);
    target.listProduitContainer = Utils.findRequiredViewAsType(source, R.id.listProduitContainer, "field 'listProduitContainer'", LinearLayout.class);
    target.tvEmptyList = Utils.findRequiredViewAsType(source, R.id.tvEmptyList, "field 'tvEmptyList'", TextView.class);
    target.tvEmptyProdList = Utils.findRequiredViewAsType(source, R.id.tvEmptyProdList, "field 'tvEmptyProdList'", TextView.class);
    target.llEmptyCauseNoFilter = Utils.findRequiredViewAsType(source, R.id.llEmptyCauseNoFilter, "field 'llEmptyCauseNoFilter'", LinearLayout.class);
    target.llChangeType = Utils.findRequiredViewAsType(source, R.id.llChangeType, "field 'llChangeType'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.llTitlePrdSmall = Utils.findRequiredViewAsType(source, R.id.llTitlePrdSmall, "field 'llTitlePrdSmall'", LinearLayout.class);
    target.tvTitleProdSelected = Utils.findRequiredViewAsType(source, R.id.tvTitleProdSelected, "field 'tvTitleProdSelected'", TextView.class);
    target.llTitleProdSmall = Utils.findRequiredViewAsType(source, R.id.llTitleProdSmall, "field 'llTitleProdSmall'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HaccpStickerBaseActivity target = this.target;
    // The target is cleared on the first call, so a repeated unbind finds null and fails instead
    // of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llDeleteConfirm = null;
    target.llPrinterClick = null;
    target.tvPrinter = null;
    target.tvPrinterConfig = null;
    target.llPaperType = null;
    target.tvSelectedPaperType = null;
    target.llPaperTypeClick = null;
    target.rvPrdList = null;
    target.llPooList = null;
    target.btnStartPrint = null;
    target.btnDeleteConfirmCancel = null;
    target.btnDeleteConfirmConfirm = null;
    target.llBtnAddProduit = null;
    target.progressBar = null;
    target.llSearch = null;
    target.llLoading = null;
    target.svPrdList = null;
    target.btnFilter = null;
    target.listProduitContainer = null;
    target.tvEmptyList = null;
    target.tvEmptyProdList = null;
    target.llEmptyCauseNoFilter = null;
    target.llChangeType = null;
    target.tvTitle = null;
    target.llTitlePrdSmall = null;
    target.tvTitleProdSelected = null;
    target.llTitleProdSmall = null;

    // The parent is unbound last, after this class has released its own fields.
    super.unbind();
  }
}

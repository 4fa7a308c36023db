/*
 * Wires the history dialog's eight view fields to their views by id, after the base binding has
 * wired the inherited ones, and clears them again on unbind. Each lookup is required, so a layout
 * that lacks one of these ids, or holds a view of another type under it, fails at binding time
 * instead of later.
 */
package fr.pelbedex.netrestometier.haccp.prduse.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.TitleledDialogFragment_ViewBinding;

public class PrdUseRelatedEntryHistoryDialogFragment_ViewBinding extends TitleledDialogFragment_ViewBinding
{
    private PrdUseRelatedEntryHistoryDialogFragment target;

    public PrdUseRelatedEntryHistoryDialogFragment_ViewBinding(PrdUseRelatedEntryHistoryDialogFragment target, View source)
    {
        super(target, source);
        this.target = target;

        target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
        target.llLoading = Utils.findRequiredViewAsType(source, R.id.llLoading, "field 'llLoading'", LinearLayout.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
        target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.ivPhoto, "field 'ivPhoto'", ImageView.class);
        target.tvPrdName = Utils.findRequiredViewAsType(source, R.id.tvPrdName, "field 'tvPrdName'", TextView.class);
        target.tvPrdUseType = Utils.findRequiredViewAsType(source, R.id.tvPrdUseType, "field 'tvPrdUseType'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    }

    @Override
    public void unbind()
    {
        // Keeping a local copy and nulling the field first makes a second unbind throw rather than
        // clear the views twice.
        PrdUseRelatedEntryHistoryDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvText = null;
        target.tvEmpty = null;
        target.llLoading = null;
        target.rvList = null;
        target.ivPhoto = null;
        target.tvPrdName = null;
        target.tvPrdUseType = null;
        target.tvDate = null;
        // The base fields are released last, after this class has cleared its own.
        super.unbind();
    }
}

/*
 * Binds the view fields of RdtEqFroidDetailActivity to the views of its layout and clears them
 * again. Both constructors end in the two-argument one. That constructor hands the target and root
 * view to the base binding, then resolves each field by id with a type check. unbind nulls the
 * target first, then each field it assigned, then calls the base unbind; a second call throws
 * because the target is already null.
 */
package fr.pelbedex.netrestometier.haccp.equipementfroid.views.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.BaseActivity_ViewBinding;

public class RdtEqFroidDetailActivity_ViewBinding extends BaseActivity_ViewBinding
{
    /**
     * Null once unbind has run; the guard in unbind relies on this.
     */
    private RdtEqFroidDetailActivity target;

    public RdtEqFroidDetailActivity_ViewBinding(RdtEqFroidDetailActivity target)
    {
        // With no root given, the window's decor view is searched, so the activity's content must
        // be in place before this binding is made.
        this(target, target.getWindow().getDecorView());
    }

    public RdtEqFroidDetailActivity_ViewBinding(RdtEqFroidDetailActivity target, View source)
    {
        // The base binding is set up from the same target and source before this class assigns its
        // own fields.
        super(target, source);

        this.target = target;

        // Every lookup here is required: a missing id, or a view of another class, throws
        // IllegalStateException whose message includes the quoted field description.
        target.tvheaderText = Utils.findRequiredViewAsType(source, R.id.tvheaderText, "field 'tvheaderText'", TextView.class);
        target.llEqPrev = Utils.findRequiredViewAsType(source, R.id.llEqPrev, "field 'llEqPrev'", LinearLayout.class);
        target.tvEqPrev = Utils.findRequiredViewAsType(source, R.id.tvEqPrev, "field 'tvEqPrev'", TextView.class);
        target.llEqNext = Utils.findRequiredViewAsType(source, R.id.llEqNext, "field 'llEqNext'", LinearLayout.class);
        target.tvEqNext = Utils.findRequiredViewAsType(source, R.id.tvEqNext, "field 'tvEqNext'", TextView.class);
        // The layout id is spelled ivEqpicture while the field and its description use
        // ivEqPicture, so renaming either side must keep the id reference as written.
        target.ivEqPicture = Utils.findRequiredViewAsType(source, R.id.ivEqpicture, "field 'ivEqPicture'", ImageView.class);
        target.llStatusInfos = Utils.findRequiredViewAsType(source, R.id.llStatusInfos, "field 'llStatusInfos'", LinearLayout.class);
        target.llStatusOK = Utils.findRequiredViewAsType(source, R.id.llStatusOK, "field 'llStatusOK'", LinearLayout.class);
        target.llStatusKO = Utils.findRequiredViewAsType(source, R.id.llStatusKO, "field 'llStatusKO'", LinearLayout.class);
        target.llStatusAno = Utils.findRequiredViewAsType(source, R.id.llStatusAno, "field 'llStatusAno'", LinearLayout.class);
        target.llTempMerc = Utils.findRequiredViewAsType(source, R.id.llTempMerc, "field 'llTempMerc'", LinearLayout.class);
        target.llTempMercClick = Utils.findRequiredViewAsType(source, R.id.llTempMercClick, "field 'llTempMercClick'", LinearLayout.class);
        target.tvTempMerc = Utils.findRequiredViewAsType(source, R.id.tvTempMerc, "field 'tvTempMerc'", TextView.class);
        target.llTempNum = Utils.findRequiredViewAsType(source, R.id.llTempNum, "field 'llTempNum'", LinearLayout.class);
        target.llTempNumClick = Utils.findRequiredViewAsType(source, R.id.llTempNumClick, "field 'llTempNumClick'", LinearLayout.class);
        target.tvTempNum = Utils.findRequiredViewAsType(source, R.id.tvTempNum, "field 'tvTempNum'", TextView.class);
        // llNoData is looked up as RelativeLayout, not LinearLayout as its prefix suggests, so the
        // field's declared type and the layout element have to stay RelativeLayout.
        target.llNoData = Utils.findRequiredViewAsType(source, R.id.llNoData, "field 'llNoData'", RelativeLayout.class);
        target.llNoDataClick = Utils.findRequiredViewAsType(source, R.id.llNoDataClick, "field 'llNoDataClick'", LinearLayout.class);
        // cbNoData is the only CheckBox binding in this class.
        target.cbNoData = Utils.findRequiredViewAsType(source, R.id.cbNoData, "field 'cbNoData'", CheckBox.class);
        target.llAnoExists = Utils.findRequiredViewAsType(source, R.id.llAnoExists, "field 'llAnoExists'", LinearLayout.class);
        target.tvAnoExists = Utils.findRequiredViewAsType(source, R.id.tvAnoExists, "field 'tvAnoExists'", TextView.class);
        target.tvAnoExistsBefore = Utils.findRequiredViewAsType(source, R.id.tvAnoExistsBefore, "field 'tvAnoExistsBefore'", TextView.class);
        target.tvAnoJustClosed = Utils.findRequiredViewAsType(source, R.id.tvAnoJustClosed, "field 'tvAnoJustClosed'", TextView.class);
        target.llAnoCreate = Utils.findRequiredViewAsType(source, R.id.llAnoCreate, "field 'llAnoCreate'", LinearLayout.class);
        target.llAnoAdd = Utils.findRequiredViewAsType(source, R.id.llAnoAdd, "field 'llAnoAdd'", LinearLayout.class);
        target.llAnoView = Utils.findRequiredViewAsType(source, R.id.llAnoView, "field 'llAnoView'", LinearLayout.class);
        target.llSign = Utils.findRequiredViewAsType(source, R.id.llSign, "field 'llSign'", LinearLayout.class);
        target.tvSign = Utils.findRequiredViewAsType(source, R.id.tvSign, "field 'tvSign'", TextView.class);
    }

    @Override
    public void unbind()
    {
        // Copying to a local before clearing this.target lets the fields below be nulled while
        // making any later unbind fail at the null check.
        RdtEqFroidDetailActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The activity keeps no view references after this; reads of these fields afterwards
        // return null.
        target.tvheaderText = null;
        target.llEqPrev = null;
        target.tvEqPrev = null;
        target.llEqNext = null;
        target.tvEqNext = null;
        target.ivEqPicture = null;
        target.llStatusInfos = null;
        target.llStatusOK = null;
        target.llStatusKO = null;
        target.llStatusAno = null;
        target.llTempMerc = null;
        target.llTempMercClick = null;
        target.tvTempMerc = null;
        target.llTempNum = null;
        target.llTempNumClick = null;
        target.tvTempNum = null;
        target.llNoData = null;
        target.llNoDataClick = null;
        target.cbNoData = null;
        target.llAnoExists = null;
        target.tvAnoExists = null;
        target.tvAnoExistsBefore = null;
        target.tvAnoJustClosed = null;
        target.llAnoCreate = null;
        target.llAnoAdd = null;
        target.llAnoView = null;
        target.llSign = null;
        target.tvSign = null;

        // Base fields are released after this class's own, mirroring construction.
        super.unbind();
    }

}

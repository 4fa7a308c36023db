/*
 * Binds the detail screen's views to its fields and releases them. The constructor passes the
 * target and source view to the base binding, then looks up each required view by id in the source
 * and assigns it to the matching field. unbind() works only once: it forgets the target, nulls
 * every field it set, then lets the base class clear its own bindings.
 */
package fr.pelbedex.netrestometier.haccp.temperaturechange;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.views.BaseActivity_ViewBinding;
import fr.pelbedex.netrestometier.views.widgets.NumpadButtonView2;

public class TemperatureChangeProcessDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
    private TemperatureChangeProcessDetailActivity target;

    public TemperatureChangeProcessDetailActivity_ViewBinding(TemperatureChangeProcessDetailActivity target) {
        // Without an explicit source, views are searched in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public TemperatureChangeProcessDetailActivity_ViewBinding(TemperatureChangeProcessDetailActivity target, View source) {
        // The base binding runs first and binds the fields shared with the base screen.
        super(target, source);

        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view has another type; the
        // quoted field name is used in that error message.
        target.tvheaderText = Utils.findRequiredViewAsType(source, R.id.tvheaderText, "field 'tvheaderText'", TextView.class);
        target.ivBackdrop = Utils.findRequiredViewAsType(source, R.id.backdrop, "field 'ivBackdrop'", ImageView.class);
        target.ivPicture = Utils.findRequiredViewAsType(source, R.id.ivPicture, "field 'ivPicture'", ImageView.class);
        target.rgMethodeChoice = Utils.findRequiredViewAsType(source, R.id.rgMethodeChoice, "field 'rgMethodeChoice'", RadioGroup.class);
        target.llDelete = Utils.findRequiredViewAsType(source, R.id.llDelete, "field 'llDelete'", LinearLayout.class);
        target.llStatusContainer = Utils.findRequiredViewAsType(source, R.id.llStatusContainer, "field 'llStatusContainer'", LinearLayout.class);
        target.tvStatusTitle = Utils.findRequiredViewAsType(source, R.id.tvStatusTitle, "field 'tvStatusTitle'", TextView.class);
        target.ivStatusIcon = Utils.findRequiredViewAsType(source, R.id.ivStatusIcon, "field 'ivStatusIcon'", ImageView.class);
        target.tvStatusText = Utils.findRequiredViewAsType(source, R.id.tvStatusText, "field 'tvStatusText'", TextView.class);
        target.llInfoSection = Utils.findRequiredViewAsType(source, R.id.llInfoSection, "field 'llInfoSection'", LinearLayout.class);
        target.llInfoContainer = Utils.findRequiredViewAsType(source, R.id.llInfoContainer, "field 'llInfoContainer'", LinearLayout.class);
        target.llIconAttachmentsClick = Utils.findRequiredViewAsType(source, R.id.llIconAttachmentsClick, "field 'llIconAttachmentsClick'", LinearLayout.class);
        target.llBtnStart = Utils.findRequiredViewAsType(source, R.id.llBtnStart, "field 'llBtnStart'", LinearLayout.class);
        target.llBtnStartManual = Utils.findRequiredViewAsType(source, R.id.llBtnStartManual, "field 'llBtnStartManual'", LinearLayout.class);
        target.llQte = Utils.findRequiredViewAsType(source, R.id.llQte, "field 'llQte'", LinearLayout.class);
        target.llQteClick = Utils.findRequiredViewAsType(source, R.id.llQteClick, "field 'llQteClick'", LinearLayout.class);
        target.tvMandatoryQte = Utils.findRequiredViewAsType(source, R.id.tvMandatoryQte, "field 'tvMandatoryQte'", TextView.class);
        target.tvQte = Utils.findRequiredViewAsType(source, R.id.tvQte, "field 'tvQte'", TextView.class);
        target.llTimerRunning = Utils.findRequiredViewAsType(source, R.id.llTimerRunning, "field 'llTimerRunning'", LinearLayout.class);
        target.tvTimerRunning = Utils.findRequiredViewAsType(source, R.id.tvTimerRunning, "field 'tvTimerRunning'", TextView.class);
        target.llTimerOver = Utils.findRequiredViewAsType(source, R.id.llTimerOver, "field 'llTimerOver'", LinearLayout.class);
        target.tvTimerOverText = Utils.findRequiredViewAsType(source, R.id.tvTimerOverText, "field 'tvTimerOverText'", TextView.class);
        target.llBtnStop = Utils.findRequiredViewAsType(source, R.id.llBtnStop, "field 'llBtnStop'", LinearLayout.class);
        target.llTimerFinish = Utils.findRequiredViewAsType(source, R.id.llTimerFinish, "field 'llTimerFinish'", LinearLayout.class);
        target.tvFinishedTimeStart = Utils.findRequiredViewAsType(source, R.id.tvFinishedTimeStart, "field 'tvFinishedTimeStart'", TextView.class);
        target.tvFinishedTimeEnd = Utils.findRequiredViewAsType(source, R.id.tvFinishedTimeEnd, "field 'tvFinishedTimeEnd'", TextView.class);
        target.tvFinishedTempStart = Utils.findRequiredViewAsType(source, R.id.tvFinishedTempStart, "field 'tvFinishedTempStart'", TextView.class);
        // This view is bound as a NumpadButtonView2, so the target field must accept that type
        // despite its name.
        target.tvFinishedTempEnd = Utils.findRequiredViewAsType(source, R.id.tvFinishedTempEnd, "field 'tvFinishedTempEnd'", NumpadButtonView2.class);
        target.tvFinishedDuration = Utils.findRequiredViewAsType(source, R.id.tvFinishedDuration, "field 'tvFinishedDuration'", TextView.class);
        target.tvFinishedDateStart = Utils.findRequiredViewAsType(source, R.id.tvFinishedDateStart, "field 'tvFinishedDateStart'", TextView.class);
        target.llTempEndClick = Utils.findRequiredViewAsType(source, R.id.llTempEndClick, "field 'llTempEndClick'", LinearLayout.class);
        target.llAno = Utils.findRequiredViewAsType(source, R.id.llAno, "field 'llAno'", LinearLayout.class);
        target.tvMethodTitle = Utils.findRequiredViewAsType(source, R.id.tvMethodTitle, "field 'tvMethodTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        TemperatureChangeProcessDetailActivity target = this.target;
        // A second unbind() call finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is forgotten before the fields are cleared, so any later call is rejected.
        this.target = null;

        target.tvheaderText = null;
        target.ivBackdrop = null;
        target.ivPicture = null;
        target.rgMethodeChoice = null;
        target.llDelete = null;
        target.llStatusContainer = null;
        target.tvStatusTitle = null;
        target.ivStatusIcon = null;
        target.tvStatusText = null;
        target.llInfoSection = null;
        target.llInfoContainer = null;
        target.llIconAttachmentsClick = null;
        target.llBtnStart = null;
        target.llBtnStartManual = null;
        target.llQte = null;
        target.llQteClick = null;
        target.tvMandatoryQte = null;
        target.tvQte = null;
        target.llTimerRunning = null;
        target.tvTimerRunning = null;
        target.llTimerOver = null;
        target.tvTimerOverText = null;
        target.llBtnStop = null;
        target.llTimerFinish = null;
        target.tvFinishedTimeStart = null;
        target.tvFinishedTimeEnd = null;
        target.tvFinishedTempStart = null;
        target.tvFinishedTempEnd = null;
        target.tvFinishedDuration = null;
        target.tvFinishedDateStart = null;
        target.llTempEndClick = null;
        target.llAno = null;
        target.tvMethodTitle = null;

        // The base class clears its bindings after this class's own fields are released.
        super.unbind();
    }
}

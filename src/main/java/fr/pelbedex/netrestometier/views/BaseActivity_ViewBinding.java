/*
 * Binds the app_bar toolbar of a BaseActivity and clears it again on unbind.
 */
package fr.pelbedex.netrestometier.views;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.pelbedex.netrestometier.R;

/**
 * BaseActivity Binding
 */
public class BaseActivity_ViewBinding implements Unbinder {

    private BaseActivity target;

    public BaseActivity_ViewBinding(BaseActivity activity) {
        // Without an explicit source, the window's decor view is searched.
        this(activity, activity.getWindow().getDecorView());
    }

    public BaseActivity_ViewBinding(BaseActivity targetActivity, View source) {
        this.target = targetActivity;
        // Optional lookup: a layout without app_bar leaves toolbar null instead of failing.
        targetActivity.toolbar = Utils.findOptionalViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        BaseActivity targetActivity = this.target;
        // A second unbind throws.
        if (targetActivity == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        targetActivity.toolbar = null;
    }
}

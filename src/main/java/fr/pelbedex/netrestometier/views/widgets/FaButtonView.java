/*
 * Compound button made of an icon and a label, inflated from key_value_layout and configured from
 * FaButton XML attributes. Clicks are detected by hand in dispatchTouchEvent and dispatchKeyEvent.
 * They go to a listener stored by the overridden setOnClickListener, which never registers it with
 * the base View. setEnabled keeps clickability in step with the enabled state, and both dispatch
 * checks skip disabled buttons.
 */
package fr.pelbedex.netrestometier.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.pelbedex.netrestometier.R;

public class FaButtonView extends LinearLayout {
    private TextView tvLabel;
    private ImageView ivIcon;
    private String label = "";
    private Drawable icon = null;
    private OnClickListener listener;

    /**
     * Instances created in code skip initViews, so the label and icon views stay null and the
     * setters only store their values.
     */
    public FaButtonView(Context context) {
        super(context);
    }

    public FaButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    /**
     * defStyle is not used, and this constructor defers to the two-argument one.
     */
    public FaButtonView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // An ACTION_UP counts as a click only when the button is enabled and the finger is lifted
        // on the view.
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null && isEnabled()
                && event.getX() >= 0 && event.getX() < getWidth() && event.getY() >= 0 && event.getY() < getHeight()) {
            listener.onClick(this);
        }

        // The event still reaches the children and normal handling after the click fires.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key release of DPAD center or Enter counts as a click, so holding a key fires
        // once.
        if (event.getAction() == KeyEvent.ACTION_UP && isEnabled()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                if (listener != null) {
                    listener.onClick(this);
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        listener = l;
    }

    private void initViews(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.FaButton,
                0, 0
        );
        Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");

        try {
            // Attribute index 1 is the label and index 0 the icon. Recycling in finally releases
            // the TypedArray even if a read throws.
            label = a.getString(1);
            if (a.hasValue(0)) {
                icon = a.getDrawable(0);

            }
        } finally {
            a.recycle();
        }

        LayoutInflater.from(context).inflate(R.layout.key_value_layout, this);

        ivIcon = (ImageView) findViewById(R.id.ivIcon);
        // Without an icon attribute the default add icon is shown. A missing label shows
        // placeholder text, while getLabel still returns null.
        if (icon == null) {
            ivIcon.setImageResource(R.drawable.icon_add);
        } else ivIcon.setImageDrawable(icon);

        tvLabel = (TextView) findViewById(R.id.tvLabel);
        if (label != null) {
            tvLabel.setText(label);
        } else {
            tvLabel.setText("Button label");
        }
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        if (ivIcon != null) {
            ivIcon.setImageDrawable(this.icon);
        }
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
        if(tvLabel!=null){
            tvLabel.setText(label);
        }

    }

    @Override
    public void setEnabled(boolean enabled) {
        setClickable(enabled);
        super.setEnabled(enabled);
    }
}

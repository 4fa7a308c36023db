/*
 * Compound button that inflates an icon and a label from XML attributes and handles clicks itself.
 * setOnClickListener keeps the listener in a field instead of handing it to the superclass, and
 * the overridden touch and key dispatch call it directly on release while still passing the event
 * on. setEnabled ties clickability to the enabled state, and both dispatch paths check isEnabled
 * before calling the listener. Only the constructors taking an AttributeSet inflate the layout;
 * the context-only one leaves the icon and label views unset.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.pelbedex.netrestometier.R;

public class SmallFaButtonView extends LinearLayout {

    private String label = "";
    private Drawable icon = null;
    /**
     * Not handed to the superclass, so the framework's own click handling does not call it; only
     * the dispatch overrides below do.
     */
    private View.OnClickListener listener;

    private ImageView ivIcon;
    private TextView tvLabel;

    public SmallFaButtonView(Context context) {
        super(context);
    }

    /**
     * defStyle is ignored; this delegates to the two-argument constructor, which inflates the
     * views.
     */
    public SmallFaButtonView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public SmallFaButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            // ACTION_UP fires the listener only when the button is enabled and the finger is lifted
            // on the view; a cancel never does.
            case MotionEvent.ACTION_UP: {
                // Coordinates are relative to this view and the range is half-open: with a width
                // of 200, x from 0 up to just under 200 counts, while x = 200 does not.
                if (this.listener != null && isEnabled()
                        && ev.getX() >= 0 && ev.getX() < getWidth() && ev.getY() >= 0 && ev.getY() < getHeight()) {
                    this.listener.onClick(this);
                }
                break;
            }
        }
        // The event is still passed on after the listener runs, so child views and the base class
        // see every touch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getAction()) {
            case KeyEvent.ACTION_UP: {
                // Only the center and enter keys count as a press, and only when released on an
                // enabled button.
                if (isEnabled() && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (this.listener != null) {
                        this.listener.onClick(this);
                    }
                }
                break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.listener = l;
    }

    private void initViews(Context context, AttributeSet attrs) {
        // Read the attributes passed from the XML file, as well as the font from the
        // assets folder.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FaButton, 0, 0);
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");

        try {
            // index 1: label, index 0: icon
            label = a.getString(1);
            if (a.hasValue(0)) {
                icon = a.getDrawable(0);
            }
        } finally {
            a.recycle();
        }

        // Inflates small_key_value_layout into this view, which must provide ivIcon and tvLabel.
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.small_key_value_layout, this);

        ivIcon = findViewById(R.id.ivIcon);
        // When no icon attribute is set, icon_add is shown but the icon field stays null, so
        // getIcon returns null in that case.
        if (icon == null) {
            ivIcon.setImageResource(R.drawable.icon_add);
        } else {
            ivIcon.setImageDrawable(icon);
        }

        tvLabel = findViewById(R.id.tvLabel);
        // Likewise a missing label shows "Button label" on screen while the label field, and so
        // getLabel, stays null.
        if (label != null) {
            tvLabel.setText(label);
        } else {
            tvLabel.setText("Button label");
        }

    }

    public Drawable getIcon() {
        return icon;
    }

    /**
     * The null check covers a view made with the context-only constructor, where no layout was
     * inflated; the value is still kept for getIcon.
     */
    public void setIcon(Drawable icon) {
        this.icon = icon;
        if (this.ivIcon != null) {
            this.ivIcon.setImageDrawable(icon);
        }
    }

    public String getLabel() {
        return label;
    }

    /**
     * As with setIcon, the text is kept for getLabel even when no label view exists to show it.
     */
    public void setLabel(String label) {
        this.label = label;
        if (this.tvLabel != null) {
            this.tvLabel.setText(label);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Clickability follows enabled; the touch and key dispatch above skip the listener when
        // disabled.
        setClickable(enabled);
        super.setEnabled(enabled);
    }

}

/*
 * Grid that, when its height is wrap_content, measures tall enough to lay out every row at once
 * instead of limiting itself to the space offered.
 */
package fr.pelbedex.netrestometier.haccp.etalonnage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class MyMethodeGridView extends GridView {

    public MyMethodeGridView(Context context) {
        super(context);
    }

    public MyMethodeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyMethodeGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = heightMeasureSpec;
        // En wrap_content, la grille prend toute la hauteur de son contenu
        if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // The size is shifted right by two because a MeasureSpec packs its mode into the top
            // two bits. AT_MOST with this huge bound lets GridView report its full content height.
            expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

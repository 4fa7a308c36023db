// Stand-in for com.beloo.widget:ChipsLayoutManager (not served by Maven Central): only the members
// that the app calls, written from its callers.
package com.beloo.widget.chipslayoutmanager.gravity;

/**
 * Gives the horizontal gravity (Gravity.LEFT, RIGHT or CENTER_HORIZONTAL) of the row that starts
 * with the item at this position.
 */
public interface IChildGravityResolver {

    int getItemGravity(int position);
}

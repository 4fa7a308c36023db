/*
 * Switches a status icon between its normal drawable and its white variant when a row's selection
 * state changes, using the ImageView tag to know which icon is shown.
 */
package fr.pelbedex.netrestometier.haccp.tools;

import android.content.Context;
import android.widget.ImageView;

import fr.pelbedex.netrestometier.R;

/**
 * Holds only a static helper.
 */
public final class HaccpUIHelper {

    /**
     * The tag must hold the drawable's resource id as an Integer. Because the tag is never
     * changed, both variants of a pair keep matching and the icon can be toggled any number of
     * times: a tag of icon_ok gives icon_ok_white when selected and icon_ok when not.
     */
    public static void switchImageViewWithItemSelection(Context mContext, ImageView imageView, boolean selected){

        // A view without a tag is left as it is.
        if(imageView.getTag() != null) {
            if (selected) {
                // Each branch accepts either variant of a pair, so a tag equal to any other
                // resource id, or holding a non-Integer object, leaves the image unchanged.
                if (imageView.getTag().equals(R.drawable.icon_ok) || imageView.getTag().equals(R.drawable.icon_ok_white)) {
                    imageView.setImageResource(R.drawable.icon_ok_white);
                } else if (imageView.getTag().equals(R.drawable.icon_wrong) || imageView.getTag().equals(R.drawable.icon_wrong_white)) {
                    imageView.setImageResource(R.drawable.icon_wrong_white);
                } else if (imageView.getTag().equals(R.drawable.icon_warning) || imageView.getTag().equals(R.drawable.icon_warning_white)) {
                    imageView.setImageResource(R.drawable.icon_warning_white);
                } else if (imageView.getTag().equals(R.drawable.icon_clock_blue) || imageView.getTag().equals(R.drawable.icon_clock_white)) {
                    imageView.setImageResource(R.drawable.icon_clock_white);
                } else if (imageView.getTag().equals(R.drawable.icon_question) || imageView.getTag().equals(R.drawable.icon_question_white)) {
                    imageView.setImageResource(R.drawable.icon_question_white);
                } else if (imageView.getTag().equals(R.drawable.icon_warning_close) || imageView.getTag().equals(R.drawable.icon_warning_close_white)) {
                    imageView.setImageResource(R.drawable.icon_warning_close_white);
                }

            } else {
                // The unselected branch maps each pair back to its normal drawable; for the clock
                // pair this is icon_clock_blue.
                if (imageView.getTag().equals(R.drawable.icon_ok) || imageView.getTag().equals(R.drawable.icon_ok_white)) {
                    imageView.setImageResource(R.drawable.icon_ok);

                } else if (imageView.getTag().equals(R.drawable.icon_wrong) || imageView.getTag().equals(R.drawable.icon_wrong_white)) {
                    imageView.setImageResource(R.drawable.icon_wrong);

                } else if (imageView.getTag().equals(R.drawable.icon_warning) || imageView.getTag().equals(R.drawable.icon_warning_white)) {
                    imageView.setImageResource(R.drawable.icon_warning);

                } else if (imageView.getTag().equals(R.drawable.icon_clock_blue) || imageView.getTag().equals(R.drawable.icon_clock_white)) {
                    imageView.setImageResource(R.drawable.icon_clock_blue);

                } else if (imageView.getTag().equals(R.drawable.icon_question) || imageView.getTag().equals(R.drawable.icon_question_white)) {
                    imageView.setImageResource(R.drawable.icon_question);

                } else if (imageView.getTag().equals(R.drawable.icon_warning_close) || imageView.getTag().equals(R.drawable.icon_warning_close_white)) {
                    imageView.setImageResource(R.drawable.icon_warning_close);

                }
            }
        }

    }

}

/*
 * Receives the source view and the confirmed value when a dialog is validated.
 */
package fr.pelbedex.netrestometier.views.listeners;

import android.view.View;

public interface DialogListener {
    void onValid(View v, String value);
}

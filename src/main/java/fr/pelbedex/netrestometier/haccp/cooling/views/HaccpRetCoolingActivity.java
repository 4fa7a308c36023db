/*
 * Adds nothing of its own; its list and form behaviour comes from RetListFormBaseActivity.
 */
package fr.pelbedex.netrestometier.haccp.cooling.views;

import fr.pelbedex.netrestometier.views.RetListFormBaseActivity;

public class HaccpRetCoolingActivity extends RetListFormBaseActivity {
}

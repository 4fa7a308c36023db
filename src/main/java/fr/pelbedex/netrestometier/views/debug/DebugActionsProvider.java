package fr.pelbedex.netrestometier.views.debug;

import java.util.ArrayList;

/**
 * Gives the debug action groups of a module.
 */
public interface DebugActionsProvider {

    ArrayList<DebugActionGroup> getActionList();
}

package fr.pelbedex.netrestometier.test;

import android.content.Context;

import fr.pelbedex.netrestometier.Toaster;

/**
 * helper actions for debugging
 *
 */
public class DebugActionUtils {


    /**
     * default handler for debugger tab actions
     *
     * @param context context
     * @param params  params, first one is the operation result
     */
    public static void doDefaultFinish(Context context, Object[] params) {
        // params[0] must hold a Boolean. The cast unboxes it, so an empty array, a null or a
        // non-Boolean first element throws instead of showing a toast.
        if ((boolean) params[0]) {
            Toaster.message(context, "operation effectuee");

        } else {
            Toaster.messageLong(context, "Erreur lors de l'operation");
        }

    }


}

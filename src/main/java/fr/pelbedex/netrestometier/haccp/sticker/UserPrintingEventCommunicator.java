/*
 * Abstract callback whose onUpdate receives a progress value and a message.
 */
package fr.pelbedex.netrestometier.haccp.sticker;

public abstract class UserPrintingEventCommunicator {

    public abstract void onUpdate(int progress, String message);
}

/*
 * Declares start and end notifications for comment editing, each receiving a callback and text.
 */
package fr.pelbedex.netrestometier.dialogs;

import fr.pelbedex.netrestometier.CallBack;

public interface DialogCommentCommunicator {

        public void onStartEditComment(CallBack callBack, String edText);

        public void onEndEditComment(CallBack callBack, String edText);
}

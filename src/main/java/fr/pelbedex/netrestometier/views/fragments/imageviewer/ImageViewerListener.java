/*
 * Callback the image viewer invokes when its next or previous arrow is tapped.
 */
package fr.pelbedex.netrestometier.views.fragments.imageviewer;

public interface ImageViewerListener {
    void onNext();

    void onPrevious();
}

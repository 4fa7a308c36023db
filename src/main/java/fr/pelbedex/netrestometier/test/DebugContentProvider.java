package fr.pelbedex.netrestometier.test;

/**
 * content interface of pelbedex data for debug purpose
 *
 */
public interface DebugContentProvider {

    /**
     * Returns an HTML fragment that the fragment places inside the body element, so it should not
     * contain html or body tags of its own.
     */
    String getContent();
}

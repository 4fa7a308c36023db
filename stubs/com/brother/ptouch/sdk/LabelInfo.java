// Stand-in for the Brother printer SDK: the labels the QL printers take.
package com.brother.ptouch.sdk;

public class LabelInfo {

    /**
     * QL series labels: W62 continuous 62mm, W62RB continuous 62mm black and red, W62H29 62x29mm
     * die-cut.
     */
    public enum QL700 { W62, W62RB, W62H29 }
}

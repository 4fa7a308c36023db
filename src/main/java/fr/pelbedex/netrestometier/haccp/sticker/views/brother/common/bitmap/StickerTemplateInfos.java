/*
 * Carries the values a sticker generator reads: user, product name, two calendars, display flags,
 * paper size and ratio, a lot number and an optional stock temperature pair. It is a mutable bean
 * without validation. The fields are package-private, so code in the same package can read them
 * without the accessors.
 */
package fr.pelbedex.netrestometier.haccp.sticker.views.brother.common.bitmap;

import java.util.Calendar;

public class StickerTemplateInfos {

    String user;
    String prdName;
    Calendar calFab;
    Calendar calDlc;
    boolean isDisplayDlcHours;
    boolean isPaperColored;
    /**
     * Paper width; the ThreeLines generators multiply it by 10 to get the bitmap width in pixels,
     * so 62 gives 620.
     */
    int paperW;
    int paperH;
    /**
     * Divisor for the bitmap height (width / ratio), so it must be non-zero; with width 620 and
     * ratio 3.1 the height is 200.
     */
    float paperRatio;
    String numLot;
    Double[] tempStock;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPrdName() {
        return prdName;
    }

    public void setPrdName(String prdName) {
        this.prdName = prdName;
    }

    public Calendar getCalFab() {
        return calFab;
    }

    public void setCalFab(Calendar calFab) {
        this.calFab = calFab;
    }

    public Calendar getCalDlc() {
        return calDlc;
    }

    public void setCalDlc(Calendar calDlc) {
        this.calDlc = calDlc;
    }

    public boolean isDisplayDlcHours() {
        return isDisplayDlcHours;
    }

    public void setDisplayDlcHours(boolean isDisplayDlcHours) {
        this.isDisplayDlcHours = isDisplayDlcHours;
    }

    public boolean isPaperColored() {
        return isPaperColored;
    }

    public void setPaperColored(boolean isPaperColored) {
        this.isPaperColored = isPaperColored;
    }

    public int getPaperW() {
        return paperW;
    }

    public void setPaperW(int paperW) {
        this.paperW = paperW;
    }

    public int getPaperH() {
        return paperH;
    }

    public void setPaperH(int paperH) {
        this.paperH = paperH;
    }

    public float getPaperRatio() {
        return paperRatio;
    }

    public void setPaperRatio(float paperRatio) {
        this.paperRatio = paperRatio;
    }

    public String getNumLot() {
        return numLot;
    }

    public void setNumLot(String numLot) {
        this.numLot = numLot;
    }

    public Double[] getTempStock() {
        return tempStock;
    }

    public void setTempStock(Double[] tempStock) {
        this.tempStock = tempStock;
    }
}

/*
 * Lists the supported label printer models. Each model carries a display label and a short
 * model-number string.
 */
package fr.pelbedex.netrestometier.haccp.sticker;

public enum PrinterModel {

    /**
     * modelNumber is the digit group taken from the label, for example "720" for the Brother
     * QL720NW.
     */
    EPSON_LW600P("Epson LW600P", "600"),
    BROTHERQL720NW("Brother QL720NW", "720"),
    BROTHERQL820NWB("Brother QL820NWB", "820"),
    BROTHERTD2120N("Brother TD2120N", "2120") ;

    String label;
    String modelNumber;

    PrinterModel(String label, String modelNumber) {
        this.label = label;
        this.modelNumber = modelNumber;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public String getLabel() {
        return label;
    }
}

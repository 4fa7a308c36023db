/*
 * Row model for the adapter: the process object, which is null when none exists yet, plus its id,
 * the product-use data and an optional picture.
 */
package fr.pelbedex.netrestometier.haccp.temperaturechange;

import android.graphics.Bitmap;

import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;

public class TemperatureChangeProcessListItem {

  public TemperatureChangeProcessObject obj;
  public Long id;
  public HaccpPrdUseTemperature prdUse;
  public Bitmap prdPictureBitmap;

  public Long getId() {
    return id;
  }
}

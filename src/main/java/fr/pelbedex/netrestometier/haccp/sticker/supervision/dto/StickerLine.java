/*
 * Holds one supervision row: a date, a service and the sticker records for that pair. The adapter
 * uses the date and service name as the row header and sums prints from the stickers. The sticker
 * list starts empty, so a new line can be iterated without a null check unless setStickers is
 * given null.
 */
package fr.pelbedex.netrestometier.haccp.sticker.supervision.dto;

import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviStickerObject;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviStickerService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StickerLine {

    private Date date;
    private SuiviStickerService service;
    private List<SuiviStickerObject> stickers = new ArrayList<>();

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public List<SuiviStickerObject> getStickers() {
        return stickers;
    }

    public void setStickers(List<SuiviStickerObject> stickers) {
        this.stickers = stickers;
    }

    public SuiviStickerService getService() {
        return service;
    }

    public void setService(SuiviStickerService service) {
        this.service = service;
    }
}

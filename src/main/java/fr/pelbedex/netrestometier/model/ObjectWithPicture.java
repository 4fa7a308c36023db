/*
 * Lets callers read an object's id and read or replace its picture URL.
 */
package fr.pelbedex.netrestometier.model;

public interface ObjectWithPicture {

    Long getId();

    String getPictureUrl();

    void setPictureUrl(String pictureUrl);
}

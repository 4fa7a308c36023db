/*
 * Tags a PND entry photo as belonging to its signature or its check.
 */
package fr.pelbedex.netrestometier.haccp.pnd.model;

 public enum HaccpPndEntryPhotoType
{
    SIGN, CHECK
}

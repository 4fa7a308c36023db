/*
 * Two plain constants, PHOTO and NUMERIC_VALUE, with no fields or behaviour.
 */
package fr.pelbedex.netrestometier.haccp.hdf.model;

public enum HdfMethod {
    PHOTO,
    NUMERIC_VALUE
}

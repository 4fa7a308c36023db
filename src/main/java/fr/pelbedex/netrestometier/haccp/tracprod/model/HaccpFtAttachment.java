package fr.pelbedex.netrestometier.haccp.tracprod.model;

import fr.pelbedex.netrestometier.haccp.prduse.model.PrdUseAttachment;

/**
 * A document attached to a technical sheet (FT): the same fields as a product use's document
 * (name, download URL, server date, local copy), stored in the sheets' own list.
 */
public class HaccpFtAttachment extends PrdUseAttachment {
}

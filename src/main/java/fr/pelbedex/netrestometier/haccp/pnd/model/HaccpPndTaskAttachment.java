package fr.pelbedex.netrestometier.haccp.pnd.model;

import fr.pelbedex.netrestometier.db.DataObject;
import fr.pelbedex.netrestometier.haccp.prduse.model.PrdUseAttachment;

/**
 * A document attached to a cleaning task (PND): the same fields as a product use's document
 * (name, download URL, server date, local copy), stored in the cleaning plan's own list.
 */
public class HaccpPndTaskAttachment extends PrdUseAttachment implements DataObject {
}

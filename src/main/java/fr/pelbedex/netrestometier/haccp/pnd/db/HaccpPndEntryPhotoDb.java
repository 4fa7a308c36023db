/*
 * Contract for storing photos attached to cleaning entries: adding, committing, merging an
 * imported list and filling an entry's signed and checked photos.
 */
package fr.pelbedex.netrestometier.haccp.pnd.db;

import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndEntry;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndEntryPhoto;

import java.util.List;

public interface HaccpPndEntryPhotoDb {

	void add(HaccpPndEntryPhoto haccpPndEntryPhoto);

	void commit();

	void updateWith(List<HaccpPndEntryPhoto> list);

	void fetchPhotoToEntry(HaccpPndEntry entry);

}

/*
 * Contract for attachments of cleaning tasks: looking them up by task id, adding one, deleting all
 * of a task's attachments, and committing.
 */
package fr.pelbedex.netrestometier.haccp.pnd.db;

import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndTaskAttachment;

import java.util.List;

public interface HaccpPndTaskAttachmentDb {

	public List<HaccpPndTaskAttachment> getAttachments(Long idTask);

	public void addAttachment(HaccpPndTaskAttachment attachment);

	public void deleteByIdTask(Long idTask);

	public void commit();

}

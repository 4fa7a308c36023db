/*
 * Storage contract for HaccpPrdRdm entries, each tied to a product id. It covers reading and
 * replacing the whole list, lookups by entry id or product id, creation from a product name,
 * deletion by product, usage checks and moving entries from one HaccpPrd to another, with commit
 * to persist.
 */
package fr.pelbedex.netrestometier.haccp.rdm.db;

import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUse;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpPrdRdm;

import java.util.List;

public interface HaccpPrdRdmDb 
{
	public void fetchPrd();
	public List<HaccpPrdRdm> getList();
	public void updateList(List<HaccpPrdRdm> list);
	public void setList(List<HaccpPrdRdm> list);
	public HaccpPrdRdm getById(Long id);
	public void commit();
	public HaccpPrdRdm create(String name);
	public List<HaccpPrdRdm> getByIdPrd(Long idPrd);
	public boolean deleteByIdPrd(Long idPrd);
	public boolean isUsed(HaccpPrdUse prd);
	public void updatePrdReference(HaccpPrd oldPrd, HaccpPrd newPrd);

}

/*
 * Looks up, lists and replaces the stored users; lookups need both the id and the UserType.
 */
package fr.pelbedex.netrestometier.sign.db;

import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.sign.model.User.UserType;

import java.util.List;

public interface UserDb {
	
	public User getById(Long id, UserType type);
	public List<User> getList();
	public List<User> getListActive();
	public void commit();
	void setList(List<User> list);
}

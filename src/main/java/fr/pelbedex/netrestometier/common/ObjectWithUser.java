/*
 * Record carrying user, employee and HACCP employee ids, each in a C and an M variant, plus User
 * objects for the C and M sides.
 */
package fr.pelbedex.netrestometier.common;

import fr.pelbedex.netrestometier.sign.model.User;

public interface ObjectWithUser {

    Long getIdUserC();
    Long getIdUserM();
    void setIdUserC(Long id);
    void setIdUserM(Long id);

    Long getIdEmpC();
    Long getIdEmpM();
    void setIdEmpC(Long id);
    void setIdEmpM(Long id);

    Long getIdEmpHaccpC();
    Long getIdEmpHaccpM();
    void setIdEmpHaccpC(Long id);
    void setIdEmpHaccpM(Long id);

    User getUserC();
    User getUserM();
    void setUserC(User u);
    void setUserM(User u);
}

package fr.pelbedex.netrestometier.userinfomessage.model;

import fr.pelbedex.netrestometier.db.DataObject;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.userinfomessage.UserInfoMessageUid;

import java.util.Date;

/**
 * Mark that one user has read one of the app's information messages.
 */
public class UserInfoMessageRead implements DataObject {

    private UserInfoMessageUid messageUid;
    private Long userId;
    private User.UserType userType;
    private Date dateC;
    private Date dateM;

    public UserInfoMessageUid getMessageUid() {
        return messageUid;
    }

    public void setMessageUid(UserInfoMessageUid messageUid) {
        this.messageUid = messageUid;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public User.UserType getUserType() {
        return userType;
    }

    public void setUserType(User.UserType userType) {
        this.userType = userType;
    }

    public Date getDateC() {
        return dateC;
    }

    public void setDateC(Date dateC) {
        this.dateC = dateC;
    }

    public Date getDateM() {
        return dateM;
    }

    public void setDateM(Date dateM) {
        this.dateM = dateM;
    }
}

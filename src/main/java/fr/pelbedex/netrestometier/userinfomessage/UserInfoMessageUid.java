/*
 * Message identifiers; each constant's name becomes part of a stored read-state key.
 */
package fr.pelbedex.netrestometier.userinfomessage;

public enum  UserInfoMessageUid {
    PRD_STICKER_LIST_SIZE_LIMIT_FORCE_FILTER,
    FT_LIST_SIZE_LIMIT_FORCE_FILTER
}

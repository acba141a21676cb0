/*
 * Wraps a UserFriend contact with its sort letters. Equality and hashing use only the contact's
 * userId, so two wrappers with different sortLetters still count as equal.
 */
package la.xinghui.hailuo.entity;

import la.xinghui.hailuo.entity.model.UserFriend;

public class SortFriend {

    private UserFriend contact;

    private String sortLetters;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SortFriend that = (SortFriend) o;

        // Throws NullPointerException if either object's contact or its userId is null.
        return contact.userId.equals(that.contact.userId);
    }

    @Override
    public int hashCode() {
        return contact.userId.hashCode();
    }

    public UserFriend getContact() {
        return contact;
    }

    public void setContact(UserFriend contact) {
        this.contact = contact;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

}

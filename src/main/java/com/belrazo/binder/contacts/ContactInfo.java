/*
 * Immutable contact record. A second constructor wraps a Group or Team object as one contact whose
 * only name is a first name. isGroup and isTeam test the wrapped object's type, and both are false
 * for plain people.
 */
package com.belrazo.binder.contacts;

import android.text.TextUtils;

import com.belrazo.binder.model.Group;
import com.belrazo.binder.model.Team;

/** A person, or a group or team invited as one. */
public class ContactInfo {
    private final String userId;
    private final String email;
    private final String firstName;
    private final String lastName;
    private final boolean myself;
    /**
     * Null for a person; the only field that is not final, set by the wrapping constructor.
     */
    private Object source;

    public ContactInfo(String userId, String email, String firstName, String lastName, boolean myself) {
        this.userId = userId;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.myself = myself;
    }

    /** A Group or Team shown under the given name. */
    public ContactInfo(Object source, String name) {
        // The name goes into firstName, so getDisplayName shows it. Email and user id stay null.
        this(null, null, name, null, false);
        this.source = source;
    }

    /** The full name, else the email, else the user id. */
    public String getDisplayName() {
        // firstName "Ann" with lastName null gives "Ann " and then "Ann" after trim. Both names
        // null give " ", which trims to empty and falls through.
        String name = ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
        if (!name.isEmpty()) {
            return name;
        }
        // An empty or null email falls back to the user id, which may itself be null.
        return TextUtils.isEmpty(email) ? userId : email;
    }

    public String getUserId() {
        return userId;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public boolean isMyself() {
        return myself;
    }

    public boolean isGroup() {
        return source instanceof Group;
    }

    public boolean isTeam() {
        return source instanceof Team;
    }

    public Object getSource() {
        return source;
    }
}

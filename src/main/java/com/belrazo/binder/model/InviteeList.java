/*
 * Wraps the contacts chosen as invitees; the getter returns the very list the constructor was
 * given.
 */
package com.belrazo.binder.model;

import com.belrazo.binder.contacts.ContactInfo;

import java.util.List;

public class InviteeList {
    private final List<ContactInfo> contacts;

    public InviteeList(List<ContactInfo> contacts) {
        this.contacts = contacts;
    }

    public List<ContactInfo> getContacts() {
        return contacts;
    }
}

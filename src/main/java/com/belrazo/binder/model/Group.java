/*
 * Holds the binder id that a group invitee stands for, set once in the constructor.
 */
package com.belrazo.binder.model;

/** A group invitee; its id is the id of the binder that holds its people. */
public class Group {
    private final String id;

    public Group(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}

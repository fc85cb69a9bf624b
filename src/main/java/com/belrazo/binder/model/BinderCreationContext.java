/*
 * Process-wide scratch state for creating one binder. Callers call reset with the invitees, then
 * set the topic, type, cover, category or meet topic step by step. BinderManager.createBinder
 * reads it, and createPrivateChat looks up peers among its invitees. Nothing clears it after use,
 * so the next reset starts a new round.
 */
package com.belrazo.binder.model;

import com.belrazo.binder.contacts.ContactInfo;

import java.util.ArrayList;
import java.util.Arrays;

/** What the steps before creating a binder have chosen; MainActivity creates from it. */
public class BinderCreationContext {
    private static final BinderCreationContext INSTANCE = new BinderCreationContext();
    /**
     * Starts empty, so getInvitees never returns null even before any reset.
     */
    private InviteeList invitees = new InviteeList(new ArrayList<ContactInfo>());
    private String meetTopic;
    private String topic;
    private int type;
    private String coverImagePath;
    private Category category;

    public static BinderCreationContext getInstance() {
        return INSTANCE;
    }

    /** Starts a new creation for these invitees, with nothing else chosen. */
    public void reset(ContactInfo... contacts) {
        // The contacts are copied into a new list. A call with no arguments gives an empty invitee
        // list.
        invitees = new InviteeList(new ArrayList<ContactInfo>(Arrays.asList(contacts)));
        meetTopic = null;
        topic = null;
        // 0 is the type before any choice is made.
        type = 0;
        coverImagePath = null;
        category = null;
    }

    /** A direct meet is one with a meet topic. */
    public boolean isDirectMeet() {
        // Any non-null topic counts, including an empty string.
        return meetTopic != null;
    }

    public String getMeetTopic() {
        return meetTopic;
    }

    public void setMeetTopic(String meetTopic) {
        this.meetTopic = meetTopic;
    }

    public InviteeList getInvitees() {
        return invitees;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCoverImagePath() {
        return coverImagePath;
    }

    public void setCoverImagePath(String coverImagePath) {
        this.coverImagePath = coverImagePath;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }
}

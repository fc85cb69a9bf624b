/*
 * Process-wide, memory-only store of binders. createBinder and createPrivateChat build binders and
 * append them to the list. findSimilarBinders and getKnownContacts read that list, and getBinders
 * hands out the live list itself.
 */
package com.belrazo.binder.model;

import android.text.TextUtils;

import com.belrazo.binder.AppConfig;
import com.belrazo.binder.contacts.ContactInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The user's binders, kept in memory. */
public class BinderManager {
    private static final BinderManager INSTANCE = new BinderManager();
    private final List<Binder> binders = new ArrayList<Binder>();

    public static BinderManager getInstance() {
        return INSTANCE;
    }

    public List<Binder> getBinders() {
        return binders;
    }

    /**
     * Binders whose people (each by email, else by user id; groups and teams aside) are exactly
     * the given ones, and binders whose id is given.
     */
    public List<Binder> findSimilarBinders(List<String> emails, List<String> userIds, List<String> binderIds) {
        // Emails and user ids share one set, so the same value given twice counts once.
        Set<String> people = new HashSet<String>(emails);
        people.addAll(userIds);
        List<Binder> similar = new ArrayList<Binder>();
        for (Binder binder : binders) {
            // Each member is keyed by email, or by user id when the email is empty. Members Ann
            // (a@x), Bob (no email, u2) and a Group give {a@x, u2}, which matches emails [a@x]
            // with userIds [u2].
            Set<String> members = new HashSet<String>();
            for (ContactInfo m : binder.getMembers()) {
                if (!m.isGroup() && !m.isTeam()) {
                    members.add(TextUtils.isEmpty(m.getEmail()) ? m.getUserId() : m.getEmail());
                }
            }
            // An exact set match is needed, so a binder with one extra person is left out unless
            // its id is among binderIds. Empty inputs match binders that have no person members.
            if (members.equals(people) || binderIds.contains(binder.getId())) {
                similar.add(binder);
            }
        }
        return similar;
    }

    /** A binder of the context's topic, type, cover and category, with the invitees as members. */
    public Binder createBinder(BinderCreationContext context) {
        // The invitees are copied, so a later reset of the creation context leaves the binder's
        // members unchanged.
        Binder binder = new Binder(context.getTopic(), context.getType(), context.getCoverImagePath(),
                context.getCategory(), new ArrayList<ContactInfo>(context.getInvitees().getContacts()));
        binders.add(binder);
        return binder;
    }

    /** A chat (type 1) of the user and the peer, who is taken from the invitees when one matches. */
    public Binder createPrivateChat(String peerEmail, String peerUserId, Category category) {
        // Fallback peer without names when no invitee matches.
        ContactInfo peer = new ContactInfo(peerUserId, peerEmail, null, null, false);
        for (ContactInfo c : BinderCreationContext.getInstance().getInvitees().getContacts()) {
            // Both email and user id must match, and two nulls count as equal. The loop does not
            // stop at a match, so the last matching invitee wins.
            if (!c.isMyself() && TextUtils.equals(c.getEmail(), peerEmail)
                    && TextUtils.equals(c.getUserId(), peerUserId)) {
                peer = c;
            }
        }
        List<ContactInfo> members = new ArrayList<ContactInfo>();
        // The current user comes first, then the peer.
        members.add(UserModel.getInstance().getCurrentUser());
        members.add(peer);
        // A private chat has no name, type 1, the placeholder cover and the given category.
        Binder binder = new Binder(null, 1, AppConfig.getInstance().getDefaultCoverPath(), category, members);
        binders.add(binder);
        return binder;
    }

    /** Every member of every binder. */
    public List<ContactInfo> getKnownContacts() {
        List<ContactInfo> contacts = new ArrayList<ContactInfo>();
        for (Binder binder : binders) {
            // Duplicates are kept, so a person in three binders appears three times.
            contacts.addAll(binder.getMembers());
        }
        return contacts;
    }
}

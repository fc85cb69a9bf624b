/*
 * In-memory binder record. Only BinderManager creates one, through the package-private
 * constructor, and each binder gets a random UUID id. Name, type, cover, category and members are
 * fixed. Access type, visitor and visited are set together through setAccess.
 */
package com.belrazo.binder.model;

import com.belrazo.binder.contacts.ContactInfo;
import com.belrazo.binder.model.board.BoardAccessType;

import java.util.List;
import java.util.UUID;

public class Binder {
    /**
     * Random on every creation, so ids are unique within a run but not kept across runs;
     * findSimilarBinders can match on them.
     */
    private final String id = UUID.randomUUID().toString();
    private final String name;
    private final int type;
    private final String coverUrl;
    private final Category category;
    /**
     * Kept as passed; BinderManager hands in lists of its own rather than callers' lists.
     */
    private final List<ContactInfo> members;
    private BoardAccessType accessType;
    private boolean visitor;
    private boolean visited;

    Binder(String name, int type, String coverUrl, Category category, List<ContactInfo> members) {
        this.name = name;
        this.type = type;
        this.coverUrl = coverUrl;
        this.category = category;
        this.members = members;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public List<ContactInfo> getMembers() {
        return members;
    }

    public BoardAccessType getAccessType() {
        return accessType;
    }

    public boolean isVisitor() {
        return visitor;
    }

    public boolean hasVisited() {
        return visited;
    }

    /**
     * Replaces all three values at once, so none can be updated alone.
     */
    public void setAccess(BoardAccessType accessType, boolean visitor, boolean visited) {
        this.accessType = accessType;
        this.visitor = visitor;
        this.visited = visited;
    }
}

/*
 * Holds, as teamId, the binder id a team invitee stands for, set once and never changed.
 */
package com.belrazo.binder.model;

/** A team invitee; its id is the id of the binder that holds its people. */
public class Team {
    private final String teamId;

    public Team(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamId() {
        return teamId;
    }
}

/*
 * Pairs the name shown to the user with the name used for the server for one sequence entry; only
 * the displayed name can change after construction.
 */
package com.dalrivel.bladeinspectionapp.model;

public class Sequence {

    private String displayedName;
    private String serverName;

    public Sequence(String displayedName, String serverName) {
        this.displayedName = displayedName;
        this.serverName = serverName;
    }

    public String getDisplayedName() {
        return displayedName;
    }

    public void setDisplayedName(String displayedName) {
        this.displayedName = displayedName;
    }

    public String getServerName() {
        return serverName;
    }
}

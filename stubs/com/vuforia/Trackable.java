/*
 * Stand-in for the Vuforia SDK's trackable: a named target with the caller's user data.
 */
package com.vuforia;

public final class Trackable {

    private final String name;
    private volatile Object userData;

    Trackable(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean setUserData(Object userData) {
        this.userData = userData;
        return true;
    }

    public Object getUserData() {
        return userData;
    }
}

/*
 * Stand-in for the Vuforia SDK's video background settings: only the reflection is kept.
 */
package com.vuforia;

public final class VideoBackgroundConfig {

    public static final int REFLECTION_OFF = 0;
    public static final int REFLECTION_ON = 1;

    private int reflection = REFLECTION_OFF;

    public int getReflection() {
        return reflection;
    }

    public void setReflection(int reflection) {
        this.reflection = reflection;
    }
}

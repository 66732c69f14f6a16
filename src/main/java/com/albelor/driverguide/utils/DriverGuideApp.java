/*
 * Lazily created single holder for one shared list, kept until destroyInstance drops it.
 */
package com.albelor.driverguide.utils;

import java.util.ArrayList;

public class DriverGuideApp {

    public static DriverGuideApp instance;
    private ArrayList epubInfoList;

    private DriverGuideApp() {
    }

    public static DriverGuideApp getInstance() {
        // After destroyInstance, the next call builds a new instance whose list is null until set
        // again.
        if (instance == null)
            instance = new DriverGuideApp();

        return instance;
    }

    public static void destroyInstance() {
        instance = null;
    }

    public ArrayList getEpubInfoList() {
        return epubInfoList;
    }

    /**
     * Stores the reference itself, so later changes to the list show through the getter.
     */
    public void setEpubInfoList(ArrayList epubInfoList) {
        this.epubInfoList = epubInfoList;
    }
}

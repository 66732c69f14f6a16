/*
 * Stand-in for the Vuforia SDK's object tracker: it owns the data sets and tracks the active one.
 */
package com.vuforia;

import java.util.ArrayList;
import java.util.List;

public final class ObjectTracker extends Tracker {

    private static final int CLASS_TYPE = 1;

    private final List<DataSet> dataSets = new ArrayList<DataSet>();
    private volatile DataSet activeDataSet;

    ObjectTracker() {
    }

    public static int getClassType() {
        return CLASS_TYPE;
    }

    public DataSet createDataSet() {
        DataSet dataSet = new DataSet();
        dataSets.add(dataSet);
        return dataSet;
    }

    public boolean activateDataSet(DataSet dataSet) {
        if (!dataSets.contains(dataSet) || activeDataSet != null) {
            return false;
        }
        activeDataSet = dataSet;
        dataSet.setActive(true);
        return true;
    }

    public boolean deactivateDataSet(DataSet dataSet) {
        if (dataSet == null || dataSet != activeDataSet) {
            return false;
        }
        activeDataSet = null;
        dataSet.setActive(false);
        return true;
    }

    // An active data set must be deactivated first.
    public boolean destroyDataSet(DataSet dataSet) {
        return dataSet != activeDataSet && dataSets.remove(dataSet);
    }

    public DataSet getActiveDataSet() {
        return activeDataSet;
    }
}

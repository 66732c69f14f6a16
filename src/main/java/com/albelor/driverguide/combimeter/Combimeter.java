/*
 * Builds inclusive runs of consecutive integers between two bounds and hands each run to a
 * CombimeterStatus callback. The seven public methods share the same body and differ only in name.
 * Each one runs synchronously on the caller's thread and makes exactly one callback: onComplete
 * with the full list, or error(1) when the bounds give no range. The class holds no state, so
 * calls can come in any order and do not affect each other.
 */
package com.albelor.driverguide.combimeter;

import com.albelor.driverguide.callback.CombimeterStatus;

import java.util.ArrayList;

public class Combimeter {

    /**
     * Returns rpmMin..rpmMax inclusive. For example, (3, 5) delivers [3, 4, 5]. Equal bounds such
     * as (4, 4) go to error(1), because the strict comparison rules out a one-element range.
     */
    public void getRedArray(int rpmMin, int rpmMax, CombimeterStatus combimeterStatus) {
        final ArrayList<Integer> range = new ArrayList<>();

        // Any rpmMax less than or equal to rpmMin ends in error(1) and no list is built.
        if(rpmMax > rpmMin) {
            for (int i = rpmMin; i <= rpmMax; i++) {
                range.add(i);

                // onComplete fires only once, on the last pass, after the list holds every value
                // in the range.
                if(i == rpmMax) {
                    combimeterStatus.onComplete(range);
                }
            }
        } else {
            combimeterStatus.error(1);
        }
    }

    /**
     * Same logic as getRedArray. (2, 4) delivers [2, 3, 4], and rpmMax <= rpmMin gives error(1).
     */
    public void getGreenArray(int rpmMin, int rpmMax, CombimeterStatus combimeterStatus) {
        final ArrayList<Integer> range = new ArrayList<>();

        if(rpmMax > rpmMin) {
            for (int i = rpmMin; i <= rpmMax; i++) {
                range.add(i);

                if(i == rpmMax) {
                    combimeterStatus.onComplete(range);
                }
            }
        } else {
            combimeterStatus.error(1);
        }
    }

    /**
     * Same logic as getRedArray, including error(1) when rpmMax <= rpmMin.
     */
    public void getGreyArray(int rpmMin, int rpmMax, CombimeterStatus combimeterStatus) {
        final ArrayList<Integer> range = new ArrayList<>();

        if(rpmMax > rpmMin) {
            for (int i = rpmMin; i <= rpmMax; i++) {
                range.add(i);

                if(i == rpmMax) {
                    combimeterStatus.onComplete(range);
                }
            }
        } else {
            combimeterStatus.error(1);
        }
    }

    /**
     * Same logic as getRedArray, including error(1) when rpmMax <= rpmMin.
     */
    public void getYellowArray(int rpmMin, int rpmMax, CombimeterStatus combimeterStatus) {
        final ArrayList<Integer> range = new ArrayList<>();

        if(rpmMax > rpmMin) {
            for (int i = rpmMin; i <= rpmMax; i++) {
                range.add(i);

                if(i == rpmMax) {
                    combimeterStatus.onComplete(range);
                }
            }
        } else {
            combimeterStatus.error(1);
        }
    }

    /**
     * Same logic as getRedArray, including error(1) when rpmMax <= rpmMin.
     */
    public void getBlueArray(int rpmMin, int rpmMax, CombimeterStatus combimeterStatus) {
        final ArrayList<Integer> range = new ArrayList<>();

        if(rpmMax > rpmMin) {
            for (int i = rpmMin; i <= rpmMax; i++) {
                range.add(i);

                if(i == rpmMax) {
                    combimeterStatus.onComplete(range);
                }
            }
        } else {
            combimeterStatus.error(1);
        }
    }

    /**
     * Same logic as getRedArray, including error(1) when rpmMax <= rpmMin.
     */
    public void getCyanArray(int rpmMin, int rpmMax, CombimeterStatus combimeterStatus) {
        final ArrayList<Integer> range = new ArrayList<>();

        if(rpmMax > rpmMin) {
            for (int i = rpmMin; i <= rpmMax; i++) {
                range.add(i);

                if(i == rpmMax) {
                    combimeterStatus.onComplete(range);
                }
            }
        } else {
            combimeterStatus.error(1);
        }
    }

    /**
     * Same logic as getRedArray, including error(1) when rpmMax <= rpmMin.
     */
    public void getOrangeArray(int rpmMin, int rpmMax, CombimeterStatus combimeterStatus) {
        final ArrayList<Integer> range = new ArrayList<>();

        if(rpmMax > rpmMin) {
            for (int i = rpmMin; i <= rpmMax; i++) {
                range.add(i);

                if(i == rpmMax) {
                    combimeterStatus.onComplete(range);
                }
            }
        } else {
            combimeterStatus.error(1);
        }
    }
}

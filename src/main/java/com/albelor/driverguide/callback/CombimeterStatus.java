/*
 * Callback that receives either a finished list of integers or an integer error code.
 */
package com.albelor.driverguide.callback;

import java.util.ArrayList;

public interface CombimeterStatus {
    void onComplete(ArrayList<Integer> integerArrayList);
    void error(int errorCode);
}

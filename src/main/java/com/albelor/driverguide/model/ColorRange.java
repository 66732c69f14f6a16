package com.albelor.driverguide.model;

/**
 * ColorRange : POJO class for setting color ranges of object
 */
public class ColorRange {

    /**
     * Both bounds default to 0 until set.
     */
    private int lowerBound;
    private int upperBound;

    /**
     * @return
     * @description Lower bound of the color range
     */
    public int getLowerBound() {
        return lowerBound;
    }

    /**
     * @param lowerBound
     * @description Lower bound setter
     */
    public void setLowerBound(int lowerBound) {
        this.lowerBound = lowerBound;
    }

    /**
     * @return
     * @description Upper bound value of the color range
     */
    public int getUpperBound() {
        return upperBound;
    }

    /**
     * @param upperBound
     * @description Upper bound setter
     */
    public void setUpperBound(int upperBound) {
        this.upperBound = upperBound;
    }

}

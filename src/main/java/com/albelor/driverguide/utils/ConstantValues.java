/*
 * Holds shared string constants: status and progress messages, extraction folder suffixes, and one
 * reassignable key.
 */
package com.albelor.driverguide.utils;

/**
 * @class : ConstantValues
 * @description : Stores String constants
 */
public class ConstantValues {

    public static final String ALERT_STATUS = "Status";
    public static final String ALERT_DOWNLOAD = "Downloading...";
    public static final String ALERT_COMPLETE = "Download complete ";

    public static final String ALERT_LOADING = "Loading...";
    public static final String ALERT_WAIT = "Please wait...";

    /**
     * EPubParser appends one of these suffixes to the archive's parent directory path to form the
     * extraction folder. It picks the suffix from a keyword found in the file name.
     */
    public static final String HOME_PAGE = ".ar_homepage";
    public static final String BUTTON = ".ar_button";
    public static final String INFO = ".ar_info";
    public static final String COMBIMETER = ".ar_combimeter";
    public static final String TYRE = ".ar_tyre";
    public static final String ENGINE = ".ar_engine";
    public static final String WARRANTY = ".ar_warranty";

    /**
     * Unlike the others it is not final, so any code can reassign it at run time and every reader
     * sees the change.
     */
    public static String KEY = "";


}

/*
 * Two constants; the init test expects the dialog title to equal INIT_ERROR's text.
 */
package com.albelor.driverguide.arconfig;

/** Texts of the init-error dialog. */
public class ARValues
{
    public static final String INIT_ERROR = "Initialization Error";
    public static final String BUTTON_OK = "OK";
}

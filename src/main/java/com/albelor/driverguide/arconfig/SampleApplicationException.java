/*
 * A checked failure from the AR session carrying a numeric code (0, 1, 2 or 3 in the session) and
 * its text. getString returns the same text as getMessage.
 */
package com.albelor.driverguide.arconfig;

/** A failure of the AR session, with its code and message. */
public class SampleApplicationException extends Exception
{
    private final int code;
    private final String string;

    public SampleApplicationException(int code, String description)
    {
        super(description);
        this.code = code;
        this.string = description;
    }

    public int getCode()
    {
        return code;
    }

    public String getString()
    {
        return string;
    }
}

/** Stand-in for the JD Kepler SDK (not served by any registry): a handle to an open-page request. */
package com.kepler.jd.sdk.bean;

public class KelperTask {

    /** The stand-in answers an open-page request at once, so nothing is left running to cancel. */
    public void setCancel(boolean cancel) {
    }
}

/** Stand-in for the JD Kepler SDK (not served by any registry): the result of the SDK init. */
package com.kepler.jd.Listener;

public interface AsyncInitListener {

    void onSuccess();

    void onFailure();
}

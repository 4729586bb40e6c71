/** Stand-in for the JD Kepler SDK (not served by any registry): status of opening a JD page (1 started, 3 no JD app, 4 url not allowed). */
package com.kepler.jd.Listener;

public interface OpenAppAction {

    void onStatus(int status, String url);
}

/** Stand-in for Banner's BannerConfig (not served by any registry): the banner style constants the app uses. */
package com.youth.banner;

public class BannerConfig {
    /** No built-in page indicator. */
    public static final int NOT_INDICATOR = 0;
}

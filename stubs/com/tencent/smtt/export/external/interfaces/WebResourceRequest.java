/** Stand-in for the Tencent X5 (TBS) SDK (not served by any registry): a request the page makes, as the platform reports it. */
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {

    Uri getUrl();
}

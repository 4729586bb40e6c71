/** Stand-in for the Tencent X5 (TBS) SDK (not served by any registry): the answer to an SSL error (the default cancels the load). */
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {

    void cancel();
}

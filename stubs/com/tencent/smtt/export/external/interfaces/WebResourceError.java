/** Stand-in for the Tencent X5 (TBS) SDK (not served by any registry): a load error, as the platform reports it. */
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceError {

    int getErrorCode();

    CharSequence getDescription();
}

/** Stand-in for the Tencent X5 (TBS) SDK (not served by any registry): a value handed back to the page, e.g. chosen files. */
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {

    void onReceiveValue(T value);
}

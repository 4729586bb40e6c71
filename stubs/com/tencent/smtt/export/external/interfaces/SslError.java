/** Stand-in for the Tencent X5 (TBS) SDK (not served by any registry): an SSL error; the app only passes it on. */
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
}

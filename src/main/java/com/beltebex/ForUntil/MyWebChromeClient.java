/*
 * A WebChromeClient with no overrides, so every callback keeps the platform default.
 */
package com.beltebex.ForUntil;

import android.webkit.WebChromeClient;

public class MyWebChromeClient extends WebChromeClient {
}

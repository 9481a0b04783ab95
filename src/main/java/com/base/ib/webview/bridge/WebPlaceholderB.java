/*
 * Declares an empty public class with no fields or methods.
 */
package com.base.ib.webview.bridge;

public class WebPlaceholderB {
}

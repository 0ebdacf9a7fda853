/*
 * A WebView subclass that can be inflated from XML, whose only constructor passes the context and
 * attributes straight to WebView.
 */
package com.zenralix.awuyoupin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class CaigouWebView extends WebView {

    private ProgressBar progressbar;
    public CaigouWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Stand-in for the third-party QQ error given to IUiListener.onError; the app reads none of its fields.
package com.tencent.tauth;

/**
 * Empty here; the QQ SDK's UiError has errorCode, errorMessage and errorDetail.
 */
public class UiError {
}

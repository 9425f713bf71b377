// Stand-in for the Tencent QQ SDK's IUiListener, which no registry serves: how sign-in and share
// answer the app.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}

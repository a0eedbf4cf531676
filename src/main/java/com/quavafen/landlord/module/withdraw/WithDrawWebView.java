/*
 * Web view for the withdrawal page that chooses which JavaScript interface to install on its inner
 * content view.
 */
package com.quavafen.landlord.module.withdraw;

import android.content.Context;
import android.util.AttributeSet;

import com.xmiles.sceneadsdk.web.SceneSdkBaseWebInterface;
import com.xmiles.sceneadsdk.web.SceneSdkWebView;
import com.xmiles.sceneadsdk.web.b_2;

/**
 * com.quavafen.landlord.module.withdraw.WithDrawWebView
 *
 * 提现页面使用的网页
 */

public class WithDrawWebView extends SceneSdkWebView{

    public WithDrawWebView(Context context) {
        super(context);
    }

    public WithDrawWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing when mContentWebView is null. Without a container, the base interface is bound
     * with this view as its callback. With one, the container is cast to WithdrawWebCallback, so a
     * container that does not implement it throws ClassCastException here.
     */
    @Override
    public void initWebViewInterface(b_2 container) {
        if (mContentWebView == null) {
            return;
        }

        if (container == null) {
            mWebAppInterface = new SceneSdkBaseWebInterface(getContext(), mContentWebView, this);
        } else {
            mWebAppInterface = new WithDrawWebInterface(getContext(), mContentWebView, (WithdrawWebCallback)container);
        }
        mContentWebView.setJavascriptInterface(mWebAppInterface);
    }
}

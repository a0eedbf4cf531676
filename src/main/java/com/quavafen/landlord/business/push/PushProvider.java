/*
 * Contract for a push service found through ARouter, offering init, start, stop and alias clearing
 * each with and without a Context.
 */
package com.quavafen.landlord.business.push;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface PushProvider extends IProvider {

    void init();

    void initWithContext(Context context);

    void start();

    void startWithContext(Context context);

    void stop();

    void stopWithContext(Context context);

    void clearAlias();

    void clearAliasWithContext(Context context);

}

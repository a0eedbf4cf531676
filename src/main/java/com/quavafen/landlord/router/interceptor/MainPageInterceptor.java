/*
 * ARouter interceptor for routes flagged checkMain, read from the URI text or, when there is no
 * URI, from the boolean extra. When the top task's class name is known and lies outside this app's
 * package, it opens the main page, replays the original URI once the main page arrives, and
 * interrupts the original navigation.
 */
package com.quavafen.landlord.router.interceptor;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.landlord.base.utils.AppUtils;

/**
 * 主界面跳转拦截器
 */
@Interceptor(name = "启动主界面拦截器",priority = 100)
public class MainPageInterceptor implements IInterceptor {
    private Context context;

    @Override
    public void process(final Postcard postcard, final InterceptorCallback callback) {
        Uri uri = postcard.getUri();
        // Bundle.getBoolean returns false when the extra is missing, so such routes pass straight
        // through.
        boolean checkMain = uri == null ? postcard.getExtras().getBoolean("checkMain") : postcard.getUri().toString().contains("checkMain=true");
        if (checkMain) {
            String taskClassName = AppUtils.getTopTaskClassName(context);
            String packageName = context.getPackageName();
            if (taskClassName != null && !taskClassName.contains(packageName)) {
                ARouter.getInstance().build("/main/MainPage").navigation(null, new NavCallback() {
                    @Override
                    public void onArrival(Postcard arrivedCard) {
                        // Routes flagged only by the extra have no URI to replay, so just the main
                        // page opens.
                        if (uri != null) {
                            ARouter.getInstance().build(uri).navigation();
                        }
                    }
                });
                callback.onInterrupt(null);
            } else {
                callback.onContinue(postcard);
            }
        } else {
            callback.onContinue(postcard);
        }
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }
}

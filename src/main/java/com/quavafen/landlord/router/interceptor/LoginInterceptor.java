/*
 * ARouter interceptor that stops routes whose URI contains checkLogin=true while no user is logged
 * in. It opens the login page instead and passes the original route, URL-encoded, as targetUri.
 * Every other route, and any route once logged in, continues unchanged.
 */
package com.quavafen.landlord.router.interceptor;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.landlord.business.user.UserManager;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 登录拦截器
 */
@Interceptor(name = "登录拦截器",priority = 101)
public class LoginInterceptor implements IInterceptor {

    /**
     * Set in init and used by UserManager.isLogin, so process depends on init having run.
     */
    private Context context;

    private String tag = getClass().getSimpleName();

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {

        boolean needLogin = false;
        String targetUri = null;
        Uri routeUri = postcard.getUri();
        if (routeUri != null && routeUri.toString().contains("checkLogin=true")) {
            needLogin = true;
            String routeText = routeUri.toString();
            // 如果要跳转h5，且传过来的url无编码，就编码一次
            if (routeText.contains("&htmlUrl=")) {
                // 如： http://www.xxx.com/html?token=1111
                String htmlUrl = routeText.substring(routeText.indexOf("&htmlUrl=") + "&htmlUrl=".length());
                // The route is split after the htmlUrl key, and only the part after it is decoded.
                // That way an already encoded page URL is not encoded twice when the joined text
                // is encoded once as a whole.
                String routePrefix = routeText.substring(0, routeText.indexOf("&htmlUrl=") + "&htmlUrl=".length());
                targetUri = URLEncoder.encode(routePrefix + URLDecoder.decode(htmlUrl));
            } else {
                targetUri = URLEncoder.encode(routeText);
            }
        }

        // 是否需要授权，true 进行授权判断，false 不进行授权判断
        if (needLogin) {

            // 是否已授权，true 已授权，false 未授权
            boolean isLogin = UserManager.isLogin(context);
            if (!isLogin) {

                try {
                    if (targetUri != null) {
                        // 从哪里跳转过来打开登录页的告知到登录页面，以便登录成功之后继续跳转至跳转地址
                        ARouter.getInstance().build(Uri.parse("app://host.example/account/login?targetUri=" + targetUri)).navigation();
                    } else {
                        ARouter.getInstance().build("/account/login").navigation();
                    }
                } catch (Exception e) {
                }
                // The original route is interrupted whether or not opening the login page threw,
                // since that exception is ignored.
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

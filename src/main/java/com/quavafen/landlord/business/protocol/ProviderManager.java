/*
 * Lazily creates one shared manager that looks up ARouter providers by path and caches them in a
 * map, so later lookups of a path reuse the first result.
 */
package com.quavafen.landlord.business.protocol;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.landlord.business.push.PushProvider;

import java.util.HashMap;

public class ProviderManager {

    private static volatile ProviderManager instance;
    private HashMap<String, IProvider> providers;

    public ProviderManager() {
        providers = new HashMap<>();
    }

    public static ProviderManager getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (instance == null) {
            synchronized (ProviderManager.class) {
                if (instance == null) {
                    instance = new ProviderManager();
                }
            }
        }
        return instance;
    }

    public PushProvider getPushProvider() {
        return getProvider("/push/provider/PushProviderService");
    }

    public <T extends IProvider> T getProvider(String path) {
        if (TextUtils.isEmpty(path)) return null;

        // containsKey is used instead of a null check on get, so a null cached by an earlier
        // lookup is returned without asking ARouter again.
        if (providers.containsKey(path)) {
            // The cast is unchecked; if the registered provider is not a T, the ClassCastException
            // appears where the caller assigns the result.
            return (T) providers.get(path);
        }

        T provider = null;
        try {
            provider = (T) ARouter.getInstance().build(path).navigation();
            providers.put(path, provider);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return provider;
    }
}

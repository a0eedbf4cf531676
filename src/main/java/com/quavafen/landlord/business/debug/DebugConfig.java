package com.quavafen.landlord.business.debug;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.quavafen.landlord.application.StepGiftApplication;

public class DebugConfig {

    /**
     * A debug build is one whose manifest marks the application debuggable.
     */
    public static boolean isDebug() {
        Context context = StepGiftApplication.getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}

package com.quavafen.landlord.module.step;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 计步设置: the step mode and page flags kept in one preferences file.
 * init keeps the file at hand, so a later call made with a null context (a fragment already
 * detached) still reaches it.
 */
public class StepSettings {

    /** 系统计步传感器计步 */
    public static final int TYPE_STEP_COUNTER = 1;
    /** 加速度传感器计步 (default) */
    public static final int TYPE_ACCELEROMETER = 0;

    private static final String PREFS_NAME = "step_settings";
    private static final String KEY_PAGE_HIDDEN = "page_hidden";
    private static final String KEY_STEP_TYPE = "step_type";
    private static final String KEY_STEP_TYPE_CHANGED = "step_type_changed";

    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs(context);
    }

    /**
     * Marks whether the step page is out of sight.
     */
    public static void setPageHidden(Context context, boolean hidden) {
        SharedPreferences sp = prefs(context);
        if (sp != null) {
            sp.edit().putBoolean(KEY_PAGE_HIDDEN, hidden).apply();
        }
    }

    /**
     * The stored step mode, TYPE_ACCELEROMETER until one is stored.
     */
    public static int getStepType(Context context) {
        SharedPreferences sp = prefs(context);
        return sp == null ? TYPE_ACCELEROMETER : sp.getInt(KEY_STEP_TYPE, TYPE_ACCELEROMETER);
    }

    public static void setStepType(Context context, int type) {
        SharedPreferences sp = prefs(context);
        if (sp != null) {
            sp.edit().putInt(KEY_STEP_TYPE, type).apply();
        }
    }

    /**
     * Marks that the step mode was switched since counting last started.
     */
    public static void setStepTypeChanged(Context context, boolean changed) {
        SharedPreferences sp = prefs(context);
        if (sp != null) {
            sp.edit().putBoolean(KEY_STEP_TYPE_CHANGED, changed).apply();
        }
    }

    private static SharedPreferences prefs(Context context) {
        if (prefs == null && context != null) {
            prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return prefs;
    }
}

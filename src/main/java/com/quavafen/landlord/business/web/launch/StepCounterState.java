/*
 * Holds whether step-counter support was reported, its value, and whether the web side is ready.
 * It calls i.a with the value as the text true or false when either setter runs while the other
 * side is already set; reset clears all three flags.
 */
package com.quavafen.landlord.business.web.launch;

import com.xmiles.sceneadsdk.core.i;

public class StepCounterState {

    private static boolean supported;
    private static boolean ready;
    private static boolean value;

    public static void setSupportState(boolean supported, boolean value) {
        StepCounterState.supported = supported;
        StepCounterState.value = value;
        if(ready) {
            i.a("AppIsSupportStepTag", value + "");
        }
    }

    public static void setReady(boolean ready) {
        StepCounterState.ready = ready;
        if (supported) {
            i.a("AppIsSupportStepTag", value + "");
        }
    }

    public static void reset() {
        supported = false;
        ready = false;
        value = false;
    }
}

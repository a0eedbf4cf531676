package com.quavafen.landlord.business.event;

import com.quavafen.landlord.module.step.StepSettings;

/**
 * The step counting mode the web page asks for.
 */
public class StepTypeEvent {

    private boolean useStepCounter;

    public void setUseStepCounter(boolean useStepCounter) {
        this.useStepCounter = useStepCounter;
    }

    /**
     * The mode as StepSettings stores it. ProtocolRouter sets useStepCounter to the negation of
     * the page's useSystemCount, so true means counting without the system step counter sensor.
     */
    public int getStepType() {
        return useStepCounter ? StepSettings.TYPE_ACCELEROMETER : StepSettings.TYPE_STEP_COUNTER;
    }
}

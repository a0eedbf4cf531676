package com.quavafen.landlord.module.step.callback;

/**
 * Listener for step counts; a reset is reported apart from ordinary count changes.
 */
public interface StepCallback {

    /**
     * 步数发生变化时
     * @param step 步数
     */
    void onStepChanged(int step);

    /**
     * 步数被清空
     */
    void onStepReset();
}

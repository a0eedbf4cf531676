package com.quavafen.landlord.module.step;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import com.quavafen.landlord.business.web.launch.StepCounterState;

/**
 * 计步管理: counts with the system step counter sensor when the stored step mode asks for it.
 */
public class StepManager {

    private static StepManager instance;

    private final Context appContext;

    private final SensorManager sensorManager;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private SensorEventListener stepListener;

    /** Latest total the step counter sensor reported (steps since the device booted). */
    private float stepCount;

    private StepManager(Context context) {
        appContext = context.getApplicationContext();
        sensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
    }

    public static synchronized StepManager getInstance(Context context) {
        if (instance == null) {
            instance = new StepManager(context);
        }
        return instance;
    }

    /**
     * Applies the stored step mode on the main thread's next pass, so a mode the caller stores
     * right after this call (as the step page does on a mode change) is the one used.
     * With TYPE_STEP_COUNTER and the sensor present the listener is registered (once); otherwise
     * a registered listener is removed. Then StepCounterState gets the app's answer (supported =
     * answered) with value = the device has the sensor.
     */
    public void startCounting() {
        mainHandler.post(this::applyStepType);
    }

    private void applyStepType() {
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        boolean supported = sensor != null;
        boolean useCounter = StepSettings.getStepType(appContext) == StepSettings.TYPE_STEP_COUNTER;

        if (supported && useCounter) {
            if (stepListener == null) {
                stepListener = new SensorEventListener() {
                    @Override
                    public void onSensorChanged(SensorEvent event) {
                        stepCount = event.values[0];
                    }

                    @Override
                    public void onAccuracyChanged(Sensor sensor, int accuracy) {
                    }
                };
                sensorManager.registerListener(stepListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        } else if (stepListener != null) {
            sensorManager.unregisterListener(stepListener);
            stepListener = null;
        }
        StepCounterState.setSupportState(true, supported);
    }
}

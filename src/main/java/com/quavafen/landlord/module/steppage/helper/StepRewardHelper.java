/*
 * Shows step-page reward dialogs for the activity given at construction and frees its ad loader
 * when the page goes away. StepFragment creates it in onCreate, routes NewUserRewardEvent data to
 * showRewardDialog, and calls release in onDestroy.
 */
package com.quavafen.landlord.module.steppage.helper;

import android.app.Activity;

import com.quavafen.landlord.module.dialog.reward.NewUserRewardDialog;
import com.xmiles.sceneadsdk.core.a_2;
import com.xmiles.sceneadsdk.core.b_2;

import org.json.JSONObject;

public class StepRewardHelper {

    private a_2 adLoader = null;

    private Activity activity = null;

    public StepRewardHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 显示奖励弹框
     */
    public void showRewardDialog(String eventKey, JSONObject eventParams) {
        try {
            if (eventKey.equals("stepNewUserRewardDialog")) {
                if (eventParams != null) {
                    String reward = eventParams.optString("newUserReward", "");
                    new NewUserRewardDialog(activity, reward).show();
                }
            }

        } catch (Exception e) {
        }
    }

    private void loadAd() {
        if (adLoader == null) {
            b_2 binder = new b_2();
            adLoader = new a_2(activity, "14", binder, new com.xmiles.sceneadsdk.ad.d.b_2() {
                @Override
                public void a(String error){

                }
                @Override
                public void a(){
                    adLoader.e();
                }
                @Override
                public void b(){
                    super.b();
                }
                @Override
                public void c(){

                }
                @Override
                public void d(){
                    super.d();
                }
                @Override
                public void e(){
                    super.e();
                }
                @Override
                public void f(){

                }
            });
        }
        adLoader.a();
    }

    /**
     * Calls h() on the loader and clears the field, so a second release, or a release before any
     * loader exists, does nothing.
     */
    public void release() {
        if (adLoader != null) {
            adLoader.h();
            adLoader = null;
        }
    }

}

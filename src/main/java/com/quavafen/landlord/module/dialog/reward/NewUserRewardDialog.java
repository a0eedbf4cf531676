/*
 * Shows the reward amount passed at construction inside a fixed sentence and closes from its close
 * button. Otherwise it stays cancelable like any dialog.
 */
package com.quavafen.landlord.module.dialog.reward;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.quavafen.landlord.R;

/**
 * 新人红包弹框: shows the reward amount; the close button dismisses it.
 */
public class NewUserRewardDialog extends Dialog {

    private final String reward;

    public NewUserRewardDialog(Activity activity, String reward) {
        super(activity);
        this.reward = reward;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_new_user_reward);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        TextView rewardView = findViewById(R.id.tv_reward);
        // reward is inserted as text between the prefix and the 元 unit. For example, "8.8" gives
        // "恭喜获得新人红包8.8元".
        rewardView.setText("恭喜获得新人红包" + reward + "元");
        findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
    }
}

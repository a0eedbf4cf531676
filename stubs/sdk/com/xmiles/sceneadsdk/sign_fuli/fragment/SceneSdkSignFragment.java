// Stand-in for the ad SDK's sign-in / welfare page: plain replacement so the app's code runs; not the real SDK.
// It shows a plain placeholder.
package com.xmiles.sceneadsdk.sign_fuli.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class SceneSdkSignFragment extends Fragment {

    public static SceneSdkSignFragment k() {
        return new SceneSdkSignFragment();
    }

    /** Back press: the placeholder has nothing to go back in, so it is not consumed. */
    public boolean e() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setText("签到");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setBackgroundColor(Color.rgb(0xFF, 0xCC, 0xBC));
        return view;
    }
}

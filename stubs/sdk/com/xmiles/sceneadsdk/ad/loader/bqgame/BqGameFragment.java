// Stand-in for the ad SDK's game page: plain replacement so the app's code runs; not the real SDK.
// It shows a plain placeholder.
package com.xmiles.sceneadsdk.ad.loader.bqgame;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class BqGameFragment extends Fragment {

    public static BqGameFragment d() {
        return new BqGameFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setText("游戏");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setBackgroundColor(Color.rgb(0xC8, 0xE6, 0xC9));
        return view;
    }
}

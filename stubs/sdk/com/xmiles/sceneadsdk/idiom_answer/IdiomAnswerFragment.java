// Stand-in for the ad SDK's idiom quiz page: plain replacement so the app's code runs; not the real SDK.
// It shows a plain placeholder.
package com.xmiles.sceneadsdk.idiom_answer;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class IdiomAnswerFragment extends Fragment {

    private String entrance;

    public static IdiomAnswerFragment d() {
        return new IdiomAnswerFragment();
    }

    /** Stores where the page was entered from. */
    public void b(String entrance) {
        this.entrance = entrance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setText("成语答题");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setBackgroundColor(Color.rgb(0xBB, 0xDE, 0xFB));
        return view;
    }
}

/*
 * Page that embeds a GameView. After inflation, ButterKnife fills gameView through the generated
 * binding. In onActivityCreated, the status bar view, if present, is passed to d.a and d.b with
 * the activity. Then an SDK call is started with a callback. On completion, the callback passes
 * the activity to gameView and calls a_2.b(), printing any exception. On failure it only logs the
 * message.
 */
package com.quavafen.landlord.module.game;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmcm.cmgame.GameView;
import com.cmcm.cmgame.a_2;
import com.quavafen.landlord.R;
import com.quavafen.landlord.business.fragment.BaseFragment;
import com.xmiles.sceneadsdk.ad.loader.bqgame.f;
import com.xmiles.sceneadsdk.m.e.d;

public class CMFragment extends BaseFragment {

        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
                final View root = inflater.inflate(R.layout.fragment_cm, container, false);
                onViewInflated();
                // Binding runs CMFragment_ViewBinding, which throws if R.id.gameView is missing,
                // so gameView is non-null after this line.
                ButterKnife.bind(this, root);
                return root;
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
                super.onActivityCreated(savedInstanceState);

                View statusBar = findView(R.id.fade_status_bar);
                // Both the view and the activity are checked, so a layout without fade_status_bar
                // skips this step.
                if (statusBar != null && getActivity() != null) {
                        d.a(getActivity(), statusBar);
                        d.b(getActivity());
                }

                // The anonymous callback reads gameView and getActivity() when it runs, not when
                // it is created.
                com.xmiles.sceneadsdk.ad.loader.bqgame.a_2.a(getActivity().getApplication(), new f() {
                        @Override
                        public void a() {
                                Log.d("devlog", "BqGameHandler  onComplete");
                                // Exceptions from the two calls are caught and printed, so they do
                                // not propagate out of the callback.
                                try {
                                        gameView.a(getActivity());
                                        a_2.b();
                                } catch (Exception e) {
                                        e.printStackTrace();
                                }
                        }

                        @Override
                        public void a(String s) {
                                // Failure is only logged, with no retry and no message on screen.
                                Log.d("devlog", "BqGameHandler  onFail:" + s);
                        }
                });
        }

        @BindView(R.id.gameView)
        GameView gameView;

        @Override
        public void lazyLoad() {
        }

        @Override
        public boolean onBackPressed() {
                return false;
        }

}

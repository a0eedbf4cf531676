/*
 * Binds MainActivity's view fields and click handlers by resource id. The constructor finds each
 * required view under the source view, casts it to the field's type and stores it on the activity.
 * The cover layout and the retry view both get debounced click listeners that call
 * MainActivity.onClick. unbind reverses this by clearing every field and both listeners and
 * dropping the activity, so a second call throws.
 */
package com.quavafen.landlord.module.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavafen.landlord.R;
import com.quavafen.landlord.business.view.FruitLoadingView;
import com.quavafen.landlord.module.main.view.MainTabView;
import com.quavafen.landlord.module.main.view.StartupView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View coverLayoutView;

  private View retryView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root for all id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that message.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.main_fragment_container, "field 'mViewPager'", ViewPager.class);
    target.mTabView = Utils.findRequiredViewAsType(source, R.id.main_tablayout, "field 'mTabView'", MainTabView.class);
    target.ivMoneyFloat = Utils.findRequiredViewAsType(source, R.id.iv_float, "field 'ivMoneyFloat'", ImageView.class);
    target.leftGuideline = Utils.findRequiredViewAsType(source, R.id.left_guideline, "field 'leftGuideline'", Guideline.class);
    target.rightGuideline = Utils.findRequiredViewAsType(source, R.id.right_guideline, "field 'rightGuideline'", Guideline.class);
    target.mStartupView = Utils.findRequiredViewAsType(source, R.id.activity_main_startupview, "field 'mStartupView'", StartupView.class);
    target.mFruitLoadingView = Utils.findRequiredViewAsType(source, R.id.fruit_loading_view, "field 'mFruitLoadingView'", FruitLoadingView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'mLoadingLayout'", FrameLayout.class);
    target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.layout_no_network, "field 'mErrorLayout'", FrameLayout.class);
    target.mContainerMain = Utils.findRequiredViewAsType(source, R.id.container_main, "field 'mContainerMain'", ConstraintLayout.class);
    // The cover layout is both a field and a click target, so it is found once, cast for the
    // field, and kept in coverLayoutView so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.cover_layout, "field 'mCoverLayout' and method 'onClick'");
    target.mCoverLayout = Utils.castView(view, R.id.cover_layout, "field 'mCoverLayout'", LinearLayout.class);
    coverLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The retry view has no field; retryView holds it only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.no_network_retry_view, "method 'onClick'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // target is cleared right after this check, so any later unbind lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabView = null;
    target.ivMoneyFloat = null;
    target.leftGuideline = null;
    target.rightGuideline = null;
    target.mStartupView = null;
    target.mFruitLoadingView = null;
    target.mLoadingLayout = null;
    target.mErrorLayout = null;
    target.mContainerMain = null;
    target.mCoverLayout = null;

    coverLayoutView.setOnClickListener(null);
    coverLayoutView = null;
    retryView.setOnClickListener(null);
    retryView = null;
  }
}

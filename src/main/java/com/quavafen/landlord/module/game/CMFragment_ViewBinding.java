/*
 * Fills CMFragment's gameView field from a given view by id, with a type check, and clears it on
 * unbind. unbind nulls its target reference first, so a second call throws IllegalStateException.
 */
package com.quavafen.landlord.module.game;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cmcm.cmgame.GameView;
import com.quavafen.landlord.R;

public class CMFragment_ViewBinding implements Unbinder {
  private CMFragment target;

  @UiThread
  public CMFragment_ViewBinding(CMFragment target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a GameView, and the exception message names
    // the field.
    target.gameView = Utils.findRequiredViewAsType(source, R.id.gameView, "field 'gameView'", GameView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CMFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gameView = null;
  }
}

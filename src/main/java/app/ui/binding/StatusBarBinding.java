/*
 * Wraps a status-bar layout whose root is a RelativeLayout, exposing its two frame containers, a
 * StatusBarView and a nested AnimatedTextBinding. Only bind is offered, so the caller must already
 * hold an inflated hierarchy. bind checks each required child in order and throws naming the first
 * missing ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.core.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.ui.custom.StatusBarView;

public final class StatusBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final FrameLayout leftLayout;

  @NonNull
  public final FrameLayout rightLayout;

  @NonNull
  public final AnimatedTextBinding sectionBinding;

  @NonNull
  public final StatusBarView statusBar;

  private StatusBarBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentLayout, @NonNull FrameLayout leftLayout,
      @NonNull FrameLayout rightLayout, @NonNull AnimatedTextBinding sectionBinding,
      @NonNull StatusBarView statusBar) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.sectionBinding = sectionBinding;
    this.statusBar = statusBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatusBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required child view that is missing.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of another type throws ClassCastException at
      // once; contentLayout and rootView end up as the same object.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = ResourceIds.leftLayout;
      FrameLayout leftLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      id = ResourceIds.rightLayout;
      FrameLayout rightLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = ResourceIds.section;
      View sectionBinding = ViewBindings.findChildViewById(rootView, id);
      if (sectionBinding == null) {
        break missingId;
      }
      // The section view is wrapped with AnimatedTextBinding.bind before statusBar is checked, so
      // this nested binding is built even when statusBar later turns out to be missing.
      AnimatedTextBinding binding_sectionBinding = AnimatedTextBinding.bind(sectionBinding);

      id = ResourceIds.statusBar;
      StatusBarView statusBar = (StatusBarView) ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      // contentLayout is passed twice: once as the private root returned by getRoot() and once as the
      // public field.
      return new StatusBarBinding(contentLayout, contentLayout, leftLayout, rightLayout,
          binding_sectionBinding, statusBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a layout made of a FrameLayout root holding one RecyclerView. inflate creates it from
 * R.layout.layout_recycler_container, and bind looks up the single child, throwing a
 * NullPointerException with the id's resource name when that child is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;

public final class RecyclerContainerBinding implements ViewBinding {
	@NonNull
    private final FrameLayout rootView;

	@NonNull
    public final RecyclerView recyclerView;

  private RecyclerContainerBinding(@NonNull final FrameLayout rootView,
      @NonNull final RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerContainerBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // parent only lends layout params here. Attaching, when asked for, is done by addView and
    // needs a non-null parent.
    final View root = inflater.inflate(R.layout.layout_recycler_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With only one view there is no labeled block; the check and the throw are inline. The root is
   * cast to FrameLayout only after the list is found.
   */
  @NonNull
  public static RecyclerContainerBinding bind(@NonNull final View rootView) {
    final int id = R.id.recyclerView;
    final RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
    if (recyclerView == null) {
      final String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new RecyclerContainerBinding((FrameLayout) rootView, recyclerView);
  }
}

/*
 * Binds an audio player layout with a LinearLayout root, holding two ShapeableImageView images,
 * two ImageView images, a SeekBar, an appcompat Toolbar and a title TextView. inflate builds the
 * tree from LayoutIds.audioPlayerLayout and passes its root to bind. bind resolves each of the
 * seven children or throws with the id of the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.LayoutIds;
import app.core.ResourceIds;

import com.google.android.material.imageview.ShapeableImageView;

public final class AudioPlayerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView artImage;

  @NonNull
  public final ShapeableImageView coverImage;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final SeekBar seekBar;

  /**
   * This is the appcompat Toolbar class. The view carrying ResourceIds.playerToolbar must be that
   * type or a subclass, or the generic lookup's result fails to cast on assignment.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView titleText;

  private AudioPlayerBinding(@NonNull LinearLayout rootView, @NonNull ShapeableImageView artImage,
      @NonNull ShapeableImageView coverImage, @NonNull ImageView iconImage,
      @NonNull ImageView imageView, @NonNull SeekBar seekBar, @NonNull Toolbar toolbar,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.artImage = artImage;
    this.coverImage = coverImage;
    this.iconImage = iconImage;
    this.imageView = imageView;
    this.seekBar = seekBar;
    this.toolbar = toolbar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached lets an optional parent supply layout parameters. attachToParent true
    // then needs a non-null parent for the addView call.
    View root = inflater.inflate(LayoutIds.audioPlayerLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is image, cover, art, icon, seek bar, toolbar, title. It only affects which id
   * the error names, since construction needs all seven views.
   */
  @NonNull
  public static AudioPlayerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing breaks out to the error.
    int id;
    missingId: {
      id = ResourceIds.playerImage;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds.playerCoverImage;
      ShapeableImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = ResourceIds.playerArtImage;
      ShapeableImageView artImage = ViewBindings.findChildViewById(rootView, id);
      if (artImage == null) {
        break missingId;
      }

      id = ResourceIds.playerIconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ResourceIds.playerSeekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = ResourceIds.playerToolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ResourceIds.playerTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Constructor arguments follow field order, with artImage first even though it is the third
      // lookup. The root must be a LinearLayout for the cast.
      return new AudioPlayerBinding((LinearLayout) rootView, artImage, coverImage, iconImage,
          imageView, seekBar, toolbar, titleText);
    }
    // The failing id is converted to its resource name so the exception message identifies which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

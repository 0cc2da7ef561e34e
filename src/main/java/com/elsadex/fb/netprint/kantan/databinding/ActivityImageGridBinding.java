/*
 * Binds the activity_image_grid layout, whose RelativeLayout root holds a RecyclerView, three
 * LinearLayouts and four TextViews. Either inflate overload creates the tree and passes it to
 * bind. bind resolves all eight children one by one in a fixed order and fails fast on the first
 * absent one. Only a tree with every child present yields an instance, so none of its public
 * fields is ever null.
 */
package com.elsadex.fb.netprint.kantan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elsadex.fb.netprint.kantan.R;

public final class ActivityImageGridBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView imageRecycler;

  @NonNull
  public final LinearLayout llImageGridSetting;

  @NonNull
  public final LinearLayout llNotAllowSetting;

  @NonNull
  public final LinearLayout llSelectPhotoCount;

  @NonNull
  public final TextView tvAddImage;

  @NonNull
  public final TextView tvChangeSettings;

  @NonNull
  public final TextView tvSelectPhotoCount;

  @NonNull
  public final TextView tvSelectPhotoEmptySetting;

  private ActivityImageGridBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView imageRecycler, @NonNull LinearLayout llImageGridSetting,
      @NonNull LinearLayout llNotAllowSetting, @NonNull LinearLayout llSelectPhotoCount,
      @NonNull TextView tvAddImage, @NonNull TextView tvChangeSettings,
      @NonNull TextView tvSelectPhotoCount, @NonNull TextView tvSelectPhotoEmptySetting) {
    this.rootView = rootView;
    this.imageRecycler = imageRecycler;
    this.llImageGridSetting = llImageGridSetting;
    this.llNotAllowSetting = llNotAllowSetting;
    this.llSelectPhotoCount = llSelectPhotoCount;
    this.tvAddImage = tvAddImage;
    this.tvChangeSettings = tvChangeSettings;
    this.tvSelectPhotoCount = tvSelectPhotoCount;
    this.tvSelectPhotoEmptySetting = tvSelectPhotoEmptySetting;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent while attachToRoot is false lets parent set the root's layout params
    // without attaching it. The explicit addView attaches it on request, which makes a non-null
    // parent a precondition whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_image_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageGridBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message below.
    int id;
    missingId: {
      // Lookups run in this fixed order, reassigning id before each one. Whatever value id holds
      // when the block is left is the one reported. If only tvAddImage is absent, the four earlier
      // lookups succeed and the error names tvAddImage.
      id = R.id.imageRecycler;
      RecyclerView imageRecycler = ViewBindings.findChildViewById(rootView, id);
      if (imageRecycler == null) {
        break missingId;
      }

      id = R.id.llImageGridSetting;
      LinearLayout llImageGridSetting = ViewBindings.findChildViewById(rootView, id);
      if (llImageGridSetting == null) {
        break missingId;
      }

      id = R.id.llNotAllowSetting;
      LinearLayout llNotAllowSetting = ViewBindings.findChildViewById(rootView, id);
      if (llNotAllowSetting == null) {
        break missingId;
      }

      id = R.id.llSelectPhotoCount;
      LinearLayout llSelectPhotoCount = ViewBindings.findChildViewById(rootView, id);
      if (llSelectPhotoCount == null) {
        break missingId;
      }

      id = R.id.tvAddImage;
      TextView tvAddImage = ViewBindings.findChildViewById(rootView, id);
      if (tvAddImage == null) {
        break missingId;
      }

      id = R.id.tvChangeSettings;
      TextView tvChangeSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeSettings == null) {
        break missingId;
      }

      id = R.id.tvSelectPhotoCount;
      TextView tvSelectPhotoCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectPhotoCount == null) {
        break missingId;
      }

      id = R.id.tvSelectPhotoEmptySetting;
      TextView tvSelectPhotoEmptySetting = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectPhotoEmptySetting == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly; swapping two TextViews would
      // compile but bind the wrong views, since several share a type.
      return new ActivityImageGridBinding((RelativeLayout) rootView, imageRecycler,
          llImageGridSetting, llNotAllowSetting, llSelectPhotoCount, tvAddImage, tvChangeSettings,
          tvSelectPhotoCount, tvSelectPhotoEmptySetting);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name, so the message
    // says which layout view is missing rather than giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the update_version_notification layout, whose root is a RelativeLayout, to four required
 * child views: one CheckBox and three TextView fields. inflate builds the view tree, and bind
 * looks up each child by id and stores it. If a child is missing, bind throws a
 * NullPointerException carrying that id's resource name.
 */
package com.elsadex.fb.netprint.kantan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elsadex.fb.netprint.kantan.R;

public final class UpdateVersionNotificationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is only a reference to the checkbox. Its checked state is read from the view itself, and
   * the binding keeps no copy of it.
   */
  @NonNull
  public final CheckBox cbUpdateNotice;

  @NonNull
  public final TextView tvUpdateNoticeOK;

  @NonNull
  public final TextView updateNoticeMessage;

  @NonNull
  public final TextView updateNoticeTitle;

  private UpdateVersionNotificationBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox cbUpdateNotice, @NonNull TextView tvUpdateNoticeOK,
      @NonNull TextView updateNoticeMessage, @NonNull TextView updateNoticeTitle) {
    this.rootView = rootView;
    this.cbUpdateNotice = cbUpdateNotice;
    this.tvUpdateNoticeOK = tvUpdateNoticeOK;
    this.updateNoticeMessage = updateNoticeMessage;
    this.updateNoticeTitle = updateNoticeTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with a null parent and false.
   */
  @NonNull
  public static UpdateVersionNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateVersionNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The root is added to parent below only when
    // requested, and parent must then be non-null.
    View root = inflater.inflate(R.layout.update_version_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateVersionNotificationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The block either returns a binding or breaks out with id set to the missing view. For
    // example, if updateNoticeMessage alone is absent, id is R.id.updateNoticeMessage.
    missingId: {
      id = R.id.cbUpdateNotice;
      CheckBox cbUpdateNotice = ViewBindings.findChildViewById(rootView, id);
      if (cbUpdateNotice == null) {
        break missingId;
      }

      id = R.id.tvUpdateNoticeOK;
      TextView tvUpdateNoticeOK = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateNoticeOK == null) {
        break missingId;
      }

      id = R.id.updateNoticeMessage;
      TextView updateNoticeMessage = ViewBindings.findChildViewById(rootView, id);
      if (updateNoticeMessage == null) {
        break missingId;
      }

      id = R.id.updateNoticeTitle;
      TextView updateNoticeTitle = ViewBindings.findChildViewById(rootView, id);
      if (updateNoticeTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; otherwise it throws ClassCastException.
      return new UpdateVersionNotificationBinding((RelativeLayout) rootView, cbUpdateNotice,
          tvUpdateNoticeOK, updateNoticeMessage, updateNoticeTitle);
    }
    // getResourceName itself throws Resources.NotFoundException if the id cannot be resolved to a
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

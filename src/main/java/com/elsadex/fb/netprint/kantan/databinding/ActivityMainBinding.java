/*
 * Holds typed references to the views of the activity_main layout, whose top view is a
 * DrawerLayout. A caller gets an instance from an inflate overload, which inflates the layout and
 * hands the root to bind, or from bind directly on a view that is already inflated. bind looks up
 * each required child by resource id in a fixed order. It wraps the three included sub-layouts in
 * their own binding classes and passes everything to the private constructor. If any lookup fails,
 * no binding is built and a NullPointerException naming the missing id is thrown instead.
 */
package com.elsadex.fb.netprint.kantan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elsadex.fb.netprint.kantan.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot; bind stores this same object in drawerLayout as
   * well.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ImageButton addPhotoButton;

  @NonNull
  public final TextView deleteSelected;

  /**
   * The same DrawerLayout instance as rootView: bind casts the root itself rather than looking it
   * up by id, so the drawer is reachable through a public field.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView informationNum;

  @NonNull
  public final ImageView ivMainGuideTop;

  @NonNull
  public final LinearLayout llShowQRcodeNum;

  @NonNull
  public final LinearLayout llUrgentNotice;

  @NonNull
  public final ImageView openDrawer;

  @NonNull
  public final RelativeLayout rlEmptyHint;

  @NonNull
  public final RelativeLayout rlMainViewBtn;

  @NonNull
  public final ImageView selectDelete;

  /**
   * Binding for the included slide-menu sub-layout; its children are reached through this nested
   * binding, not through fields of this class.
   */
  @NonNull
  public final LayoutSlidemenuBinding slideMenu;

  /**
   * Built during bind from the view with id swipe_load_more_footer, by passing that plain View to
   * the footer binding's own bind.
   */
  @NonNull
  public final LayoutGoogleHookFooterBinding swipeLoadMoreFooter;

  /**
   * Built the same way as the footer, from the view with id swipe_refresh_header.
   */
  @NonNull
  public final LayoutGoogleHookHeaderBinding swipeRefreshHeader;

  @NonNull
  public final RecyclerView swipeTarget;

  @NonNull
  public final SwipeToLoadLayout swipeToLoadLayout;

  @NonNull
  public final TextView tVCancelDelete;

  @NonNull
  public final TextView tvEmptyHint;

  @NonNull
  public final TextView tvHomeTitle;

  @NonNull
  public final TextView tvShowQRcodeNum;

  @NonNull
  public final TextView urgentNotice;

  @NonNull
  public final TextView urgentNoticeTitle;

  /**
   * Private, so bind is the only way to construct an instance, and it passes only views that have
   * passed their null check; every public field is therefore non-null once an instance exists.
   */
  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull ImageButton addPhotoButton,
      @NonNull TextView deleteSelected, @NonNull DrawerLayout drawerLayout,
      @NonNull TextView informationNum, @NonNull ImageView ivMainGuideTop,
      @NonNull LinearLayout llShowQRcodeNum, @NonNull LinearLayout llUrgentNotice,
      @NonNull ImageView openDrawer, @NonNull RelativeLayout rlEmptyHint,
      @NonNull RelativeLayout rlMainViewBtn, @NonNull ImageView selectDelete,
      @NonNull LayoutSlidemenuBinding slideMenu,
      @NonNull LayoutGoogleHookFooterBinding swipeLoadMoreFooter,
      @NonNull LayoutGoogleHookHeaderBinding swipeRefreshHeader, @NonNull RecyclerView swipeTarget,
      @NonNull SwipeToLoadLayout swipeToLoadLayout, @NonNull TextView tVCancelDelete,
      @NonNull TextView tvEmptyHint, @NonNull TextView tvHomeTitle,
      @NonNull TextView tvShowQRcodeNum, @NonNull TextView urgentNotice,
      @NonNull TextView urgentNoticeTitle) {
    this.rootView = rootView;
    this.addPhotoButton = addPhotoButton;
    this.deleteSelected = deleteSelected;
    this.drawerLayout = drawerLayout;
    this.informationNum = informationNum;
    this.ivMainGuideTop = ivMainGuideTop;
    this.llShowQRcodeNum = llShowQRcodeNum;
    this.llUrgentNotice = llUrgentNotice;
    this.openDrawer = openDrawer;
    this.rlEmptyHint = rlEmptyHint;
    this.rlMainViewBtn = rlMainViewBtn;
    this.selectDelete = selectDelete;
    this.slideMenu = slideMenu;
    this.swipeLoadMoreFooter = swipeLoadMoreFooter;
    this.swipeRefreshHeader = swipeRefreshHeader;
    this.swipeTarget = swipeTarget;
    this.swipeToLoadLayout = swipeToLoadLayout;
    this.tVCancelDelete = tVCancelDelete;
    this.tvEmptyHint = tvEmptyHint;
    this.tvHomeTitle = tvHomeTitle;
    this.tvShowQRcodeNum = tvShowQRcodeNum;
    this.urgentNotice = urgentNotice;
    this.urgentNoticeTitle = urgentNoticeTitle;
  }

  /**
   * Narrows the ViewBinding return type to DrawerLayout; the object returned is the view bind
   * received.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no LayoutParams from a parent
   * until someone adds it to one.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root's layout attributes resolve against the
    // parent's LayoutParams, while adding the root stays a separate step controlled by
    // attachToParent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // On the first missing view, id still holds its resource id for the error below.
    int id;
    // Each failed lookup breaks out of this labeled block, which skips the return and falls
    // through to the throw after the block; only a complete set of views reaches the constructor.
    missingId: {
      id = R.id.addPhotoButton;
      // findChildViewById searches below the root for the id and returns null when nothing
      // matches; the result is cast to the declared type, so a view of another class under this id
      // throws ClassCastException.
      ImageButton addPhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (addPhotoButton == null) {
        break missingId;
      }

      // Lookups run in this order, so the error names the first absent view: if both
      // deleteSelected and tvHomeTitle were missing, the message would name deleteSelected.
      id = R.id.deleteSelected;
      TextView deleteSelected = ViewBindings.findChildViewById(rootView, id);
      if (deleteSelected == null) {
        break missingId;
      }

      // The root itself is the drawer, so it is cast here instead of being looked up; a root that
      // is not a DrawerLayout fails here with ClassCastException, after the two checks above have
      // passed.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.information_num;
      TextView informationNum = ViewBindings.findChildViewById(rootView, id);
      if (informationNum == null) {
        break missingId;
      }

      id = R.id.ivMainGuideTop;
      ImageView ivMainGuideTop = ViewBindings.findChildViewById(rootView, id);
      if (ivMainGuideTop == null) {
        break missingId;
      }

      id = R.id.llShowQRcodeNum;
      LinearLayout llShowQRcodeNum = ViewBindings.findChildViewById(rootView, id);
      if (llShowQRcodeNum == null) {
        break missingId;
      }

      id = R.id.llUrgentNotice;
      LinearLayout llUrgentNotice = ViewBindings.findChildViewById(rootView, id);
      if (llUrgentNotice == null) {
        break missingId;
      }

      id = R.id.openDrawer;
      ImageView openDrawer = ViewBindings.findChildViewById(rootView, id);
      if (openDrawer == null) {
        break missingId;
      }

      id = R.id.rlEmptyHint;
      RelativeLayout rlEmptyHint = ViewBindings.findChildViewById(rootView, id);
      if (rlEmptyHint == null) {
        break missingId;
      }

      id = R.id.rlMainViewBtn;
      RelativeLayout rlMainViewBtn = ViewBindings.findChildViewById(rootView, id);
      if (rlMainViewBtn == null) {
        break missingId;
      }

      id = R.id.selectDelete;
      ImageView selectDelete = ViewBindings.findChildViewById(rootView, id);
      if (selectDelete == null) {
        break missingId;
      }

      id = R.id.slideMenu;
      View slideMenu = ViewBindings.findChildViewById(rootView, id);
      if (slideMenu == null) {
        break missingId;
      }
      // The nested bind runs the same missing-view check on the included layout's children and may
      // throw its own NullPointerException for one of them.
      LayoutSlidemenuBinding binding_slideMenu = LayoutSlidemenuBinding.bind(slideMenu);

      id = R.id.swipe_load_more_footer;
      View swipeLoadMoreFooter = ViewBindings.findChildViewById(rootView, id);
      if (swipeLoadMoreFooter == null) {
        break missingId;
      }
      LayoutGoogleHookFooterBinding binding_swipeLoadMoreFooter = LayoutGoogleHookFooterBinding.bind(swipeLoadMoreFooter);

      id = R.id.swipe_refresh_header;
      View swipeRefreshHeader = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshHeader == null) {
        break missingId;
      }
      LayoutGoogleHookHeaderBinding binding_swipeRefreshHeader = LayoutGoogleHookHeaderBinding.bind(swipeRefreshHeader);

      id = R.id.swipe_target;
      RecyclerView swipeTarget = ViewBindings.findChildViewById(rootView, id);
      if (swipeTarget == null) {
        break missingId;
      }

      id = R.id.swipeToLoadLayout;
      SwipeToLoadLayout swipeToLoadLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeToLoadLayout == null) {
        break missingId;
      }

      id = R.id.tVCancelDelete;
      TextView tVCancelDelete = ViewBindings.findChildViewById(rootView, id);
      if (tVCancelDelete == null) {
        break missingId;
      }

      id = R.id.tvEmptyHint;
      TextView tvEmptyHint = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyHint == null) {
        break missingId;
      }

      id = R.id.tvHomeTitle;
      TextView tvHomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeTitle == null) {
        break missingId;
      }

      id = R.id.tvShowQRcodeNum;
      TextView tvShowQRcodeNum = ViewBindings.findChildViewById(rootView, id);
      if (tvShowQRcodeNum == null) {
        break missingId;
      }

      id = R.id.urgentNotice;
      TextView urgentNotice = ViewBindings.findChildViewById(rootView, id);
      if (urgentNotice == null) {
        break missingId;
      }

      id = R.id.urgentNoticeTitle;
      TextView urgentNoticeTitle = ViewBindings.findChildViewById(rootView, id);
      if (urgentNoticeTitle == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; many share the type TextView, so
      // swapping two would still compile but put the wrong view in a field.
      return new ActivityMainBinding((DrawerLayout) rootView, addPhotoButton, deleteSelected,
          drawerLayout, informationNum, ivMainGuideTop, llShowQRcodeNum, llUrgentNotice, openDrawer,
          rlEmptyHint, rlMainViewBtn, selectDelete, binding_slideMenu, binding_swipeLoadMoreFooter,
          binding_swipeRefreshHeader, swipeTarget, swipeToLoadLayout, tVCancelDelete, tvEmptyHint,
          tvHomeTitle, tvShowQRcodeNum, urgentNotice, urgentNoticeTitle);
    }
    // getResourceName turns the numeric id into its full name, so a missing R.id.openDrawer is
    // reported in the form package:id/openDrawer rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws instead of returning null, so callers of bind and inflate get either a fully
    // populated binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

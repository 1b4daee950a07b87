/*
 * Shows the favourites list in the shared panel layout under a visible header titled "My
 * Favorite". The header views are filled in by ButterKnife through MyFavoriteActivity_ViewBinding,
 * which also routes the back button to onViewClicked.
 */
package com.rendator.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.rendator.common.CustomTextView;
import com.rendator.fragment.fragment_my_favorite.MyFavoriteFragment;
import com.groxr.R;

public class MyFavoriteActivity extends AppCompatActivity {

  /**
   * Package-private and unannotated; the generated binding class assigns these fields directly.
   */
  CustomTextView tvTitle;
  LinearLayout layoutHeader;
  FrameLayout panel;

  public void showFragment() {
    FragmentTransaction transaction;

    transaction = getSupportFragmentManager().beginTransaction();

    // A new fragment is created on each call and replaces the panel content without a back stack
    // entry.
    MyFavoriteFragment grocListFragment = new MyFavoriteFragment();
    transaction.replace(R.id.panel, grocListFragment);

    transaction.commit();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_panel);
    // Must run after setContentView and before the header fields are used below, or they are still
    // null.
    ButterKnife.bind(this);
    showFragment();

    layoutHeader.setVisibility(View.VISIBLE);
    tvTitle.setText("My Favorite");
  }

  public void onViewClicked() {

    finish();
  }
}

/*
 * The constructor finds the required done button and sends its debounced clicks to onViewClicked,
 * and unbind removes that listener. A second unbind throws IllegalStateException because target is
 * nulled on the first call.
 */
package com.rendator.fragment.fragment_let_us_know;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.groxr.R;

public class FragmentLetUsKnowDone_ViewBinding implements Unbinder {
  private FragmentLetUsKnowDone target;

  private View doneView;

  public FragmentLetUsKnowDone_ViewBinding(final FragmentLetUsKnowDone target, View source) {
    this.target = target;

    View view;
    // Throws with a message naming the method if the layout has no btn_done.
    view = Utils.findRequiredView(source, R.id.btn_done, "method 'onViewClicked'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentLetUsKnowDone target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    doneView.setOnClickListener(null);
    doneView = null;
  }
}

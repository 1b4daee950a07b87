/*
 * Finds DialogGuider's check box and its btn_i_got_it button inside a source view, and sends
 * clicks on that button to iGotIt. unbind undoes both steps. It may run only once: a second call
 * finds target already null and throws IllegalStateException.
 */
package com.rendator.dialog;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.groxr.R;

public class DialogGuider_ViewBinding implements Unbinder {
  private DialogGuider target;

  private View gotItView;

  public DialogGuider_ViewBinding(DialogGuider target, View source) {
    this.target = target;

    View view;
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_i_got_it, "method 'iGotIt'");
    gotItView = view;
    // Butter Knife's DebouncingOnClickListener ignores clicks that arrive in quick succession, so
    // iGotIt runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.iGotIt();
      }
    });
  }

  @Override
  public void unbind() {
    DialogGuider target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;

    // The click listener is removed before the reference is dropped, so the view no longer holds
    // the old target.
    gotItView.setOnClickListener(null);
    gotItView = null;
  }
}

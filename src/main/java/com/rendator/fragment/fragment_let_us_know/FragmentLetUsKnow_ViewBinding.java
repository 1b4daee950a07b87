/*
 * The constructor assigns each required view to the fragment's package-visible fields and hooks
 * the send button to onViewClicked, and unbind nulls those fields and removes the listener. A
 * missing view, or a view of the wrong type, makes the constructor throw. Calling unbind a second
 * time throws IllegalStateException.
 */
package com.rendator.fragment.fragment_let_us_know;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendator.common.CustomTextView;
import com.groxr.R;

public class FragmentLetUsKnow_ViewBinding implements Unbinder {
  private FragmentLetUsKnow target;

  private View sendRequestView;

  public FragmentLetUsKnow_ViewBinding(final FragmentLetUsKnow target, View source) {
    this.target = target;

    View view;
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", CustomTextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", EditText.class);
    target.edtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edt_phone_number, "field 'edtPhoneNumber'", EditText.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edtEmail'", EditText.class);
    // The button is found once and serves as both the field and the click source. The fragment's
    // setupListeners later overwrites this click listener.
    view = Utils.findRequiredView(source, R.id.btn_send_request, "field 'btnSendRequest' and method 'onViewClicked'");
    target.btnSendRequest = Utils.castView(view, R.id.btn_send_request, "field 'btnSendRequest'", Button.class);
    sendRequestView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentLetUsKnow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Any use of these fields after unbind would hit null.
    target.btnBack = null;
    target.tvTitle = null;
    target.tvCity = null;
    target.tvArea = null;
    target.edtName = null;
    target.edtPhoneNumber = null;
    target.edtEmail = null;
    target.btnSendRequest = null;

    sendRequestView.setOnClickListener(null);
    sendRequestView = null;
  }
}

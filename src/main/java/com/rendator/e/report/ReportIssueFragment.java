/*
 * Form for reporting a problem with an order. Four checkboxes act as a single choice that sets the
 * report type from 0 to 3, and a comment is required. Submit builds a ReportShopRequest from the
 * account passed in through newInstance, the static CategoryActivity.groceryId, the type and the
 * trimmed comment. SubmitReportTask then sends it through ApiRequester off the main thread. A 200
 * reply shows a confirmation dialog whose OK button pops this fragment, as the back button does.
 */
package com.rendator.e.report;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rendator.activity.CategoryActivity;
import com.rendator.activity.OrderStatusActivity;
import com.rendator.dialog.PostProgressDialog;
import com.rendator.model.AccountModel;
import com.rendator.network.ApiRequester;
import com.rendator.request.ReportShopRequest;
import com.rendator.response.ReportShopResponse;
import com.groxr.R;

public class ReportIssueFragment extends Fragment implements View.OnClickListener{

    private Button btnSubmit;
    private ImageView btnBack;
    private CheckBox checkBoxMissingProduct, checkBoxWrongProduct, checkBoxLateOrder, checkBoxOthers;
    private TextView tvMissing, tvWrong, tvLate, tvOthers, tvTitle;
    private AccountModel accountModel;
    private OrderStatusActivity activity;
    /**
     * -1 means no option chosen yet; the checkbox cases in onClick set it to 0, 1, 2 or 3.
     */
    private int type = -1;
    private EditText edtConment;

    private void bindViews(View v) {
        btnSubmit = (Button) v.findViewById(R.id.btn_submit);
        btnBack = (ImageView) v.findViewById(R.id.btn_back);

        LinearLayout llReportAnIssue  = (LinearLayout) v.findViewById(R.id.ll_report_an_issue);
        checkBoxMissingProduct = (CheckBox)v.findViewById(R.id.cb_missing_product);
        checkBoxWrongProduct = (CheckBox) v.findViewById(R.id.cb_wrong_product);
        checkBoxLateOrder = (CheckBox)v.findViewById(R.id.cb_late_order);
        checkBoxOthers = (CheckBox)v.findViewById(R.id.cb_others);
        tvMissing = (TextView) v.findViewById(R.id.tv_miss);
        tvWrong = (TextView) v.findViewById(R.id.tv_wrong);
        tvLate = (TextView) v.findViewById(R.id.tv_late);
        tvOthers = (TextView) v.findViewById(R.id.tv_other);

        tvTitle = (TextView) v.findViewById(R.id.tv_title);
        edtConment = (EditText) v.findViewById(R.id.edt_content);
    }

    private void setupTitle() {
        tvTitle.setText(getResources().getString(R.string.report_an_issue));
    }

    private void setupListeners() {
        btnSubmit.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        checkBoxMissingProduct.setOnClickListener(this);
        checkBoxWrongProduct.setOnClickListener(this);
        checkBoxLateOrder.setOnClickListener(this);
        checkBoxOthers.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                getFragmentManager().popBackStack();
                break;
            case R.id.btn_submit:
                // Checks run in order: the type first, then the comment. For example, a comment of
                // three spaces trims to "", which matches the empty pattern, so the comment toast
                // is shown and nothing is sent.
                if (type == -1) {
                    Toast.makeText(activity,"Please select type report!", Toast.LENGTH_SHORT).show();
                } else if (edtConment.getText().toString().trim().matches("")) {
                    Toast.makeText(activity, getResources().getString(R.string.please_type_your_comment_here), Toast.LENGTH_SHORT).show();
                } else {
                    ReportShopRequest reportShopRequest = new ReportShopRequest(accountModel.getId(), accountModel.getApiToken(),
                            CategoryActivity.groceryId, type, edtConment.getText().toString().trim());
                    new SubmitReportTask(activity,reportShopRequest).execute();
                }
                break;
            // Each option case sets its type, unchecks the other three boxes, and then calls
            // selectOption to restyle all four according to the clicked box's state.
            case R.id.cb_missing_product:
                type = 0;
                checkBoxWrongProduct.setChecked(false);
                checkBoxLateOrder.setChecked(false);
                checkBoxOthers.setChecked(false);
                selectOption(checkBoxMissingProduct, tvMissing);
                break;
            case R.id.cb_wrong_product:
                type = 1;
                checkBoxMissingProduct.setChecked(false);
                checkBoxLateOrder.setChecked(false);
                checkBoxOthers.setChecked(false);
                selectOption(checkBoxWrongProduct, tvWrong);
                break;
            case R.id.cb_late_order:
                type = 2;
                checkBoxWrongProduct.setChecked(false);
                checkBoxMissingProduct.setChecked(false);
                checkBoxOthers.setChecked(false);
                selectOption(checkBoxLateOrder, tvLate);
                break;
            case R.id.cb_others:
                type = 3;
                checkBoxWrongProduct.setChecked(false);
                checkBoxLateOrder.setChecked(false);
                checkBoxMissingProduct.setChecked(false);
                selectOption(checkBoxOthers, tvOthers);
                break;
        }
    }

    /**
     * The account must be created through this factory; onCreateView reads it back from the
     * arguments under the same "UserModel" key, and plain construction would leave the arguments
     * null.
     */
    public static ReportIssueFragment newInstance(AccountModel accountModel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("UserModel", accountModel);
        ReportIssueFragment reportIssueFragment = new ReportIssueFragment();
        reportIssueFragment.setArguments(bundle);
        return reportIssueFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_order_status_repost_issue,container, false);
        // The host must be an OrderStatusActivity, or this cast throws; the activity is used as
        // the context for toasts and dialogs.
        activity = (OrderStatusActivity) getActivity();
        accountModel = (AccountModel) getArguments().getSerializable("UserModel");
        bindViews(view);
        setupTitle();
        setupListeners();
        return view;
    }

    /**
     * Resets all four options to the transparent drawable and black text, then styles only the
     * clicked one: if it is now checked it fades in with the check icon and green text, otherwise
     * it stays plain.
     */
    public void selectOption(CheckBox selectedCheckBox, TextView textView) {
        checkBoxMissingProduct.setButtonDrawable(R.drawable.bg_trans);
        checkBoxWrongProduct.setButtonDrawable(R.drawable.bg_trans);
        checkBoxLateOrder.setButtonDrawable(R.drawable.bg_trans);
        checkBoxOthers.setButtonDrawable(R.drawable.bg_trans);

        tvMissing.setTextColor(getResources().getColor(R.color.colorBlack));
        tvWrong.setTextColor(getResources().getColor(R.color.colorBlack));
        tvLate.setTextColor(getResources().getColor(R.color.colorBlack));
        tvOthers.setTextColor(getResources().getColor(R.color.colorBlack));

        // Fades from half to full opacity over 300 ms, and is applied only when the box ends up
        // checked.
        final Animation myFadeInAnimation = new AlphaAnimation(0.5f, 1.0f);
        myFadeInAnimation.setDuration(300);
        if (selectedCheckBox.isChecked()) {
            selectedCheckBox.setAnimation(myFadeInAnimation);
            selectedCheckBox.setButtonDrawable(R.drawable.ic_check_black_24dp);
            textView.setTextColor(getResources().getColor(R.color.colorGreenLight));
        } else {
            selectedCheckBox.setButtonDrawable(R.drawable.bg_trans);
            textView.setTextColor(getResources().getColor(R.color.colorBlack));
        }
    }

    /**
     * Sends the report off the main thread with a non-cancellable progress dialog shown from
     * onPreExecute until onPostExecute.
     */
    public class SubmitReportTask extends AsyncTask<ReportShopRequest,Void,ReportShopResponse> {
        ReportShopRequest reportShopRequest;
        PostProgressDialog postProgressDialog;

        public SubmitReportTask(Context context,ReportShopRequest reportShopRequest) {
            this.reportShopRequest = reportShopRequest;
            postProgressDialog = new PostProgressDialog(context, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        }

        @Override
        protected ReportShopResponse doInBackground(ReportShopRequest... reportShopRequests) {
            try {
                // Uses the request stored in the constructor, not the varargs, since execute() is
                // called with no arguments; any exception yields null.
                return new ApiRequester().reportShop(reportShopRequest);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            postProgressDialog.setMessage("Loading....");
            postProgressDialog.setCancelable(false);
            postProgressDialog.show();
        }

        @Override
        protected void onPostExecute(ReportShopResponse response) {
            try {
                if (response != null) {
                    // Only a 200 reply shows the confirmation; a null or other reply only closes
                    // the progress dialog, so the user sees no message.
                    if (response.code == 200) {
                        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
                        dialog.setContentView(R.layout.dialog_order_status_report_issue_sudmit);
                        Button btnOK = (Button)dialog.findViewById(R.id.btn_ok);
                        btnOK.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                // OK closes the confirmation and pops this fragment off the back
                                // stack, returning to the previous screen.
                                getFragmentManager().popBackStack();
                            }
                        });
                        dialog.show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Dismissed on every path, including after an exception caught above.
            postProgressDialog.dismiss();
        }
    }

}

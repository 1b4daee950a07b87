/*
 * Shows a message made of two string resources with count between them, and any tap on OK
 * dismisses it. setCount must be called before the dialog is first shown, because onCreate builds
 * the text once; otherwise count stays 0.
 */
package com.rendator.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rendator.common.PublicMethob;
import com.groxr.R;

public class OrderStatusSorryDialog extends Dialog implements View.OnClickListener {
    private TextView contentView;
    private int count;
    private Button okButton;
    private Context context;

    public OrderStatusSorryDialog(Context context, int themeId) {
        super(context, themeId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_status_sorry);
        populateContent();
        setListeners();
    }

    private void setListeners() {
        okButton.setOnClickListener(this);
    }

    private void populateContent() {
        okButton = findViewById(R.id.btn_ok);
        contentView = findViewById(R.id.tv_content);
        // The three parts are colored by PublicMethob.setMultipleColorText, with count in
        // colorGreenLight and the resource texts in colorBlackTrans80. The joined result is then
        // parsed with Html.fromHtml.
        String content1 = PublicMethob
                .setMultipleColorText(context, R.color.colorBlackTrans80, context.getResources().getString(R.string.you_dont_cancel_order_1))
                + PublicMethob.setMultipleColorText(context, R.color.colorGreenLight, "" + count)
                + PublicMethob.setMultipleColorText(context, R.color.colorBlackTrans80, context.getResources().getString(R.string.you_dont_cancel_order_2));
        contentView.setText(Html.fromHtml(content1));
    }

    @Override
    public void onClick(View v) {
        dismiss();

    }

    public void setCount(int count) {
        this.count = count;
    }
}

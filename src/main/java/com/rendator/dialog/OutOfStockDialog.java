/*
 * Explains why a cart cannot proceed. It shows either a promotion error's content or the content
 * of each listed cart item, one per line, each with its own note below. The Proceed button only
 * dismisses. setItems and setCondition return the dialog so calls can be chained, and they must be
 * called before it is first shown, because onCreate builds the message once.
 */
package com.rendator.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rendator.response.CartResponse;
import com.groxr.R;

import java.util.ArrayList;

public class OutOfStockDialog extends Dialog {
    private ArrayList<CartResponse.CartItem> items;
    private TextView noteContent, errorContent;
    private Button btnProceed;

    private CartResponse.PromotionError condition;

    public OutOfStockDialog(Context context, int themeId) {
        super(context, themeId);
    }

    private void setupListeners() {
        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void bindViews() {
        // bind view
        btnProceed = findViewById(R.id.btnProceed);
        errorContent = findViewById(R.id.txtContentError);
        noteContent = findViewById(R.id.txtNote);
    }

    public OutOfStockDialog setItems(ArrayList<CartResponse.CartItem> items) {
        this.items = items;
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_error_out_of_stock);
        bindViews();
        updateMessage();
        setupListeners();
    }

    public OutOfStockDialog setCondition(CartResponse.PromotionError condition) {
        this.condition = condition;
        return this;
    }

    /**
     * A condition with non-empty content takes priority, and the items are then not read.
     * Otherwise items must be non-null. Their contents are joined by newlines with none after the
     * last, so "A" and "B" give "A\nB". An empty list gives empty error text but still shows the
     * remove-products note.
     */
    private void updateMessage() {
        StringBuilder content = new StringBuilder();
        if (condition != null && condition.content != null && !"".equals(condition.content)) {
            content = new StringBuilder(condition.content);
            noteContent.setText("(The condition of promotion is invalid. Please check again!)");
        } else {
            for (int i = 0; i < items.size(); i++) {
                if (i == items.size() - 1) {
                    content.append(items.get(i).content);
                } else {
                    content.append(items.get(i).content);
                    content.append("\n");
                }
            }
            noteContent.setText("(Please remove the products from your cart\nor choose alternative products)");
        }
        errorContent.setText(content.toString());
    }

}

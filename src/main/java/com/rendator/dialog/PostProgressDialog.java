/*
 * Progress dialog with an animated indicator and a message. The message is read only in onCreate,
 * so setMessage must be called before the dialog is first shown.
 */
package com.rendator.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.groxr.R;
import com.wang.avi.AVLoadingIndicatorView;

public class PostProgressDialog extends Dialog {
    private AVLoadingIndicatorView avi;
    private String         message  = "";
    private TextView       txtView;

    /**
     * Changes only the stored text; after onCreate the label keeps its old value.
     */
    public void setMessage(String mess){
        this.message = mess;
    }
    public PostProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress_post_app);
        avi = findViewById(R.id.avi);
        avi.show();
        txtView = findViewById(R.id.tv_message);
        txtView.setText(message);
    }
}

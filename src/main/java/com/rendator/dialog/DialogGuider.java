/*
 * Dialog whose one action, iGotIt, closes it; DialogGuider_ViewBinding sets its check box and
 * button click.
 */
package com.rendator.dialog;

import android.app.Dialog;
import android.widget.CheckBox;

public class DialogGuider extends Dialog {

    protected DialogGuider() {
        super(null);
    }

    CheckBox checkBox;

    public void iGotIt() {
        dismiss();
    }
}

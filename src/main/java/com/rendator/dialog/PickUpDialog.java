/*
 * Lets the user choose a pickup time, either from three radio options or from a popup list of hour
 * choices, and passes the chosen text to the listener when the order button is pressed. Both paths
 * store the text in selectedOption and switch the order button, keep text and background to their
 * highlighted look. Views and listeners are bound in onCreate.
 */
package com.rendator.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.groxr.R;

public class PickUpDialog extends Dialog implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private RadioGroup radioGroup;
    private RadioButton optionOne;
    private RadioButton optionTwo;
    private RadioButton optionThree;
    private TextView keepText;
    private LinearLayout backgroundLayout;
    private Button cancelButton;
    private Button orderButton;
    private TextView timeOrderText;

    private OnOptionSelectedListener listener;
    /**
     * Holds the text of the latest choice from either path; it stays null until one is made.
     */
    private String selectedOption;

    private Context context;
    private ListView timeListView;

    public PickUpDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // There is no default case, so an id outside the three options leaves selectedOption
        // unchanged while the styling below is still applied.
        switch (checkedId) {
            case R.id.rbOne:
                selectedOption = optionOne.getText().toString();
                break;
            case R.id.rbTwo:
                selectedOption = optionTwo.getText().toString();
                break;
            case R.id.rbThree:
                selectedOption = optionThree.getText().toString();
                break;
        }
        // Greys the time label so the radio choice reads as the active one.
        timeOrderText.setTextColor(getContext().getResources().getColor(R.color.colorGrey));
        orderButton.setEnabled(true);
        orderButton.setTextColor(getContext().getResources().getColor(R.color.colorGreenLight));
        keepText.setTextColor(getContext().getResources().getColor(R.color.colorGreenLight));
        backgroundLayout.setBackgroundResource(R.drawable.button_bg_order_now_dialog);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_cancel:
                // cancel() runs any cancel listener and then dismisses the dialog.
                cancel();
                break;
            case R.id.btn_order_now:
                // The listener is optional; the dialog closes either way, passing null if nothing
                // was chosen.
                if (listener != null) listener.onOptionSelected(selectedOption);
                dismiss();
                break;
            case R.id.tv_time_order:

                // The chosen row's text becomes the selection; e.g. tapping position 1 gives "2:00
                // Hours".
                String[] listTimePick = {"1:00 Hour", "2:00 Hours", "3:00 Hours", "4:00 Hours", "5:00 Hours"};
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, android.R.id.text1, listTimePick);

                // A new full-screen translucent popup is built on each tap and closed once a row
                // is chosen.
                final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                dialog.setContentView(R.layout.listview);
                timeListView = (ListView) dialog.findViewById(R.id.listview);
                timeListView.setAdapter(adapter);

                timeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
                        // Unchecks all radio options so only the list choice looks selected.
                        optionOne.setChecked(false);
                        optionTwo.setChecked(false);
                        optionThree.setChecked(false);
                        String timeSelected = adapter.getItem(position).toString();
                        timeOrderText.setTextColor(getContext().getResources().getColor(R.color.colorGreenLight));
                        timeOrderText.setText(timeSelected);
                        orderButton.setEnabled(true);
                        orderButton.setTextColor(getContext().getResources().getColor(R.color.colorGreenLight));
                        keepText.setTextColor(getContext().getResources().getColor(R.color.colorGreenLight));
                        backgroundLayout.setBackgroundResource(R.drawable.button_bg_order_now_dialog);
                        selectedOption = timeSelected;
                        dialog.dismiss();
                    }
                });
                dialog.show();

                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this precedes
        // setContentView.
        requestWindowFeature(13);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pick_up);
        bindViews();
        bindListeners();
    }

    private void bindViews() {
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        optionOne = (RadioButton) findViewById(R.id.rbOne);
        optionTwo = (RadioButton) findViewById(R.id.rbTwo);
        optionThree = (RadioButton) findViewById(R.id.rbThree);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        orderButton = (Button) findViewById(R.id.btn_order_now);
        keepText = (TextView) findViewById(R.id.tv_keep);
        backgroundLayout = (LinearLayout) findViewById(R.id.ll_background);
        timeOrderText = (TextView) findViewById(R.id.tv_time_order);
    }

    private void bindListeners() {
        radioGroup.setOnCheckedChangeListener(this);
        cancelButton.setOnClickListener(this);
        orderButton.setOnClickListener(this);
        timeOrderText.setOnClickListener(this);
    }

    public interface OnOptionSelectedListener {
        void onOptionSelected(String option);
    }

    /**
     * Can be set any time before the order button is pressed, since the click reads the field
     * then.
     */
    public void setListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }
}

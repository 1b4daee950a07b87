/*
 * Shows a share screen whose code only sets the title and closes the host activity from the back
 * button. onCreateView binds the views before setTitle and setListeners use them.
 */
package com.rendator.e.menu;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendator.activity.MenuActivity;
import com.groxr.R;

public class ShareAppFragment extends Fragment implements View.OnClickListener {
    private ImageView  backButton;
    private TextView titleText;
    private MenuActivity activity;

    private void setTitle() {
        titleText.setText(getResources().getString(R.string.share));
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Back finishes the whole host MenuActivity rather than popping this fragment.
                activity.finish();
                break;
            default:
                break;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_share_app, container, false);
        activity = (MenuActivity) getActivity();

        bindViews(view);
        setTitle();
        setListeners();
        return  view;
    }

    private void bindViews(View view) {
        titleText =view.findViewById(R.id.tv_title);
        backButton = (ImageView) view.findViewById(R.id.btn_back);
    }
}

/*
 * Confirmation screen shown after a successful submit. Its views are bound on creation and unbound
 * when the view is destroyed, and the done button, wired by the generated binding, pops the back
 * stack.
 */
package com.rendator.fragment.fragment_let_us_know;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.groxr.R;

public class FragmentLetUsKnowDone extends Fragment {
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_let_us_know_success, container, false);
        unbinder = ButterKnife.bind((Object) this, (View) view);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void onViewClicked() {
        // Pops the top entry of the activity's fragment back stack.
        getActivity().getFragmentManager().popBackStack();
    }
}

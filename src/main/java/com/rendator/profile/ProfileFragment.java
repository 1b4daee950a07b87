/*
 * Hosts the profile screen: a header with the avatar and the tab buttons above a ViewPager with
 * the edit-profile and cash back pages. onCreateView binds the views, then loadAccount either
 * reads the saved account and fetches the latest profile or opens the login screen with request
 * code 1000. onActivityResult runs loadAccount again after a successful login. The account is kept
 * in the public static field account, which EditProfileFragment reads, and loadProfile writes the
 * server's copy back to the "User" preference and shows the avatar.
 */
package com.rendator.profile;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import com.rendator.activity.LoginActivity;
import com.rendator.activity.MenuActivity;
import com.rendator.adapter.FragmentStatePagerTabAdapter;
import com.rendator.api.ApiClient;
import com.rendator.common.CommonValues;
import com.rendator.common.PublicMethob;
import com.rendator.dialog.PostProgressDialog;
import com.rendator.model.AccountModel;
import com.rendator.response.GetUserProfileResponse;
import com.groxr.R;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragment extends Fragment implements View.OnClickListener {
    /**
     * Static so the pages in the pager can read it; it is replaced each time the saved JSON or a
     * server profile is loaded.
     */
    public static AccountModel account;
    private MenuActivity activity;
    private ImageView backButton, editProfileIcon;
    private LinearLayout editProfileLayout, rewardsLayout, cashBackLayout;
    private TextView editProfileText, rewardsText, cashBackText;
    /**
     * Editor of the same "Pref" file; loadProfile writes the refreshed "User" JSON through it.
     */
    private SharedPreferences.Editor editor;
    private ViewPager viewPager;
    private FragmentStatePagerTabAdapter pagerAdapter;
    private SharedPreferences prefs;
    private Gson gson;
    private CircleImageView profileImage;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a login started with code 1000 succeeds, the "User" JSON is read again and
        // loadAccount runs, which builds the pager for the first time when the user started out
        // logged out.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            try {
                String json = prefs.getString("User", "");
                account = gson.fromJson(json, AccountModel.class);

                loadAccount();
            } catch (NullPointerException e) {

            }
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                activity.finish();
                break;
            case R.id.ll_edit_profile:
                // CommonValues.KEY_TAB keeps the chosen tab as 1, 2 or 3, one more than the pager
                // index set with it.
                CommonValues.KEY_TAB = 1;
                viewPager.setCurrentItem(0);

                resetTabs();
                break;
            case R.id.ll_rewards:
                CommonValues.KEY_TAB = 2;
                viewPager.setCurrentItem(1);
                resetTabs();
                break;
            case R.id.ll_cash_back:
                CommonValues.KEY_TAB = 3;
                viewPager.setCurrentItem(2);
                resetTabs();
                break;
            case R.id.iv_profile:
                // Opens the photo screen through the activity; after an upload, the callback set
                // in setListeners reloads the profile.
                activity.addFragment(new ProfilePhotoFragment());
                break;
            default:
                break;
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frm_my_profile_1, container, false);
        activity = (MenuActivity) getActivity();

        prefs = activity.getSharedPreferences("Pref", 0);
        editor = prefs.edit();

        gson = new Gson();

        bindViews(rootView);

        loadAccount();
        setListeners();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void loadAccount() {

        CommonValues.KEY_IS_LOGIN = prefs.getBoolean("DataLogin", false);
        if (CommonValues.KEY_IS_LOGIN) {
            String json = prefs.getString("User", "");
            account = gson.fromJson(json, AccountModel.class);

            // The fetch, the pager and the tab reset run only when logged in. The static account
            // is parsed first, so the pages created in setupPager can read it.
            loadProfile(account.getId(), account.getApiToken());

            CommonValues.KEY_TAB = 1;
            setupPager();
            resetTabs();
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            startActivityForResult(intent, 1000);
        }

    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        rewardsLayout.setOnClickListener(this);
        cashBackLayout.setOnClickListener(this);
        editProfileLayout.setOnClickListener(this);
        profileImage.setOnClickListener(this);

        // The callback is registered statically on ProfilePhotoFragment, and each upload then
        // reloads the profile with the current account's id and token.
        ProfilePhotoFragment.setUploadCallback(new ProfilePhotoFragment.UploadCallback() {
            @Override
            public void onUploaded() {
                loadProfile(account.getId(), account.getApiToken());
            }
        });
    }

    public void bindViews(View view) {
        backButton = (ImageView) view.findViewById(R.id.btn_back);
        editProfileLayout = (LinearLayout) view.findViewById(R.id.ll_edit_profile);
        rewardsLayout = (LinearLayout) view.findViewById(R.id.ll_rewards);
        cashBackLayout = (LinearLayout) view.findViewById(R.id.ll_cash_back);

        editProfileText = (TextView) view.findViewById(R.id.tv_edit_profile);
        rewardsText = (TextView) view.findViewById(R.id.tv_rewards);
        cashBackText = (TextView) view.findViewById(R.id.tv_cash_back);

        editProfileIcon = (ImageView) view.findViewById(R.id.iv_edit_profile);
        profileImage = (CircleImageView) view.findViewById(R.id.iv_profile);

        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        profileImage = (CircleImageView) view.findViewById(R.id.iv_profile);
    }

    public void setupPager() {
        // Adds two pages, EditProfileFragment at index 0 and CashBackFragment at index 1. The
        // offscreen limit equals the page count, so both pages stay alive and switching tabs does
        // not rebuild them.
        pagerAdapter = new FragmentStatePagerTabAdapter(activity.getSupportFragmentManager());

        pagerAdapter.addFragment(new EditProfileFragment(), "");
        pagerAdapter.addFragment(new CashBackFragment(), "");

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
    }

    public void loadProfile(int userID, String authCode) {
        // The dialog is shown before the call and dismissed in every callback branch.
        final PostProgressDialog dialog = new PostProgressDialog(activity, R.style.Theme_AppCompat_Light_NoActionBar_FullScreen);
        dialog.setCancelable(false);
        dialog.show();

        ApiClient.getApiService().getUserProfile(userID, authCode).enqueue(
                new Callback<GetUserProfileResponse>() {
                    @Override
                    public void onResponse(Call<GetUserProfileResponse> call, Response<GetUserProfileResponse> response) {
                        if (response.body() != null && response.code() == 200) {
                            if (response.body().result != null) {
                                // The server's account replaces the static field and the saved
                                // "User" JSON, so screens opened later read the refreshed data;
                                // commit writes it synchronously.
                                account = response.body().result;
                                String accountInfo = gson.toJson(account);
                                editor.putString("User", accountInfo).commit();

                                PublicMethob.showAvatar(activity, account.getPhoto(), profileImage, null, 300);

                                AccountModel.setAccountModel(account);
                            }

                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetUserProfileResponse> call, Throwable t) {
                        dialog.dismiss();
                    }
                }
        );
    }

    /**
     * Clears the selected state of all three tab layouts and resets their icon and text to the
     * white resources; no tab is marked as chosen here.
     */
    public void resetTabs() {
        editProfileLayout.setSelected(false);
        rewardsLayout.setSelected(false);
        cashBackLayout.setSelected(false);

        editProfileIcon.setImageResource(R.mipmap.ic_edit_profile_white);
        editProfileText.setTextColor(getResources().getColor(R.color.colorWhite));
        rewardsText.setTextColor(getResources().getColor(R.color.colorWhite));
        cashBackText.setTextColor(getResources().getColor(R.color.colorWhite));
    }
}

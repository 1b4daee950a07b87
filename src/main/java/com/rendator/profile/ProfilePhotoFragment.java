/*
 * Lets the user take a camera photo or pick one from the gallery, previews it, and uploads it as
 * the profile photo. It starts from the account held by ProfileFragment and shows its current
 * photo if one is set. The camera result is saved as a JPEG file and the gallery result is
 * resolved to a file path. Either way photoPath is set, the menu slides away and the camera image
 * appears. Done then uploads photoPath as multipart form data, or goes straight back if no new
 * photo was chosen but one already exists. A successful upload stores the returned URL, calls the
 * static uploadCallback and pops the back stack.
 */
package com.rendator.profile;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import com.rendator.activity.MenuActivity;
import com.rendator.api.ApiClient;
import com.rendator.common.CommonValues;
import com.rendator.common.PublicMethob;
import com.rendator.model.AccountModel;
import com.rendator.response.UploadImageResponse;
import com.groxr.R;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ProfilePhotoFragment extends Fragment implements View.OnClickListener {
    private MenuActivity activity;
    private LinearLayout menuLayout;
    private ImageView backButton;
    private Button cameraButton;
    private Button galleryButton;
    private TextView doneButton;
    private Button cancelButton;
    private ImageView cameraImage;
    private ImageView galleryImage;
    //Share Preferences
    private SharedPreferences prefs;
    //data
    private AccountModel account;
    /**
     * URL of the current photo, set from the account and then from the upload reply.
     */
    private String photoUrl = "";
    /**
     * Local file of the newly chosen photo. It stays empty until a camera or gallery result
     * arrives.
     */
    private String photoPath = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_my_profile_2, container, false);
        activity = (MenuActivity) getActivity();
        prefs = activity.getSharedPreferences("Pref", Context.MODE_PRIVATE);
        new Gson();
        bindViews(view);
        loadProfile();
        setClickListeners();
        return view;
    }

    /**
     * Needs ProfileFragment.account to be set before this fragment opens. A null photo leaves
     * photoUrl empty and the layout's own image in place.
     */
    private void loadProfile() {
        CommonValues.KEY_IS_LOGIN = prefs.getBoolean("DataLogin", false);
        account = ProfileFragment.account;
        if (account.getPhoto() != null) {
            photoUrl = account.getPhoto();
            PublicMethob.showAvatar(activity, account.getPhoto(), galleryImage, null, 600);
        }
        // The menu starts shown and the camera image hidden; a chosen photo reverses both.
        PublicMethob.animationShowUp(activity, menuLayout);
        cameraImage.setVisibility(View.GONE);
    }

    private void bindViews(View view) {
        menuLayout = (LinearLayout) view.findViewById(R.id.ll_menu);
        backButton = (ImageView) view.findViewById(R.id.btn_back);
        doneButton = (TextView) view.findViewById(R.id.btn_done);
        cameraButton = (Button) view.findViewById(R.id.btn_camera);
        galleryButton = (Button) view.findViewById(R.id.btn_gallery);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        galleryImage = (ImageView) view.findViewById(R.id.iv_gallery);
        cameraImage = (ImageView) view.findViewById(R.id.iv_camera);
    }

    private void setClickListeners() {
        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        cameraImage.setOnClickListener(this);
        galleryImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                getFragmentManager().popBackStack();
                break;
            case R.id.btn_camera:
                openCamera();
                break;
            case R.id.btn_gallery:
                openGallery();
                break;
            // Tapping the preview brings the menu back and hides the image again.
            case R.id.iv_camera:
                PublicMethob.animationShowUp(activity, menuLayout);
                cameraImage.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_done:
                // After trim, matches("") is true only for an empty string, so this tests for
                // blank. With no new photo but an existing URL it leaves without uploading. With
                // neither it asks for a photo. Otherwise it uploads.
                if (photoPath.toString().trim().matches("") && !photoUrl.toString().trim().matches("")) {
                    getFragmentManager().popBackStack();
                } else if (photoPath.toString().trim().matches("")) {
                    Toast.makeText(activity, "Please select a photo!", Toast.LENGTH_SHORT).show();
                } else {
                    uploadImage(account.getId(), account.getApiToken(), photoPath);
                }
                break;
            case R.id.btn_cancel:
                getFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }

    private void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The result returns to onActivityResult with code 1004. Without an output URI, the camera
        // returns a small thumbnail under the data extra.
        startActivityForResult(takePictureIntent, 1004);
    }

    private void openGallery() {
        // Uses code 1005; the picked image's content URI arrives in data.getData().
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1005);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. A NullPointerException in either branch, such as from
        // missing data or a null cursor, is swallowed.
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == 1004) {
                    Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // Re-encodes the thumbnail as JPEG at quality 70 and writes it to a new file
                    // in external storage named after the current time in milliseconds. This gives
                    // uploadImage a real file path.
                    thumbnail.compress(Bitmap.CompressFormat.JPEG, 70, bytes);
                    File destination = new File(Environment.getExternalStorageDirectory(),
                            System.currentTimeMillis() + ".jpg");
                    FileOutputStream fos;
                    try {
                        destination.createNewFile();
                        fos = new FileOutputStream(destination);
                        fos.write(bytes.toByteArray());
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    photoPath = destination.getPath();
                    galleryImage.setImageBitmap(thumbnail);
                    PublicMethob.animationHideDown(activity, menuLayout);
                    cameraImage.setVisibility(View.VISIBLE);
                    doneButton.setText(getActivity().getResources().getString(R.string.done_gallery));
                } else if (requestCode == 1005) {
                    Uri selectedImage = data.getData();
                    // Asks the content resolver for the DATA column, the file path behind the
                    // picked URI. It reads the path from the first row and closes the cursor, then
                    // decodes the file for the preview.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    // Get the cursor
                    Cursor cursor = getActivity().getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    // Move to first row
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String imgDecodableString = cursor.getString(columnIndex);
                    cursor.close();
                    Bitmap bitmapPhoto = BitmapFactory.decodeFile(imgDecodableString);
                    BitmapDrawable photoDraw = new BitmapDrawable(bitmapPhoto);
                    galleryImage.setImageDrawable(photoDraw);
                    photoPath = imgDecodableString;
                    PublicMethob.animationHideDown(activity, menuLayout);
                    cameraImage.setVisibility(View.VISIBLE);
                    doneButton.setText(getActivity().getResources().getString(R.string.done_gallery));
                }
            } catch (NullPointerException ex) {

            }
        }
    }

    /**
     * The dialog is not cancelable and is dismissed on every outcome. The image part is added only
     * when the path exists as a file; otherwise null is passed for it. The id and key go as plain
     * form text.
     */
    private void uploadImage(int id, String key, String path) {
        //showLoading
        final ProgressDialog loading = new ProgressDialog(activity);
        loading.setMessage("Uploading...");
        loading.setCancelable(false);
        loading.show();

        MultipartBody.Part bodyImage = null;
        File file = new File(path);
        if (file.exists()) {
            bodyImage = createImagePart("Files", path);
        }
        RequestBody idUser = createTextBody(id + "");
        RequestBody keyUser = createTextBody(key);

        ApiClient.getApiService().uploadPhoto(idUser, keyUser, bodyImage).enqueue(new Callback<UploadImageResponse>() {
            @Override
            public void onResponse(Call<UploadImageResponse> call, Response<UploadImageResponse> response) {
                // A reply without a body closes the dialog and stays on this screen.
                if (response.body() == null) {
                    //dismiss loading
                    loading.dismiss();
                    return;
                }
                photoUrl = response.body().result;
                // uploadCallback must have been set through setUploadCallback before this point,
                // since it is called without a check.
                uploadCallback.onUploaded();
                getFragmentManager().popBackStack();
                //dismiss loading
                loading.dismiss();
            }

            @Override
            public void onFailure(Call<UploadImageResponse> call, Throwable t) {
                //dismiss loading
                loading.dismiss();
            }
        });
    }

    /**
     * Wraps the file in a form-data part named paramName that carries the file's own name, for
     * example "Files" with "photo.jpg". Any exception is printed and yields null, the same as a
     * missing part.
     */
    private MultipartBody.Part createImagePart(String paramName, String stringPath) {
        try {
            File file = new File(stringPath);
            RequestBody requestFile = RequestBody.create(MediaType.parse(stringPath), file);
            return MultipartBody.Part.createFormData(paramName, file.getName(), requestFile);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private RequestBody createTextBody(String value) {
        // MultipartBody.FORM marks the value as a multipart/form-data field body.
        RequestBody requestTextBody = RequestBody.create(MultipartBody.FORM, value);
        return requestTextBody;
    }

    /**
     * Notified after a successful upload, before this fragment pops itself.
     */
    public interface UploadCallback {
        void onUploaded();
    }

    /**
     * Static, so the one registered callback outlives any single instance.
     */
    public static UploadCallback uploadCallback;

    public static void setUploadCallback(UploadCallback uploadCallback) {
        ProfilePhotoFragment.uploadCallback = uploadCallback;
    }
}

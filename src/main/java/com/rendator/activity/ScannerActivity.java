/*
 * Runs a full-screen barcode scanner. The camera starts in onResume and stops in onPause. The
 * first decoded code is shown, triggers a 200 ms vibration, is handed to the static
 * resultListener, and closes the activity. Callers receive the value only through that listener,
 * so it must be registered with setResultListener before a scan completes. On API 23 and up, the
 * camera permission is requested at creation.
 */
package com.rendator.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import com.groxr.R;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import android.support.v4.content.ContextCompat;

public class ScannerActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {
	private ZXingScannerView scannerView;
	private TextView resultText;
	private ImageView backButton;
	private TextView titleText;
	
	private String scannedValue;

	/**
	 * Callback for the decoded text; implementers get the raw string exactly as shown on screen.
	 */
	public interface ScannerResultListener{
		void onBarcodeScanned(String string);
	}

	private void setTitleText(){
		titleText.setText(getResources().getString(R.string.barcode));
	}
	
	private void setupBackButton() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void bindViews() {
		scannerView = (ZXingScannerView) findViewById(R.id.scanner);
		// Continuous autofocus helps the camera read small printed codes.
		scannerView.setAutoFocus(true);
		titleText = (TextView) findViewById(R.id.tv_title);
		resultText = (TextView) findViewById(R.id.tv_result);
		backButton = (ImageView) findViewById(R.id.btn_back);
	}

	/**
	 * Static, so it outlives the activity and keeps pointing at whatever listener was last set.
	 */
	public static ScannerResultListener resultListener ;

	public static void setResultListener(ScannerResultListener listener){
		resultListener = listener;
	}

	@Override
	public void handleResult(Result result) {
		// The decoded text is kept in a field as well as passed on.
		scannedValue = result.getText().toString();
		resultText.setText(result.getText().toString());
		resultText.setTextSize(getResources().getDimension(R.dimen.size_text_16));
		Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// The vibration lasts 200 ms and requires the VIBRATE permission in the manifest.
		v.vibrate(200);
		// Called without a null check, so setResultListener must have been called before scanning.
		resultListener.onBarcodeScanned(scannedValue);
		finish();
		scannerView.resumeCameraPreview(this);
	}

	BarcodeFormat[] barCodeFormats = {BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.RSS_14, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
			BarcodeFormat.ITF, BarcodeFormat.CODABAR, BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX, BarcodeFormat.PDF_417};

	/**
	 * Returns true when the camera is already granted. Otherwise it asks under request code 1 and
	 * returns false; onCreate ignores the return value.
	 */
	public boolean requestCameraPermission() {
		int cameraPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
		List<String> listPermissionsNeeded = new ArrayList<>();
		if (cameraPermissionCheck != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.CAMERA);
		}
		if (!listPermissionsNeeded.isEmpty()) {
			ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
			return false;
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.activity_scanner);
		bindViews();
		setTitleText();
		setupBackButton();

		if (Build.VERSION.SDK_INT >= 23) {
			requestCameraPermission();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stopping here releases the camera whenever the activity leaves the foreground.
		scannerView.stopCamera();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The handler is set before startCamera so that the first decoded frame is delivered to
		// this activity.
		scannerView.setResultHandler(this);
		scannerView.startCamera();
	}
}

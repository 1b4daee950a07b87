package com.rendator.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.groxr.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.RoundingMode;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shared helpers: number and date formatting, the GMT times the server keeps, images into views,
 * the panel animations, coloured HTML text and the e-mail check.
 */
public class PublicMethob {

    /**
     * Up to two decimals and none when whole: 500 gives "500", 0.5 gives "0.5", 12.345 gives
     * "12.35".
     */
    public static String decimalFormat(double value) {
        // US symbols keep the decimal separator "." in every device locale; "0.##" drops trailing
        // zeros.
        DecimalFormat format = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
        // HALF_UP makes 0.125 give "0.13" where the default HALF_EVEN would give "0.12".
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /**
     * Two digits at least: 5 gives "05".
     */
    public static String formatTwoNumber(int number) {
        // Locale.US keeps the digits ASCII in every device locale.
        return String.format(Locale.US, "%02d", number);
    }

    /**
     * Reads a server time ("yyyy-MM-dd HH:mm:ss", in GMT); null when it does not parse.
     */
    public static Date getDateFromString(String date) {
        // A new formatter per call: SimpleDateFormat keeps parse state and must not be shared
        // across threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Shifts a local time so that formatting it in the device's zone prints the GMT clock time.
     */
    public static Date localToGMT(Date date) {
        // The offset is taken at that instant, so daylight saving counts: at GMT+7, 08:00 local is
        // shifted to print 01:00.
        return new Date(date.getTime() - TimeZone.getDefault().getOffset(date.getTime()));
    }

    /**
     * "1 Mar 2021 - 31 Mar 2021" from two dates starting "yyyy-MM-dd"; the texts as given when
     * they do not parse.
     */
    public static String getDatePromotion(String startDate, String endDate) {
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat out = new SimpleDateFormat("d MMM yyyy", Locale.US);
        try {
            // Parsing stops after the day, so a trailing time such as " 10:00:00" is ignored; US
            // locale gives English month names.
            return out.format(in.parse(startDate)) + " - " + out.format(in.parse(endDate));
        } catch (ParseException e) {
            return startDate + " - " + endDate;
        }
    }

    /**
     * Loads the image at url (a file path or URL) on a background thread, scaled down to about
     * size pixels, into imageView; the view stays empty when there is nothing to load. No caller
     * passes a loading view.
     */
    public static void showImage(Context context, final String url, final ImageView imageView,
                                 View loadingView, final int size) {
        // The tag holds the url the view should now show; the check on the main thread compares
        // against it.
        imageView.setTag(url);
        // Cleared at once so a recycled view does not keep the previous image while this one
        // loads.
        imageView.setImageDrawable(null);
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        // Loads are never cancelled; one that finishes for a view since given another url is
        // dropped by the tag check.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            final Bitmap bitmap = decodeImage(url, size);
            imageView.post(() -> {
                // A recycled row may have been given another image meanwhile.
                if (bitmap != null && url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            });
        });
    }

    public static void showImageProduct(Context context, String url, ImageView imageView,
                                        View loadingView, int size) {
        showImage(context, url, imageView, loadingView, size);
    }

    public static void showAvatar(Context context, String url, ImageView imageView,
                                  View loadingView, int size) {
        showImage(context, url, imageView, loadingView, size);
    }

    private static Bitmap decodeImage(String url, int size) {
        try {
            // Text without a scheme is read as a local file path.
            URLConnection connection = new URL(url.contains("://") ? url : "file:" + url).openConnection();
            // 15 s to connect and 15 s per read; a timeout is an IOException, so the view stays
            // empty.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, read);
                }
            }
            byte[] data = bytes.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Reads only the size; bytes that are not an image leave outWidth at -1, the loop does
            // not run and the decode below returns null.
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = 1;
            // Halves while both sides stay at least size after halving: 4000×3000 at size 800
            // decodes at 2, 2000×1500, since 4 would give 1000×750.
            while (options.outWidth / (options.inSampleSize * 2) >= size
                    && options.outHeight / (options.inSampleSize * 2) >= size) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The ";"-separated photos of a combo.
     */
    public static ArrayList<String> subListImage(String photos) {
        // An empty string gives one empty entry and a trailing ";" adds none; null throws.
        return new ArrayList<>(Arrays.asList(photos.split(";")));
    }

    /**
     * Puts a blurred picture of the activity's screen into imageView: the screen drawn at
     * 1/radius of its size, then smoothly enlarged again.
     */
    public static void blurImage(Activity activity, ImageView imageView, int radius) {
        View screen = activity.getWindow().getDecorView();
        // Integer division; a radius of 0 throws ArithmeticException.
        int width = screen.getWidth() / radius;
        int height = screen.getHeight() / radius;
        // A screen not yet laid out, or smaller than radius, gives 0 and nothing is shown.
        if (width == 0 || height == 0) {
            return;
        }
        Bitmap small = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        // Draws the whole screen into the small bitmap: 1080×1920 at radius 8 gives 135×240.
        canvas.scale(1f / radius, 1f / radius);
        screen.draw(canvas);
        // Filtering (true) while enlarging is what blurs the picture.
        imageView.setImageBitmap(Bitmap.createScaledBitmap(small, screen.getWidth(), screen.getHeight(), true));
    }

    /**
     * The text in an HTML font tag of the colour resource, for Html.fromHtml.
     */
    public static String setMultipleColorText(Context context, int colorId, String text) {
        int color = context.getResources().getColor(colorId);
        // The mask drops alpha, as the font tag takes six hex digits: 0xFFFB8C00 gives "#FB8C00".
        // The text goes in as is, so markup in it stays markup.
        return "<font color=#" + String.format("%06X", color & 0xFFFFFF) + ">" + text + "</font>";
    }

    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Shows the view sliding up from below.
     */
    public static void animationShowUp(Context context, View view) {
        // Made visible first, so the animation has something to draw.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.show_up));
    }

    /**
     * Slides the view down out of sight, then hides it.
     */
    public static void animationHideDown(Context context, final View view) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.hide_down);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hidden only at the end, so the view keeps its space while sliding out.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }
}

/*
 * Static helpers for a launcher-style UI: they build rounded icon bitmaps and drawables, most with
 * corners at 42/180 of the side. They also normalize arbitrary drawables into masked or backed
 * icons, blur bitmaps, resolve the app's storage folders, fetch a location and turn it into a
 * place name, format dates and download a JSON link list. Several paths chain together:
 * createWeatherGridBitmap draws tiles through drawItemTile, which may call createRoundedIcon, and
 * processIconDrawable always ends in drawableToBitmap. The shared state is small: the location
 * request built once by requestLocation, the pending flag it resets on each call, and the monitor
 * that loadItemIcon holds.
 */
package com.rennetec.luutinhios.utils;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennetec.luutinhios.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import graphics.GeneratedIconDrawable;
import icon.IconNormalizer;
import location.LocationUpdateCallback;
import model.IconItem;
import task.LocationTimeoutTask;

@SuppressLint({"WrongConstant", "ObjectAnimatorBinding"})
public abstract class OtherUtils {
    // Built lazily by requestLocation the first time it finds no last-known GPS fix, then reused
    // unchanged by every later call.
    public static LocationRequest locationRequest;
    // Reset to false by requestLocation just before updates are requested; nothing in this class
    // sets it to true.
    public static boolean locationPending = false;
    // Monitor held by loadItemIcon for its whole body, so callers on different threads set up
    // their image views one at a time.
    public static final Object lock = new Object();

    static {
        new Canvas().setDrawFilter(new PaintFlagsDrawFilter(4, 2));
        locationRequest = null;
    }

    // Decodes the resource, scales it to size×size, paints an opaque rounded square and then draws
    // the bitmap with SRC_IN, so only the pixels inside the rounded square survive. The corner
    // radius is 42/180 of the side: a size of 180 gives 42 px and a size of 120 gives 28 px.
    public static Bitmap createRoundedIcon(Context context, int resId, int size) {
        Paint paint = new Paint(1);
        Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), resId), size, size, true);
        // ARGB_4444 keeps an alpha channel for the cut corners, but with only 4 bits per channel.
        Bitmap rounded = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(rounded);
        RectF rectF = new RectF(0.0f, 0.0f, size, size);
        float sizeF = size;
        float radius = (42.0f * sizeF) / 180.0f;
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // SRC_IN keeps the destination's alpha, so the bitmap shows only where the rounded
        // rectangle was drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // setFlags replaces the whole flag set. Flag 2 is FILTER_BITMAP_FLAG, so the anti-aliasing
        // requested by Paint(1) is dropped for the bitmap draw while bitmap filtering is switched
        // on.
        paint.setFlags(2);
        canvas.drawBitmap(bitmap, null, rectF, paint);
        return rounded;
    }

    // Rasterizes a GeneratedIconDrawable into a new square ARGB_8888 bitmap whose bounds cover the
    // whole canvas.
    public static Bitmap createIconBitmap(Context context, int size) {
        GeneratedIconDrawable iconDrawable = new GeneratedIconDrawable(context, size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        iconDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        iconDrawable.draw(canvas);
        return bitmap;
    }

    // Appends "/anim" to getAppDataDir and creates the folder with its parents when it is missing.
    // The result of mkdirs is not checked, so the path is returned even if creation failed.
    public static String getAnimDir(Context context) {
        String appDataDir = getAppDataDir(context);
        String path = appDataDir + "/anim";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    // Same as getAnimDir, but for the "/icon" subfolder.
    public static String getIconDir(Context context) {
        String appDataDir = getAppDataDir(context);
        String path = appDataDir + "/icon";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    // A value of -1 in middleColor or endColor means "not set". Because -1 is also opaque white,
    // white cannot be given as a middle or end stop. With both unset, the canvas is filled flat
    // with startColor. With only the middle unset, a two-stop gradient runs from startColor to
    // endColor. With only the end unset, -1 is used as a real white end stop.
    public static void drawGradientBackground(Canvas canvas, int width, int height, int startColor, int middleColor, int endColor, Paint paint) {
        if (middleColor == -1 && endColor == -1) {
            canvas.drawColor(startColor);
            return;
        }
        // The gradient runs diagonally from the top-left corner to (width, height), with stops
        // spaced evenly. MIRROR tiling repeats it in reverse beyond that span.
        paint.setShader(new LinearGradient(0.0f, 0.0f, width, height, middleColor == -1 ? new int[]{startColor, endColor} : new int[]{startColor, middleColor, endColor}, (float[]) null, Shader.TileMode.MIRROR));
        canvas.drawPaint(paint);
        // Clears the shader so the caller's paint can be reused for plain drawing afterwards.
        paint.setShader(null);
    }

    // Writes the bitmap as PNG to the given path. It returns true when opening, compressing and
    // closing all completed without an exception. PNG is lossless, so the quality value of 90 does
    // not change the output.
    public static boolean saveBitmapPng(String path, Bitmap bitmap) {
        FileOutputStream fileOutputStream = null;
        boolean saved = false;
        try {
            fileOutputStream = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
            fileOutputStream.close();
            saved = true;
        } catch (Exception e) {
        }
        // Closes the stream again so that a failure partway through still releases the file.
        // Closing an already closed FileOutputStream does nothing, and an IOException here only
        // returns the flag.
        try {
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
            return saved;
        } catch (IOException e) {
            return saved;
        }
    }

    // Picks the icon source in this order. An item with an icon path is loaded by Glide. Without a
    // path, type 2 gets a generated bitmap, a non-zero resource id is loaded by Glide, and any
    // other item supplies its own bitmap. Glide loads are center-cropped and given rounded
    // corners.
    public static void loadItemIcon(ImageView imageView, IconItem item, int size) {
        synchronized (lock) {
            // Clears any background left on the view by an earlier item.
            imageView.setBackgroundColor(0);
            if (item.getIconPath() == null || item.getIconPath().isEmpty()) {
                Bitmap bitmap;
                if (item.getType() == 2) {
                    bitmap = createIconBitmap(imageView.getContext(), size);
                } else if (item.getIconRes() != 0) {
                    try {
                        // The corner radius uses integer division: a size of 100 gives 4200/180 =
                        // 23 px.
                        RequestOptions options = new RequestOptions().override(size, size).transform(new CenterCrop(), new RoundedCorners((size * 42) / 180));
                        Glide.with(imageView).load(item.getIconRes()).apply(options).into(imageView);
                    } catch (Exception e) {
                        // The icon stays empty when Glide cannot load it
                    }
                    // Returning here skips setImageBitmap, so Glide alone decides what the view
                    // shows, even when the load throws.
                    return;
                } else {
                    bitmap = item.getIconBitmap(imageView.getContext());
                }
                imageView.setImageBitmap(bitmap);
            } else {
                RequestOptions options = new RequestOptions().override(size, size).transform(new CenterCrop(), new RoundedCorners((size * 42) / 180));
                RequestBuilder<Drawable> requestBuilder;
                try {
                    // If Glide throws IllegalArgumentException while the request is being built,
                    // the method returns and the view keeps its current image.
                    requestBuilder = Glide.with(imageView).load(item.getIconPath());
                } catch (IllegalArgumentException e) {
                    return;
                }
                requestBuilder.apply(options).into(imageView);
            }
        }
    }

    public static String padTwoDigits(int value) {
        // Values below 10, negatives included, get a leading zero: 7 becomes "07" and 12 stays
        // "12".
        return value < 10 ? "0" + value : "" + value;
    }

    // Builds a layout transition that fades added children from alpha 0 to 1 and removed children
    // from 1 to 0. Both fades last 300 ms with an accelerating curve. The animators have no target
    // because LayoutTransition assigns each child when it runs them.
    public static LayoutTransition createAccelerateTransition() {
        ObjectAnimator fadeOut = ObjectAnimator.ofPropertyValuesHolder((Object) null, new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("alpha", new float[]{1.0f, 0.0f})});
        fadeOut.setDuration(300);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator fadeIn = ObjectAnimator.ofPropertyValuesHolder((Object) null, new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("alpha", new float[]{0.0f, 1.0f})});
        fadeIn.setDuration(300);
        fadeIn.setInterpolator(new AccelerateInterpolator());
        LayoutTransition layoutTransition = new LayoutTransition();
        // Constants 2 and 3 are LayoutTransition.APPEARING and DISAPPEARING. The CHANGE_
        // animations keep their defaults.
        layoutTransition.setAnimator(2, fadeIn);
        layoutTransition.setAnimator(3, fadeOut);
        return layoutTransition;
    }

    // Same fades as createAccelerateTransition, but with a constant-speed interpolator.
    public static LayoutTransition createLinearTransition() {
        ObjectAnimator fadeOut = ObjectAnimator.ofPropertyValuesHolder((Object) null, new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("alpha", new float[]{1.0f, 0.0f})});
        fadeOut.setDuration(300);
        fadeOut.setInterpolator(new LinearInterpolator());
        ObjectAnimator fadeIn = ObjectAnimator.ofPropertyValuesHolder((Object) null, new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("alpha", new float[]{0.0f, 1.0f})});
        fadeIn.setDuration(300);
        fadeIn.setInterpolator(new LinearInterpolator());
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.setAnimator(2, fadeIn);
        layoutTransition.setAnimator(3, fadeOut);
        return layoutTransition;
    }

    // Shape 0 is GradientDrawable.RECTANGLE. The corner radius is 42/180 of size, so 90 gives 21.
    public static GradientDrawable createRoundedDrawable(int color, float size) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(0);
        gradientDrawable.setCornerRadius((42.0f * size) / 180.0f);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    public static GradientDrawable createScreenRoundedDrawable(Context context, int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(0);
        float factor = (float) 4;
        // The radius works out to one twentieth of the screen width in pixels: 1080 px wide gives
        // 54.
        gradientDrawable.setCornerRadius((((float) context.getResources().getDisplayMetrics().widthPixels) * factor) / 80.0f);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    // Rounds only the top corners. The radii array holds x,y pairs for top-left, top-right,
    // bottom-right and bottom-left. The ratio here is 42/120, so a size of 120 gives a radius of
    // 42.
    public static GradientDrawable createTopRoundedDrawable(int color, int size) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(0);
        float radius = (42.0f * ((float) size)) / 120.0f;
        gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0.0f, 0.0f, 0.0f, 0.0f});
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    public static boolean hasAnimFiles(Context context) {
        // getAnimDir creates the folder first. listFiles returns null when the path cannot be
        // listed, and that case counts as having no files.
        File[] files = new File(getAnimDir(context)).listFiles();
        return files != null && files.length != 0;
    }

    public static boolean isTranslucentColor(int color) {
        // Compares alpha against 200 out of 255: 0x80000000 has alpha 128 and counts as
        // translucent, while opaque colors never do.
        return color != -1 && Color.alpha(color) < 200;
    }

    public static boolean isZeroValue(String value) {
        // Matches only the exact strings "0" and "0.0"; "0.00" or " 0" do not match. A null value
        // passes the first check and throws a NullPointerException at the second.
        return "0.0".equals(value) || value.equals("0");
    }

    // Reads the pixel size of the container resource first. If that size and the drawable's
    // intrinsic size are both positive, the drawable is rasterized and capped at 216 px. Its
    // opaque content is then found by scanning rings inward, and it is composed either inside a
    // mask or on top of a scaled container background. In every case the result goes through
    // drawableToBitmap. If either size check fails, the original drawable goes there unchanged.
    public static Bitmap processIconDrawable(Drawable drawable, Context context) {
        Drawable normalized = drawable;
        IconNormalizer normalizer;
        // Creates the shared IconNormalizer under the class lock, so racing threads build at most
        // one instance.
        synchronized (IconNormalizer.class) {
            if (IconNormalizer.instance == null) {
                IconNormalizer.instance = new IconNormalizer(context);
            }
            normalizer = IconNormalizer.instance;
        }
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        // inJustDecodeBounds fills only outWidth and outHeight without allocating pixels.
        // inScaled=false reports the raw resource size rather than a density-scaled size.
        boundsOptions.inJustDecodeBounds = true;
        boundsOptions.inScaled = false;
        BitmapFactory.decodeResource(normalizer.resources, R.drawable.ic_bg_container_onedot, boundsOptions);
        int outWidth = boundsOptions.outWidth;
        int outHeight = boundsOptions.outHeight;
        if (outWidth > 0 && outHeight > 0) {
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();
            if (intrinsicWidth > 0 && intrinsicHeight > 0) {
                Bitmap source;
                if (drawable instanceof BitmapDrawable) {
                    source = ((BitmapDrawable) drawable).getBitmap();
                } else {
                    source = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(source);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                }
                // Density 0 (DENSITY_NONE) stops later canvas draws from rescaling the bitmap for
                // screen density.
                source.setDensity(0);
                int width = source.getWidth();
                int height = source.getHeight();
                int max = Math.max(width, height);
                // Caps the longer side at 216 px while keeping the aspect ratio: 432×324 has a
                // scale of 0.5 and becomes 216×162. outHeight is then forced to 216, and that
                // value later sizes the shadow.
                if (216 < max) {
                    float downScale = 216.0f / ((float) max);
                    width = (int) (((float) width) * downScale);
                    height = (int) (((float) height) * downScale);
                    source = Bitmap.createScaledBitmap(source, width, height, true);
                    max = Math.max(width, height);
                    outHeight = 216;
                }
                if (normalizer.paint == null) {
                    normalizer.paint = new Paint();
                    normalizer.paint.setAntiAlias(true);
                    normalizer.paint.setFilterBitmap(true);
                    normalizer.paint.setDither(false);
                }
                // Limits how many rings the scan can move inward: a 216×162 bitmap allows 81
                // rings.
                int maxInset = Math.min(width, height) / 2;
                int right = width - 1;
                int bottom = height - 1;
                // Corners are listed clockwise from top-left. Each side is walked from
                // corners[side] to corners[next] using that side's entry in
                // IconNormalizer.edgeSteps.
                int[][] corners = {{0, 0}, {right, 0}, {right, bottom}, {0, bottom}};
                int[] pixels = new int[width * height];
                int[][] grid = new int[height][width];
                // Copies the pixels into row arrays so the scan can read them as grid[y][x].
                source.getPixels(pixels, 0, width, 0, 0, width, height);
                for (int row = 0; row < height; row++) {
                    System.arraycopy(pixels, width * row, grid[row], 0, width);
                }
                // Walk the outline inwards until an opaque pixel is met
                int inset = -1;
                // 2 while the content reaches the outer edge, 1 once the outline moved inwards
                int edgeState = 2;
                // Each pass tests one rectangular ring. The outer loop stops at the first ring
                // holding a pixel whose alpha is above 102, and inset records how many rings were
                // stepped past to reach it.
                for (int step = 0; maxInset > step && inset == -1; step++) {
                    for (int side = 0; side < 4; side++) {
                        int x = corners[side][0];
                        int y = corners[side][1];
                        int next = side != 3 ? side + 1 : 0;
                        boolean reachedCorner = false;
                        while (!reachedCorner) {
                            // The end-corner check comes before the alpha test, so the corner
                            // pixel itself is still tested before the walk leaves this side.
                            if (x == corners[next][0] && y == corners[next][1]) {
                                reachedCorner = true;
                            }
                            // An unsigned shift by 24 isolates the alpha byte in the range 0 to
                            // 255.
                            if ((grid[y][x] >>> 24) > 102) {
                                inset = step;
                                break;
                            }
                            x += IconNormalizer.edgeSteps[side][0];
                            y += IconNormalizer.edgeSteps[side][1];
                        }
                        if (inset != -1) {
                            break;
                        }
                    }
                    if (inset == -1) {
                        // When no hit is found, every corner moves one ring inward using
                        // IconNormalizer.insetSteps. edgeState then records that the content does
                        // not touch the bitmap's outer edge.
                        for (int side = 0; side < 4; side++) {
                            corners[side][0] += IconNormalizer.insetSteps[side][0];
                            corners[side][1] += IconNormalizer.insetSteps[side][1];
                        }
                        edgeState = 1;
                    }
                }
                if (inset == -1) {
                    // When every allowed ring is empty, the inset is treated as 0.
                    inset = 0;
                }
                float scale;
                boolean masked;
                if (edgeState > 0) {
                    // Sample eight points to decide whether the content fills its bounds
                    int[][] samplePoints = IconNormalizer.samplePoints;
                    // Width and height of the ring where the scan stopped, counted inclusively,
                    // hence the +1.
                    int boxWidth = (corners[1][0] - corners[0][0]) + 1;
                    int boxHeight = (corners[3][1] - corners[0][1]) + 1;
                    int opaqueCount = 0;
                    for (int sample = 0; sample < 8; sample++) {
                        // Sample coordinates are on a 192-unit scale and are mapped into the
                        // current ring's box: x = 96 in a box 162 wide lands 96*162/192 = 81 px
                        // right of the box's left edge. A sample counts when its alpha is above
                        // 26.
                        if ((grid[samplePoints[sample][1] * boxHeight / 192 + corners[0][1]][samplePoints[sample][0] * boxWidth / 192 + corners[0][0]] >>> 24) > 26) {
                            opaqueCount++;
                        }
                    }
                    // With all 8 samples opaque: content set in from the edge is masked at 0.88,
                    // square content reaching the edge is masked at 1.0, and non-square content
                    // reaching the edge is placed on the background at 0.68. With fewer than 8
                    // opaque, it goes on the background at 0.94 when set in or 0.72 when at the
                    // edge.
                    if (opaqueCount == 8) {
                        if (edgeState == 1) {
                            scale = 0.88f;
                            masked = true;
                        } else if (width != height) {
                            scale = 0.68f;
                            masked = false;
                        } else {
                            scale = 1.0f;
                            masked = true;
                        }
                    } else {
                        scale = edgeState == 1 ? 0.94f : 0.72f;
                        masked = false;
                    }
                } else {
                    scale = 1.2f;
                    masked = false;
                }
                int targetSize;
                Bitmap result;
                if (masked) {
                    BitmapFactory.Options maskOptions = new BitmapFactory.Options();
                    maskOptions.inScaled = false;
                    Bitmap mask = BitmapFactory.decodeResource(normalizer.resources, R.drawable.ic_bg_container_onedot_mask, maskOptions);
                    mask.setDensity(0);
                    // The masked size shrinks the content span by scale: max 216, inset 10 and
                    // scale 0.88 give 196 * 0.88 = 172.48, truncated to 172.
                    targetSize = (int) (((float) (max - inset * 2)) * scale);
                    // Reuses the decoded mask when its width already equals the target.
                    Bitmap scaledMask = targetSize != mask.getWidth() ? Bitmap.createScaledBitmap(mask, targetSize, targetSize, true) : mask;
                    result = Bitmap.createBitmap(targetSize, targetSize, Bitmap.Config.ARGB_8888);
                    IconNormalizer.canvas = new Canvas(result);
                    IconNormalizer.canvas.save();
                    IconNormalizer.canvas.drawBitmap(scaledMask, IconNormalizer.offset, IconNormalizer.offset, normalizer.paint);
                } else {
                    // Here the span is divided by scale, so the container grows around the
                    // content: 216 / 0.72 = 300, while 216 / 0.68 = 317.6 truncates to 317 and is
                    // bumped to the even 318, which keeps the center on a whole pixel.
                    targetSize = (int) (((float) (max - inset * 2)) / scale);
                    if (targetSize % 2 != 0) {
                        targetSize++;
                    }
                    BitmapFactory.Options backgroundOptions = new BitmapFactory.Options();
                    backgroundOptions.inScaled = false;
                    Bitmap background = BitmapFactory.decodeResource(normalizer.resources, R.drawable.ic_bg_container_onedot, backgroundOptions);
                    background.setDensity(0);
                    Bitmap scaledBackground = Bitmap.createScaledBitmap(background, targetSize, targetSize, true);
                    result = Bitmap.createBitmap(targetSize, targetSize, Bitmap.Config.ARGB_8888);
                    IconNormalizer.canvas = new Canvas(result);
                    IconNormalizer.canvas.save();
                    IconNormalizer.canvas.drawBitmap(scaledBackground, IconNormalizer.offset, IconNormalizer.offset, normalizer.paint);
                }
                // Moves the origin to the middle so that drawing at (-width/2, -height/2) centers
                // the source.
                float center = targetSize / 2.0f;
                IconNormalizer.canvas.translate(center, center);
                if (masked) {
                    if (normalizer.maskPaint == null) {
                        normalizer.maskPaint = new Paint();
                        normalizer.maskPaint.setAntiAlias(true);
                        normalizer.maskPaint.setFilterBitmap(true);
                        normalizer.maskPaint.setDither(false);
                        normalizer.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    }
                    // The mask was drawn first, and SRC_IN now keeps the source only where the
                    // mask is opaque.
                    IconNormalizer.canvas.drawBitmap(source, -width / 2.0f, -height / 2.0f, normalizer.maskPaint);
                    IconNormalizer.canvas.save();
                    IconNormalizer.canvas.restore();
                    // Undoes the translation to the center, so the shadow lands on the result's
                    // own frame from its top-left corner.
                    IconNormalizer.canvas.restore();
                    BitmapFactory.Options shadowOptions = new BitmapFactory.Options();
                    shadowOptions.inScaled = false;
                    Bitmap shadow = BitmapFactory.decodeResource(normalizer.resources, R.drawable.ic_bg_container_onedot_shadow, shadowOptions);
                    shadow.setDensity(0);
                    // The shadow is scaled to outHeight square and drawn from the top-left corner:
                    // outHeight is 216 when the source was capped, otherwise the container
                    // resource's height.
                    IconNormalizer.canvas.drawBitmap(Bitmap.createScaledBitmap(shadow, outHeight, outHeight, true), 0.0f, 0.0f, normalizer.paint);
                } else {
                    IconNormalizer.canvas.drawBitmap(source, -width / 2.0f, -height / 2.0f, normalizer.paint);
                }
                IconNormalizer.canvas.save();
                IconNormalizer.canvas.restore();
                // Wraps the result with system resources. drawableToBitmap then returns this
                // bitmap directly instead of redrawing it.
                normalized = new BitmapDrawable(Resources.getSystem(), result);
            }
        }
        return drawableToBitmap(context, normalized);
    }

    // Draws a 120×120 tile at (left, top). The paint's color fills a rounded square with a 28 px
    // radius, which is 42/180 of 120. The icon is then drawn with SRC_IN, so it shows only inside
    // that square. Items of type 1 or 2, or with no resource id, supply their own bitmap; the rest
    // are cut by createRoundedIcon at 120 px.
    public static void drawItemTile(Context context, int left, int top, IconItem item, Canvas canvas, Paint paint) {
        RectF rectF = new RectF((float) left, (float) top, (float) (left + 120), (float) (top + 120));
        float radius = (float) 28;
        canvas.drawRoundRect(rectF, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap((item.getIconRes() == 0 || item.getType() == 1 || item.getType() == 2) ? item.getIconBitmap(context) : createRoundedIcon(context, item.getIconRes(), 120), null, rectF, paint);
        // Resets the transfer mode so the same paint draws the next tile's rounded square
        // normally; createWeatherGridBitmap depends on this when it passes one paint to every
        // tile.
        paint.setXfermode(null);
    }

    // A null drawable yields the default background resource decoded at a sample size of 4, which
    // is a quarter of each side. A BitmapDrawable that holds a bitmap returns that bitmap
    // directly, so the caller shares it with the drawable. Any other drawable is drawn into a new
    // ARGB_8888 bitmap at its intrinsic size. When it reports no intrinsic size, as a
    // ColorDrawable does with -1, the bitmap is 1×1.
    public static Bitmap drawableToBitmap(Context context, Drawable drawable) {
        Bitmap bitmap;
        if (drawable == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            options.inDither = false;
            options.inPurgeable = true;
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.im_bg_def, options);
        } else if ((drawable instanceof BitmapDrawable) && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
    }

    // Stack blur on a scaled copy of the bitmap
    public static Bitmap blurBitmap(Bitmap bitmap, float scale, int radius) {
        // Scales by the given factor without filtering: 0.25 on 400×300 gives 100×75. The copy is
        // mutable so that setPixels can write the blurred result, and the caller's bitmap is left
        // untouched.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(((float) bitmap.getWidth()) * scale), Math.round(((float) bitmap.getHeight()) * scale), false);
        Bitmap blurred = scaled.copy(scaled.getConfig(), true);
        // A radius below 1 returns null instead of a bitmap.
        if (radius < 1) {
            return null;
        }
        int width = blurred.getWidth();
        int height = blurred.getHeight();
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        blurred.getPixels(pixels, 0, width, 0, 0, width, height);
        int widthMax = width - 1;
        int heightMax = height - 1;
        // The window is 2r+1 pixels with triangular weights r+1-|offset|, which add up to (r+1)².
        // For r=2 the weights are 1,2,3,2,1 and sum to 9 = 3². divisionTable maps each weighted
        // sum, at most 255 times that divisor, to its average without dividing per pixel.
        int diameter = radius + radius + 1;
        int[] reds = new int[pixelCount];
        int[] greens = new int[pixelCount];
        int[] blues = new int[pixelCount];
        int[] edgeIndex = new int[Math.max(width, height)];
        int halfSum = (diameter + 1) >> 1;
        int divisor = halfSum * halfSum;
        int tableSize = divisor * 256;
        int[] divisionTable = new int[tableSize];
        for (int index = 0; index < tableSize; index++) {
            divisionTable[index] = index / divisor;
        }
        // Circular buffer holding the RGB values of the pixels currently in the window.
        int[][] stack = new int[diameter][3];
        int radiusPlusOne = radius + 1;
        int pixelIndex = 0;
        int rowStart = 0;
        // Horizontal pass: the blurred red, green and blue of every pixel go into the channel
        // arrays. Alpha is not blurred.
        for (int y = 0; y < height; y++) {
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOut = 0;
            int greenOut = 0;
            int blueOut = 0;
            int redIn = 0;
            int greenIn = 0;
            int blueIn = 0;
            // Seeds the window for the row. Offsets outside the row are clamped to its first or
            // last pixel. The out sums hold the left half plus the center, and the in sums hold
            // the right half.
            for (int offset = -radius; offset <= radius; offset++) {
                int pixel = pixels[Math.min(widthMax, Math.max(offset, 0)) + pixelIndex];
                int[] entry = stack[offset + radius];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                int weight = radiusPlusOne - Math.abs(offset);
                redSum += entry[0] * weight;
                greenSum += entry[1] * weight;
                blueSum += entry[2] * weight;
                if (offset > 0) {
                    redIn += entry[0];
                    greenIn += entry[1];
                    blueIn += entry[2];
                } else {
                    redOut += entry[0];
                    greenOut += entry[1];
                    blueOut += entry[2];
                }
            }
            int stackPointer = radius;
            // For each step the current average is written out, then the window slides one pixel.
            // The left half is subtracted, the oldest entry leaves, the pixel r+1 ahead (clamped)
            // enters the in sums, and the new center moves from the in side to the out side.
            for (int x = 0; x < width; x++) {
                reds[pixelIndex] = divisionTable[redSum];
                greens[pixelIndex] = divisionTable[greenSum];
                blues[pixelIndex] = divisionTable[blueSum];
                redSum -= redOut;
                greenSum -= greenOut;
                blueSum -= blueOut;
                int[] entry = stack[(stackPointer - radius + diameter) % diameter];
                redOut -= entry[0];
                greenOut -= entry[1];
                blueOut -= entry[2];
                if (y == 0) {
                    // The incoming column depends only on x, so it is computed during the first
                    // row and reused for every later row.
                    edgeIndex[x] = Math.min(x + radius + 1, widthMax);
                }
                int pixel = pixels[rowStart + edgeIndex[x]];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                redIn += entry[0];
                greenIn += entry[1];
                blueIn += entry[2];
                redSum += redIn;
                greenSum += greenIn;
                blueSum += blueIn;
                stackPointer = (stackPointer + 1) % diameter;
                int[] current = stack[stackPointer % diameter];
                redOut += current[0];
                greenOut += current[1];
                blueOut += current[2];
                redIn -= current[0];
                greenIn -= current[1];
                blueIn -= current[2];
                pixelIndex++;
            }
            rowStart += width;
        }
        // Vertical pass over the channel arrays, using the same sliding window down each column
        // and writing the final colors back into pixels.
        for (int x = 0; x < width; x++) {
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOut = 0;
            int greenOut = 0;
            int blueOut = 0;
            int redIn = 0;
            int greenIn = 0;
            int blueIn = 0;
            // rowOffset starts r rows above the top, and Math.max clamps those rows to row 0. The
            // increment below stops once offset reaches heightMax, so a window taller than the
            // bitmap keeps reading its last row.
            int rowOffset = -radius * width;
            for (int offset = -radius; offset <= radius; offset++) {
                int index = Math.max(0, rowOffset) + x;
                int[] entry = stack[offset + radius];
                entry[0] = reds[index];
                entry[1] = greens[index];
                entry[2] = blues[index];
                int weight = radiusPlusOne - Math.abs(offset);
                redSum += reds[index] * weight;
                greenSum += greens[index] * weight;
                blueSum += blues[index] * weight;
                if (offset > 0) {
                    redIn += entry[0];
                    greenIn += entry[1];
                    blueIn += entry[2];
                } else {
                    redOut += entry[0];
                    greenOut += entry[1];
                    blueOut += entry[2];
                }
                if (offset < heightMax) {
                    rowOffset += width;
                }
            }
            int stackPointer = radius;
            int target = x;
            for (int y = 0; y < height; y++) {
                // ~0xffffff is 0xff000000, so each pixel keeps its original alpha and only its RGB
                // is replaced.
                pixels[target] = pixels[target] & ~0xffffff | divisionTable[redSum] << 16 | divisionTable[greenSum] << 8 | divisionTable[blueSum];
                redSum -= redOut;
                greenSum -= greenOut;
                blueSum -= blueOut;
                int[] entry = stack[(stackPointer - radius + diameter) % diameter];
                redOut -= entry[0];
                greenOut -= entry[1];
                blueOut -= entry[2];
                if (x == 0) {
                    // Stores row start offsets for the incoming row, computed in the first column
                    // and reused for the others.
                    edgeIndex[y] = Math.min(y + radiusPlusOne, heightMax) * width;
                }
                int index = edgeIndex[y] + x;
                entry[0] = reds[index];
                entry[1] = greens[index];
                entry[2] = blues[index];
                redIn += entry[0];
                greenIn += entry[1];
                blueIn += entry[2];
                redSum += redIn;
                greenSum += greenIn;
                blueSum += blueIn;
                stackPointer = (stackPointer + 1) % diameter;
                int[] current = stack[stackPointer];
                redOut += current[0];
                greenOut += current[1];
                blueOut += current[2];
                redIn -= current[0];
                greenIn -= current[1];
                blueIn -= current[2];
                target += width;
            }
        }
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    // Parses the coordinate strings and asks the platform geocoder for at most one address. It
    // returns the sub-admin area when non-empty, otherwise the admin area, otherwise "". Parse
    // errors and geocoder failures are caught and also yield "". Geocoder.getFromLocation is a
    // blocking lookup, so callers should not be on the main thread.
    public static String getAdminAreaName(Context context, String latitude, String longitude) {
        String result = "";
        try {
            List<Address> fromLocation = new Geocoder(context, Locale.getDefault()).getFromLocation(Double.parseDouble(latitude), Double.parseDouble(longitude), 1);
            if (fromLocation == null || fromLocation.size() == 0) {
                return result;
            }
            Address address = fromLocation.get(0);
            String subAdminArea = address.getSubAdminArea();
            if (subAdminArea != null && !subAdminArea.isEmpty()) {
                return subAdminArea;
            }
            String adminArea = address.getAdminArea();
            if (adminArea != null) {
                if (!adminArea.isEmpty()) {
                    return adminArea;
                }
            }
            return result;
        } catch (Exception e) {
            return result;
        }
    }

    // Decodes a bitmap from the app's assets. When the asset cannot be opened, an IOException
    // makes it return a bundled drawable instead. If decoding fails on data that opened,
    // decodeStream returns null and that null is passed on.
    public static Bitmap loadAssetBitmap(Context context, String path) {
        Bitmap bitmap;
        try {
            InputStream stream = context.getAssets().open(path);
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            return bitmap;
        } catch (IOException e) {
            return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_bg_app_w);
        }
    }

    // Months are numbered from 0, as in Calendar.MONTH. Any value other than 0 to 10, including
    // 11, negatives and 12 or more, returns the December string.
    public static String getMonthName(int month, Context context) {
        if (month == 0) {
            return context.getResources().getString(R.string.jan_nor);
        }
        if (month == 1) {
            return context.getResources().getString(R.string.feb_nor);
        }
        if (month == 2) {
            return context.getResources().getString(R.string.mar_nor);
        }
        if (month == 3) {
            return context.getResources().getString(R.string.apr_nor);
        }
        if (month == 4) {
            return context.getResources().getString(R.string.may_nor);
        }
        if (month == 5) {
            return context.getResources().getString(R.string.jun_nor);
        }
        if (month == 6) {
            return context.getResources().getString(R.string.jul_nor);
        }
        if (month == 7) {
            return context.getResources().getString(R.string.aug_nor);
        }
        if (month == 8) {
            return context.getResources().getString(R.string.sep_nor);
        }
        if (month == 9) {
            return context.getResources().getString(R.string.oct_nor);
        }
        if (month == 10) {
            return context.getResources().getString(R.string.nov_nor);
        }
        return context.getResources().getString(R.string.dec_nor);
    }

    // Follows Calendar.DAY_OF_WEEK numbering, where 2 is Monday and 7 is Saturday. 1, and any
    // value outside 2 to 7, returns the Sunday string.
    public static String getWeekdayName(int dayOfWeek, Context context) {
        if (dayOfWeek == 2) {
            return context.getResources().getString(R.string.mon_camel);
        } else if (dayOfWeek == 3) {
            return context.getResources().getString(R.string.tue_camel);
        } else {
            if (dayOfWeek == 4) {
                return context.getResources().getString(R.string.wed_camel);
            }
            if (dayOfWeek == 5) {
                return context.getResources().getString(R.string.thu_camel);
            }
            if (dayOfWeek == 6) {
                return context.getResources().getString(R.string.fri_camel);
            }
            if (dayOfWeek == 7) {
                return context.getResources().getString(R.string.sat_camel);
            }
            return context.getResources().getString(R.string.sun_camel);
        }
    }

    @SuppressLint("MissingPermission")
    public static void requestLocation(Context context, OnLocationListener listener) {
        // 0 is PERMISSION_GRANTED. The listener fails only when both fine and coarse location are
        // denied.
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0 && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
            listener.onLocationFailed();
            return;
        }
        // Only the GPS provider's last fix is checked. When present, it is delivered at once as a
        // two-element string array of latitude then longitude, and no updates are requested.
        Location lastKnownLocation = ((LocationManager) context.getSystemService("location")).getLastKnownLocation("gps");
        if (lastKnownLocation != null) {
            listener.onLocationResult(new String[]{"" + lastKnownLocation.getLatitude(), "" + lastKnownLocation.getLongitude()});
            return;
        }
        // The request is built once and shared by later calls, so its expiry is a duration that
        // counts from each request. Priority 100 is high accuracy.
        if (locationRequest == null) {
            LocationRequest request = LocationRequest.create();
            locationRequest = request;
            request.setInterval(2000);
            locationRequest.setFastestInterval(1000);
            locationRequest.setExpirationDuration(5000);
            locationRequest.setMaxWaitTime(5000);
            locationRequest.setWaitForAccurateLocation(false);
            locationRequest.setPriority(100);
        }
        LocationUpdateCallback callback = new LocationUpdateCallback(context, listener);
        // Reset before each new request, since a shared flag may be left over from an earlier one.
        locationPending = false;
        // Fused location callbacks are delivered on the main looper, whatever thread made the
        // call.
        LocationServices.getFusedLocationProviderClient(context).requestLocationUpdates(locationRequest, callback, Looper.getMainLooper());
        // new Handler() binds to the calling thread's Looper, so the caller must have one. The
        // timeout task runs 10 s after the request, later than the request's 5 s expiration.
        new Handler().postDelayed(new LocationTimeoutTask(context, callback, listener), 10000);
    }

    // Returns {width, height} in pixels derived from screen width. Type 8 is 85.2% wide and 39.4%
    // tall, type 16 is 85.2% square, and any other type is 39.4% square. A 1080 px screen gives
    // 920×425 for type 8, 920×920 for type 16 and 425×425 otherwise.
    public static int[] computeIconSizes(Context context, int widgetType) {
        float screenWidth = (float) context.getResources().getDisplayMetrics().widthPixels;
        int height = (int) ((39.4f * screenWidth) / 100.0f);
        int width;
        if (widgetType == 8) {
            width = (int) ((screenWidth * 85.2f) / 100.0f);
        } else {
            if (widgetType == 16) {
                height = (int) ((screenWidth * 85.2f) / 100.0f);
            }
            width = height;
        }
        return new int[]{width, height};
    }

    public static String getAppDataDir(Context context) {
        StringBuilder builder;
        String suffix;
        // From API 29 the app-specific external files folder is used when available.
        // getExternalFilesDir returns null when shared storage is unavailable, and a fixed path
        // under /storage/emulated/0 is then built instead. Older versions build the path from the
        // external storage root.
        if (Build.VERSION.SDK_INT >= 29) {
            File externalFilesDir = context.getExternalFilesDir((String) null);
            if (externalFilesDir != null) {
                return externalFilesDir.getAbsolutePath();
            }
            builder = new StringBuilder();
            suffix = "/storage/emulated/0/Android/data/";
        } else {
            builder = new StringBuilder();
            builder.append(Environment.getExternalStorageDirectory());
            suffix = "/Android/data/";
        }
        builder.append(suffix);
        builder.append(context.getPackageName());
        return builder.toString();
    }

    public static boolean isDaytime() {
        // Fields 11 and 12 are HOUR_OF_DAY and MINUTE. The window runs from 06:30 inclusive to
        // 18:30 exclusive in the default time zone, while seconds and milliseconds carry over from
        // the current time.
        long currentTimeMillis = System.currentTimeMillis();
        Calendar instance = Calendar.getInstance();
        instance.set(11, 6);
        instance.set(12, 30);
        long timeInMillis = instance.getTimeInMillis();
        instance.set(11, 18);
        instance.set(12, 30);
        return currentTimeMillis < instance.getTimeInMillis() && currentTimeMillis >= timeInMillis;
    }

    public static int getMinScreenSize(Context context) {
        // The shorter side of the display in pixels, whatever the orientation.
        return Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
    }

    // Fetches a text file from the base URL in the links.server system property, or a localhost
    // default, and joins its lines without separators. It parses the result as a JSON array with
    // Gson and appends every element to links. Failures are only printed. The handler receives
    // message 1 afterwards in every case, so it cannot tell whether anything was added. The
    // network read blocks, so this must run off the main thread.
    public static void downloadLinkList(ArrayList links, Handler handler) {
        try {
            StringBuilder builder = new StringBuilder();
            // The reader, and the connection under it, closes on a failed read too.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(System.getProperty("links.server", "http://localhost:8092") + "/LinkAnimWeather.txt").openStream()))) {
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    builder.append(line);
                }
            }
            // An empty response skips parsing, and the list is left as it was.
            if (builder.length() > 0) {
                ArrayList downloaded = (ArrayList) new Gson().fromJson(builder.toString(), new TypeToken<ArrayList<Object>>() {
                }.getType());
                if (downloaded != null && downloaded.size() > 0) {
                    links.addAll(downloaded);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(1);
    }

    public static Bitmap viewToBitmap(View view) {
        // The bitmap size comes from the view's LayoutParams, so both must be positive pixel
        // sizes. MATCH_PARENT (-1) or WRAP_CONTENT (-2) make createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getLayoutParams().width, view.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Re-lays the view out at its current bounds before it draws onto the canvas.
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);
        return bitmap;
    }

    public static String formatDateIn(Context context, long time) {
        return formatDate(context, time) + " - In";
    }

    // Calendar fields 2, 5 and 1 are MONTH, DAY_OF_MONTH and YEAR. The result is "<month name>
    // <day>, <year>" with the day unpadded, in the default time zone.
    public static String formatDate(Context context, long time) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(time);
        return getMonthName(instance.get(2), context) + " " + instance.get(5) + ", " + instance.get(1);
    }

    // Draws up to four 120 px tiles on a 300×300 canvas in a 2×2 grid with 15 px margins. The
    // second column and row start at 165 = 15 + 120 + 30. The white, anti-aliased paint fills each
    // tile's rounded square. Items past the fourth are ignored, and an empty array throws at
    // items[0].
    public static Bitmap createWeatherGridBitmap(Context context, IconItem... items) {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(1);
        paint.setColor(-1);
        drawItemTile(context, 15, 15, items[0], canvas, paint);
        if (items.length > 1) {
            drawItemTile(context, 165, 15, items[1], canvas, paint);
        }
        if (items.length > 2) {
            drawItemTile(context, 15, 165, items[2], canvas, paint);
        }
        if (items.length > 3) {
            drawItemTile(context, 165, 165, items[3], canvas, paint);
        }
        return bitmap;
    }
}

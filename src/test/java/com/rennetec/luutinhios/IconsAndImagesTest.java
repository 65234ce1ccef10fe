/*
 * Checks OtherUtils' icon and image helpers under Robolectric, mostly by reading pixels from the
 * bitmaps they return. Expected colours are compared channel by channel with a tolerance, so small
 * shifts from antialiasing or scaling do not fail a check. Calls whose results come through a
 * Handler or land in an ImageView are followed by Wait.until, because the result may arrive after
 * the call returns. Glide is torn down after each test, so no loaded state carries into the next
 * one.
 */
package com.rennetec.luutinhios;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rennetec.luutinhios.utils.OtherUtils;
import com.rennetec.luutinhios.widget.icon.GetData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;

import model.IconItem;

/**
 * Native graphics mode makes drawing produce real pixels, which the pixel reads below depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconsAndImagesTest {
    private static final int RED = 0xffe53935;
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /**
     * Checks the four 8-bit channels one at a time (blue, green, red, then alpha), each within 20.
     * For example, an actual red of 0xe0 passes against RED's 0xe5. The failure message shows the
     * actual colour in hex.
     */
    private static void assertColor(int expected, int actual) {
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals(Integer.toHexString(actual), (expected >>> shift) & 0xff, (actual >>> shift) & 0xff, 20);
        }
    }

    private static Bitmap filled(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * For an even size the middle is rounded down: a 192 bitmap gives pixel (96, 96).
     */
    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void loadsTheIconListFromIconJson() throws Exception {
        ArrayList<Object> icons = new ArrayList<>();
        // A message with a what other than 1 is recorded as null, so a wrong message shows up as a
        // failed cast or assertion instead of being lost.
        GetData.loadIcons(context, new Handler(Looper.getMainLooper(), message -> icons.add(message.what == 1 ? message.obj : null)));
        Wait.until(() -> !icons.isEmpty());
        ArrayList<?> list = (ArrayList<?>) icons.get(0);
        // The icon list is expected to have four entries, with the fourth being a generated icon
        // of type 2.
        assertEquals(4, list.size());
        assertEquals(2, ((IconItem) list.get(3)).getType());
        assertColor(RED, centre(((IconItem) list.get(0)).getIconBitmap(context)));
    }

    @Test
    public void loadItemIconShowsEachKindOfIcon() throws Exception {
        String path = new File(context.getCacheDir(), "icon.png").getPath();
        assertTrue(OtherUtils.saveBitmapPng(path, filled(60, 60, Color.BLUE)));
        // This path lies under the file just written, so its folder cannot exist and the save must
        // report false.
        assertFalse(OtherUtils.saveBitmapPng(new File(path, "no/such/dir.png").getPath(), filled(1, 1, 0)));
        // There is one icon of each kind: a saved file, a drawable resource, a generated icon and
        // an asset picture.
        IconItem[] items = {new IconItem(path, 0, 0, null), new IconItem("", 0, R.drawable.im_bg_def, null),
                new IconItem("", 2, 0, null), new IconItem("", 0, 0, "icon/red_square.png")};
        // These are the centre colours in the same order. The generated icon is white there
        // because its white disc covers the middle.
        int[] colours = {Color.BLUE, 0xff2c3e66, Color.WHITE, RED};
        for (int i = 0; i < items.length; i++) {
            ImageView view = new ImageView(context);
            OtherUtils.loadItemIcon(view, items[i], 90);
            Wait.until(() -> view.getDrawable() != null);
            assertColor(colours[i], centre(OtherUtils.drawableToBitmap(context, view.getDrawable())));
        }
    }

    @Test
    public void roundedIconsAndTheGridOfTiles() {
        Bitmap rounded = OtherUtils.createRoundedIcon(context, R.drawable.im_bg_def, 180);
        // The corner pixel is cut away by the rounding, while the centre keeps the resource's
        // colour.
        assertEquals(0, Color.alpha(rounded.getPixel(1, 1)));
        assertColor(0xff2c3e66, centre(rounded));

        IconItem red = new IconItem("", 0, 0, "icon/red_square.png");
        Bitmap one = OtherUtils.createWeatherGridBitmap(context, red);
        assertColor(RED, one.getPixel(75, 75));
        // (16, 16) falls in the rounded corner of the tile, and (225, 75) lies in the cell to its
        // right, which stays empty with only one icon.
        assertEquals(0, Color.alpha(one.getPixel(16, 16)));
        assertEquals(0, Color.alpha(one.getPixel(225, 75)));
        Bitmap four = OtherUtils.createWeatherGridBitmap(context, red, red, red, new IconItem("", 0, R.drawable.im_bg_def, null));
        assertColor(RED, four.getPixel(225, 75));
        assertColor(RED, four.getPixel(75, 225));
        assertColor(0xff2c3e66, four.getPixel(225, 225));
        // Where the four tiles meet there is a clear gap instead of a tile.
        assertEquals(0, Color.alpha(four.getPixel(150, 150)));
    }

    @Test
    public void normalisesIconsOntoTheContainer() {
        Bitmap square = OtherUtils.processIconDrawable(new BitmapDrawable(context.getResources(), filled(192, 192, RED)), context);
        assertEquals(192, square.getWidth());
        // A full 192 square keeps its size but loses its corner to the mask.
        assertEquals(0, Color.alpha(square.getPixel(2, 2)));
        assertColor(RED, centre(square));
        // The shadow's band, drawn on the result's own frame, darkens its bottom.
        assertColor(0xffab2a27, square.getPixel(96, 185));

        Bitmap small = filled(100, 100, 0);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GREEN);
        new Canvas(small).drawCircle(50, 50, 20, paint);
        Bitmap round = OtherUtils.processIconDrawable(new BitmapDrawable(context.getResources(), small), context);
        // A disc 40 across inside a 100-pixel bitmap comes out 42 pixels wide.
        assertEquals(42, round.getWidth());
        assertColor(Color.GREEN, centre(round));
        // Outside the disc but inside the result's rounded outline, the pixel takes a light grey
        // fill, while the outermost corner stays clear.
        assertColor(0xffd8d8dc, round.getPixel(6, 6));
        assertEquals(0, Color.alpha(round.getPixel(0, 0)));
    }

    @Test
    public void drawablesAndViewsBecomeBitmaps() {
        Bitmap own = filled(3, 3, Color.RED);
        // A BitmapDrawable's own bitmap comes back as the same object.
        assertSame(own, OtherUtils.drawableToBitmap(context, new BitmapDrawable(context.getResources(), own)));
        Bitmap plain = OtherUtils.drawableToBitmap(context, new ColorDrawable(Color.CYAN));
        // A ColorDrawable has no intrinsic size, and the result is one pixel wide.
        assertEquals(1, plain.getWidth());
        assertColor(Color.CYAN, plain.getPixel(0, 0));
        Bitmap fallback = OtherUtils.drawableToBitmap(context, null);
        // A null drawable still gives a 16-pixel bitmap in the default colour.
        assertEquals(16, fallback.getWidth());
        assertColor(0xff2c3e66, centre(fallback));

        View view = new View(context);
        view.setBackgroundColor(Color.MAGENTA);
        view.setLayoutParams(new ViewGroup.LayoutParams(30, 20));
        // Laying the view out first gives it its 30 by 20 size to draw at.
        view.layout(0, 0, 30, 20);
        Bitmap drawn = OtherUtils.viewToBitmap(view);
        assertEquals(20, drawn.getHeight());
        assertColor(Color.MAGENTA, drawn.getPixel(29, 19));
    }

    @Test
    public void blurEvensOutAnEdgeAndKeepsAlpha() {
        // The left half is black and the right half white, both at alpha 0x80, so the blur has a
        // sharp edge at x = 20.
        Bitmap edge = filled(40, 20, 0x80ffffff);
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 20; y++) {
                edge.setPixel(x, y, 0x80000000);
            }
        }
        Bitmap blurred = OtherUtils.blurBitmap(edge, 1f, 4);
        int nearEdge = Color.red(blurred.getPixel(19, 10));
        // Next to the edge the red channel becomes a blend strictly between the two sides.
        assertTrue(nearEdge > 40 && nearEdge < 215);
        assertEquals(0, Color.red(blurred.getPixel(2, 10)));
        assertEquals(255, Color.red(blurred.getPixel(37, 10)));
        // Both halves share alpha 0x80, so blurring leaves it unchanged.
        assertEquals(0x80, Color.alpha(blurred.getPixel(19, 10)));
        // A scale of 0.25 shrinks the 40-wide bitmap to 10 pixels wide.
        assertEquals(10, OtherUtils.blurBitmap(edge, 0.25f, 1).getWidth());
        assertNull(OtherUtils.blurBitmap(edge, 1f, 0));
    }

    @Test
    public void gradientsFillFlatOrBlend() {
        Bitmap bitmap = filled(100, 100, 0);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // With both other colours at -1, the whole area is filled flat with the first colour.
        OtherUtils.drawGradientBackground(canvas, 100, 100, Color.RED, -1, -1, paint);
        assertColor(Color.RED, bitmap.getPixel(99, 99));
        OtherUtils.drawGradientBackground(canvas, 100, 100, Color.RED, -1, Color.BLUE, paint);
        assertColor(Color.RED, bitmap.getPixel(0, 0));
        assertColor(Color.BLUE, bitmap.getPixel(99, 99));
        // Halfway along the diagonal from red to blue, the red and blue channels each reach about
        // 0x80.
        assertColor(0xff800080, bitmap.getPixel(50, 50));
        OtherUtils.drawGradientBackground(canvas, 100, 100, Color.RED, Color.GREEN, Color.BLUE, paint);
        // A middle colour, when given, is the one found at the centre.
        assertColor(Color.GREEN, bitmap.getPixel(50, 50));
        // The shader is cleared afterwards, so the paint can be reused for flat drawing.
        assertNull(paint.getShader());
    }

    @Test
    public void roundedDrawablesAndFadeTransitions() {
        // The 42/180 ratio again: size 180 gives a radius of 42.
        assertEquals(42f, OtherUtils.createRoundedDrawable(Color.RED, 180).getCornerRadius(), 0.01f);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width / 20f, OtherUtils.createScreenRoundedDrawable(context, Color.RED).getCornerRadius(), 0.01f);
        // The first four values are the x and y radii of the top-left and top-right corners, and
        // the last four belong to the bottom corners, which stay square.
        assertArrayEquals(new float[]{42, 42, 42, 42, 0, 0, 0, 0}, OtherUtils.createTopRoundedDrawable(Color.RED, 120).getCornerRadii(), 0.01f);
        LayoutTransition accelerate = OtherUtils.createAccelerateTransition();
        LayoutTransition linear = OtherUtils.createLinearTransition();
        assertEquals(300, accelerate.getAnimator(LayoutTransition.APPEARING).getDuration());
        assertTrue(accelerate.getAnimator(LayoutTransition.DISAPPEARING).getInterpolator() instanceof AccelerateInterpolator);
        assertTrue(linear.getAnimator(LayoutTransition.APPEARING).getInterpolator() instanceof LinearInterpolator);
    }

    @Test
    public void assetBitmapsFallBackToTheAppBackground() {
        assertColor(RED, centre(OtherUtils.loadAssetBitmap(context, "icon/red_square.png")));
        Bitmap missing = OtherUtils.loadAssetBitmap(context, "icon/missing.png");
        // A missing asset falls back to the ic_bg_app_w resource, matching its width.
        assertEquals(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_bg_app_w).getWidth(), missing.getWidth());
        assertColor(Color.WHITE, centre(missing));
    }

    @Test
    public void foldersAndSizes() throws Exception {
        assertEquals(context.getExternalFilesDir(null).getAbsolutePath(), OtherUtils.getAppDataDir(context));
        String icons = OtherUtils.getIconDir(context);
        assertTrue(icons.endsWith("/icon") && new File(icons).isDirectory());
        // There are no animation files until rain.json is created in the anim folder.
        assertFalse(OtherUtils.hasAnimFiles(context));
        assertTrue(new File(OtherUtils.getAnimDir(context), "rain.json").createNewFile());
        assertTrue(OtherUtils.hasAnimFiles(context));

        int width = context.getResources().getDisplayMetrics().widthPixels;
        // On a 1080-pixel screen, side is 425 and wide is 920, cut down to whole pixels.
        int side = (int) (39.4f * width / 100f);
        int wide = (int) (85.2f * width / 100f);
        // Type 8 gives a wide, one-row tile, type 16 a wide square and type 4 a small square.
        assertArrayEquals(new int[]{wide, side}, OtherUtils.computeIconSizes(context, 8));
        assertArrayEquals(new int[]{wide, wide}, OtherUtils.computeIconSizes(context, 16));
        assertArrayEquals(new int[]{side, side}, OtherUtils.computeIconSizes(context, 4));
        assertEquals(Math.min(width, context.getResources().getDisplayMetrics().heightPixels), OtherUtils.getMinScreenSize(context));
        assertFalse(OtherUtils.isTranslucentColor(-1));
        assertTrue(OtherUtils.isTranslucentColor(0xc7ffffff));
        // Alpha 199 counts as translucent here while alpha 200 does not, and opaque white does not
        // either.
        assertFalse(OtherUtils.isTranslucentColor(0xc8000000));
        assertTrue(OtherUtils.isZeroValue("0") && OtherUtils.isZeroValue("0.0"));
        // "0.00" is not accepted, so the check matches these spellings rather than every text
        // whose number equals zero.
        assertFalse(OtherUtils.isZeroValue("0.00"));
    }
}

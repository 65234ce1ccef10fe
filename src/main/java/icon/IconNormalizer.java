package icon;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * What OtherUtils.processIconDrawable shares between calls: the shared instance with its
 * resources and paints, the tables of the walk around an icon's outline, and the canvas it draws
 * the result on.
 */
public class IconNormalizer {
    public static IconNormalizer instance;
    // The step along each side, clockwise from the top-left corner: right, down, left, up.
    public static final int[][] edgeSteps = {{1, 0}, {0, 1}, {-1, 0}, {0, -1}};
    // One step inwards for each corner: top-left, top-right, bottom-right, bottom-left.
    public static final int[][] insetSteps = {{1, 1}, {-1, 1}, {-1, -1}, {1, -1}};
    // Eight points {x, y} on a 192 grid: near the four corners, which a round icon leaves clear,
    // and in the middle of the four sides.
    public static final int[][] samplePoints = {{16, 16}, {96, 8}, {176, 16}, {184, 96}, {176, 176}, {96, 184}, {16, 176}, {8, 96}};
    public static Canvas canvas;
    public static float offset = 0.0f;
    public final Resources resources;
    public Paint paint;
    public Paint maskPaint;

    public IconNormalizer(Context context) {
        resources = context.getResources();
    }
}

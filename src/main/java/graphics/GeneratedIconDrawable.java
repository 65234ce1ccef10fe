/*
 * Draws a square icon that scales to its bounds: a rounded rectangle in a corner-to-corner blue
 * gradient, then a white disc over the centre. The size given at construction only sets the
 * intrinsic width and height that layouts ask for. The drawing itself follows getBounds, so the
 * icon fills whatever bounds it is set to.
 */
package graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * The icon drawn for generated (type 2) icons: a rounded square in a diagonal gradient with a
 * white disc in its middle. Its corners use the 42/180 ratio of the other icons.
 */
public class GeneratedIconDrawable extends Drawable {
    private final int size;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GeneratedIconDrawable(Context context, int size) {
        this.size = size;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The corner radius grows with the width: bounds 180 wide give a radius of 42, and bounds
        // 120 wide give 28.
        float radius = (42.0f * bounds.width()) / 180.0f;
        paint.setShader(new LinearGradient(bounds.left, bounds.top, bounds.right, bounds.bottom, Color.parseColor("#5b86e5"), Color.parseColor("#36d1dc"), Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(bounds), radius, radius, paint);
        // The one paint draws both shapes, so the gradient shader must be cleared here or the disc
        // would be filled with the gradient instead of white.
        paint.setShader(null);
        paint.setColor(Color.WHITE);
        // The radius is a quarter of the width, so the disc spans half the icon and covers its
        // centre pixel.
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), bounds.width() / 4.0f, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The area outside the rounded corners is left clear, so the drawable is not opaque.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }
}

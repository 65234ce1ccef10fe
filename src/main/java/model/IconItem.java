package model;

import android.content.Context;
import android.graphics.Bitmap;

import com.rennetec.luutinhios.utils.OtherUtils;

/**
 * An icon of the icon list (icon.json): a file path, a drawable resource or a picture among the
 * assets. Type 2 is an icon generated in code.
 */
public class IconItem {
    private String iconPath;
    private int type;
    private int iconRes;
    private String picture;

    public IconItem(String iconPath, int type, int iconRes, String picture) {
        this.iconPath = iconPath;
        this.type = type;
        this.iconRes = iconRes;
        this.picture = picture;
    }

    public String getIconPath() {
        return iconPath;
    }

    public int getType() {
        return type;
    }

    public int getIconRes() {
        return iconRes;
    }

    /**
     * The icon's own picture; a generated icon (type 2) has none, so it is drawn at 120 pixels.
     */
    public Bitmap getIconBitmap(Context context) {
        return type == 2 ? OtherUtils.createIconBitmap(context, 120) : OtherUtils.loadAssetBitmap(context, picture);
    }
}

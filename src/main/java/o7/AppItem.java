package o7;

import android.graphics.drawable.Drawable;

import com.rennetec.luutinhios.database.item.ItemDataApp;

/**
 * An app on the home screen. The saved part comes from an ItemDataApp; the icon, order, tag and
 * data are taken from the installed app that it is matched with.
 */
public class AppItem extends AppInfo {
    public Drawable icon;
    public int order;
    public Object tag;
    private final String label;
    private final String pathIcon;
    private final int appIconChange;
    private Object sourceData;
    private Object iconData;
    private Object extraData;

    public AppItem(ItemDataApp itemDataApp) {
        pkg = itemDataApp.pkg;
        className = itemDataApp.className;
        label = itemDataApp.label;
        pathIcon = itemDataApp.pathIcon;
        appIconChange = itemDataApp.appIconChange;
    }

    public String getLabel() {
        return label;
    }

    public String getPathIcon() {
        return pathIcon;
    }

    public int getAppIconChange() {
        return appIconChange;
    }

    public Object getSourceData() {
        return sourceData;
    }

    public void setSourceData(Object sourceData) {
        this.sourceData = sourceData;
    }

    public Object getIconData() {
        return iconData;
    }

    public void setIconData(Object iconData) {
        this.iconData = iconData;
    }

    public Object getExtraData() {
        return extraData;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }
}

package j8;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The full-screen view that sheets such as ViewPickCity are shown on.
 */
public class HostView extends RelativeLayout {
    public HostView(Context context) {
        super(context);
    }
}

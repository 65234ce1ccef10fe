package l7;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets the user drag a sheet down by its list. A drag down that starts with the list at its top
 * (or anywhere, when onlyFromTop is false) moves the container with the finger. Let go below a
 * quarter of the container's height and the callback is called; else the container springs back.
 */
public class SwipeDismissHelper implements RecyclerView.OnItemTouchListener {
    public interface Callback {
        void onDismiss();
    }

    private final RecyclerView list;
    private final View container;
    private final boolean onlyFromTop;
    private final Callback callback;
    private final int touchSlop;
    private float startY;
    private boolean dragging;

    public SwipeDismissHelper(RecyclerView list, View container, boolean onlyFromTop, Callback callback) {
        this.list = list;
        this.container = container;
        this.onlyFromTop = onlyFromTop;
        this.callback = callback;
        this.touchSlop = ViewConfiguration.get(list.getContext()).getScaledTouchSlop();
        list.addOnItemTouchListener(this);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = event.getRawY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getRawY() - startY > touchSlop
                && (!onlyFromTop || !list.canScrollVertically(-1))) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent event) {
        float distance = Math.max(0.0f, event.getRawY() - startY);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            container.setTranslationY(distance);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && distance > container.getHeight() / 4.0f) {
            dragging = false;
            callback.onDismiss();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            container.animate().translationY(0.0f).setDuration(200L).start();
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}

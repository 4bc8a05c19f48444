/*
 * Switches a screen between up to four registered views by changing their visibility, so that only
 * the chosen one is visible and the rest are gone. The views, the optional scroll view, the
 * always-on view and the RetryListener are set through the setters first. Each show method then
 * calls the listener for its state's view and hands off to one private routine that sets
 * visibility and scroll.
 */
package state;

import android.content.Context;
import android.view.View;

/**
 * Shows one of a screen's four states: loading, content, error or empty. Before the error,
 * empty or loading view is shown, the RetryListener gets it to set it up (e.g. its retry button
 * "btn").
 */
public class StateLayoutManager {

    public interface RetryListener {
        void customErrorView(View view);

        void customEmptyView(View view);

        void customLoadingView(View view);
    }

    private View loadingView;
    private View contentView;
    private View errorView;
    private View emptyView;
    private View scrollView;
    private View noLoadingView;
    /**
     * Optional; when it is null, views are shown without any setup call.
     */
    private RetryListener retryListener;

    public StateLayoutManager(Context context) {
    }

    public void setLoadingView(View view) {
        loadingView = view;
    }

    public void setContentView(View view) {
        contentView = view;
    }

    public void setErrorView(View view) {
        errorView = view;
    }

    public void setEmptyView(View view) {
        emptyView = view;
    }

    /**
     * The scroll view that holds the states; it is scrolled back to the top when a state other
     * than the content is shown.
     */
    public void setScrollView(View view) {
        scrollView = view;
    }

    /**
     * A view shown in every state but loading.
     */
    public void setNoLoadingView(View view) {
        noLoadingView = view;
    }

    public void setRetryListener(RetryListener listener) {
        retryListener = listener;
    }

    public void showLoading() {
        // The listener runs before the view becomes visible, and it is skipped when no loading
        // view is registered.
        if (retryListener != null && loadingView != null) retryListener.customLoadingView(loadingView);
        show(loadingView);
    }

    public void showContent() {
        // Content gets no listener call and keeps its scroll position.
        show(contentView);
    }

    public void showError() {
        if (retryListener != null && errorView != null) retryListener.customErrorView(errorView);
        show(errorView);
    }

    public void showEmpty() {
        if (retryListener != null && emptyView != null) retryListener.customEmptyView(emptyView);
        show(emptyView);
    }

    /**
     * Only registered views take part. A null shown view hides all four, e.g. calling showError
     * with no error view.
     */
    private void show(View shown) {
        for (View view : new View[]{loadingView, contentView, errorView, emptyView}) {
            if (view != null) view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
        }
        if (noLoadingView != null) {
            // Hidden only while loading. Any other state makes it visible, even one whose view is
            // missing.
            noLoadingView.setVisibility(shown == loadingView ? View.GONE : View.VISIBLE);
        }
        // Showing content keeps the scroll position; loading, error and empty reset it to the top.
        if (scrollView != null && shown != contentView) {
            scrollView.scrollTo(0, 0);
        }
    }
}

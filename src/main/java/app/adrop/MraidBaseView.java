/*
 * An AdropWebView that holds click and close listener functions and an MraidController. The
 * controller starts as a WebViewBridge that holds this view through a weak reference.
 * createController returns the stored controller, or a new bridge once that field has been
 * cleared. release drops the listeners and the controller and then destroys the WebView, so the
 * view cannot be used after it.
 */
package app.adrop;

import android.content.Context;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class MraidBaseView extends AdropWebView {
    public Function1 clickListener;
    /**
     * The weak reference keeps the bridge from holding this view alive.
     */
    public MraidController mraidController = new WebViewBridge(new WeakReference(this));
    public Function0 closeListener;

    public MraidBaseView(Context context) {
        super(context);
    }

    public void release() {
        createController();
        this.clickListener = null;
        this.closeListener = null;
        // From here on, createController builds a new WebViewBridge instead of returning null.
        this.mraidController = null;
        // destroy comes last, after the listeners are cleared.
        destroy();
    }

    public final MraidController get_mraidController() {
        return this.mraidController;
    }

    public final void setOnClickRequestedListener(Function1 clickListener) {
        this.clickListener = clickListener;
    }

    public final void setOnCloseRequestedListener(Function0 closeListener) {
        this.closeListener = closeListener;
    }

    public final void set_mraidController(MraidController mraidController) {
        this.mraidController = mraidController;
    }

    @Override
    public MraidController createController() {
        MraidController controller = this.mraidController;
        return controller == null ? new WebViewBridge(new WeakReference(this)) : controller;
    }
}

package app.adrop

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.webkit.WebView
import android.webkit.WebViewClient

abstract class AdWebView(context: Context) : WebView(context, null) {

    var controller: MraidController? = null

    init {
        // Fully transparent white so the page content shows through.
        setBackgroundColor(Color.parseColor("#00ffffff"))
    }

    public final override fun onConfigurationChanged(configuration: Configuration?) {
        super.onConfigurationChanged(configuration)

    }

    override fun setWebViewClient(client: WebViewClient) {
        // Each client assignment replaces the controller with a new one created for that client.
        createController().also { controller = it }.setWebViewClient(client)
        super.setWebViewClient(client)
    }

    abstract fun createController(): MraidController
}

// Stand-in for a library internal (Firebase Remote Config), used only by a library branch of app/dispatch/ActionCallback.
package rd;

import java.net.HttpURLConnection;

public class k_2 {
    public String n;

    public String c(String namespace) { return ""; }

    public void i(HttpURLConnection connection, String installationId, String token) { }
}

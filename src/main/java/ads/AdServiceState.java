/*
 * Holds an ad service's loading, showing and enabled flags together with its AdManager. The
 * constructor builds the manager from the app and points the manager's callback back at this
 * state.
 */
package ads;

import adsdk.AdManager;

import app.adapters.TaggedAdapter;

import com.zenrenia.timestamp.TSApp;

public final class AdServiceState {

    public boolean loading;
    public boolean showing;
    public boolean enabled;

    public final AdManager adManager;

    public final TSApp app;

    public AdServiceState(TSApp context) {
        this.app = context;
        AdManager adManager = new AdManager(context);
        this.adManager = adManager;
        enabled = true;
        adManager.callback = new TaggedAdapter(this, 23);

    }
}

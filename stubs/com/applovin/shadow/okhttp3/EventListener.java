// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.applovin.shadow.okhttp3;

public abstract class EventListener {
    public interface Factory {
        EventListener create(Call call);
    }
}

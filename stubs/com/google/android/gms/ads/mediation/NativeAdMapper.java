// Stand-in for Google Mobile Ads (not served on Maven Central): the called members only.
package com.google.android.gms.ads.mediation;

public class NativeAdMapper {
    private String headline;
    private String body;
    private String callToAction;

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }
}

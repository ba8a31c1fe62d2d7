// Stand-in for Meta Audience Network (not served on Maven Central): the called members only.
package com.facebook.ads;

public class MediaView {
}

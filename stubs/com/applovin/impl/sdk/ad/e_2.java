// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package com.applovin.impl.sdk.ad;

public class e_2 {
}

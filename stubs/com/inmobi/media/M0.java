// Stand-in for a library internal that only a library branch of app/dispatch3/RefreshRegistration calls.
package com.inmobi.media;

public class M0 {
}

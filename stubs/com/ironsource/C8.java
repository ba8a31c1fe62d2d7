// Stand-in for a library internal that only a library branch of app/dispatch/LambdaDispatcher calls.
package com.ironsource;

public final class C8 {
}

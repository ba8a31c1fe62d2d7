// Stand-in for a library's gesture kinds (library internal; only GestureHandler kind 1 uses it).
package app.touch;

public enum GestureType { TAP, LONG_TAP }

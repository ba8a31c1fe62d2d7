// Stand-in for the Firebase Kotlin entry point (not served on Maven Central).
package com.google.firebase

object Firebase

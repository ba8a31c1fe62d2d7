// Stand-in for Firebase's app handle (not served on Maven Central): the called members only.
package com.google.firebase;

public class FirebaseApp {
}

// Stand-in for Firebase components (not served on Maven Central): the called members only.
package com.google.firebase.components

class DependencyCycleException(message: String) : RuntimeException(message)

/*
 * Maybe variant holding a value, possibly null, compared and hashed by that value alone.
 */
package api.query

import app.dispatch5.Maybe

class Present<T>(val value: T) : Maybe<T>() {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Present<*>) return false

    if (value != other.value) return false

    return true
  }

  override fun hashCode(): Int {
    // A null value hashes to 0.
    return value?.hashCode() ?: 0
  }

  override fun toString(): String {
    return "Present(value=$value)"
  }

}

/*
 * Shared adapter instances for the primitive kinds, plus extensions that wrap an adapter for list,
 * non-null or nullable use.
 */
package api.query

import api.query.PrimitiveAdapter.Companion.ANY
import api.query.PrimitiveAdapter.Companion.BOOLEAN
import api.query.PrimitiveAdapter.Companion.DOUBLE
import api.query.PrimitiveAdapter.Companion.INT
import api.query.PrimitiveAdapter.Companion.STRING
import app.dispatch4.MultiTypeAdapter
import app.wrapper.TypedWrapper

object ScalarAdapters {

  val stringAdapter = PrimitiveAdapter(STRING)
  val booleanAdapter = PrimitiveAdapter(BOOLEAN)
  val anyAdapter = PrimitiveAdapter(ANY)

  /**
   * Nullable variants wrap the same shared instances where one exists; double and int get only a
   * nullable wrapper here.
   */
  val nullableStringAdapter = stringAdapter.nullable()
  val nullableDoubleAdapter = PrimitiveAdapter(DOUBLE).nullable()
  val nullableIntAdapter = PrimitiveAdapter(INT).nullable()
  val nullableBooleanAdapter = booleanAdapter.nullable()
  val nullableAnyAdapter = anyAdapter.nullable()

  fun <T> ScalarAdapter<T>.list() = TypedWrapper(this)
  fun <T> ScalarAdapter<T>.nonNull() = MultiTypeAdapter(this)
  /**
   * Each call builds a new wrapper object.
   */
  fun <T> ScalarAdapter<T>.nullable(): NullableAdapter<T> = NullableAdapter(this)

}

/*
 * One adapter class covers every JSON primitive: kind picks the read and write branch, and each
 * instance also serves as a context Key.
 */
package api.query

import app.adrop.AppUtils
import app.json.JsonReader
import app.json.JsonWriter
import app.jsonvalue.JsonValues

class PrimitiveAdapter(
  val kind: Int
) : ScalarAdapter<Any>, Key {

  override fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Any {
    // Kinds other than INT, DOUBLE, BOOLEAN and ANY, including STRING and INTERNAL, fall through
    // to strings; a null string or JSON value throws.
    return when (kind) {
      INT -> reader.nextInt()
      DOUBLE -> reader.nextDouble()
      BOOLEAN -> reader.nextBoolean()
      ANY -> (AppUtils.readJsonValue(reader))!!
      else -> reader.nextString()!!
    }
  }

  override fun write(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Any) {
    when (kind) {
      // Any Number is converted, so 2.7 under INT is written as 2.
      INT -> writer.value((value as Number).toInt())
      DOUBLE -> writer.value((value as Number).toDouble())
      BOOLEAN -> writer.value((value as Boolean))
      ANY -> JsonValues.writeJsonValue(writer, value)
      else -> writer.value(value as String)
    }
  }

  companion object {
    const val ANY = 0
    const val BOOLEAN = 1
    const val DOUBLE = 2
    const val INT = 3
    const val STRING = 4

    /**
     * Kind of the adapter used as the key of [CustomScalarAdapters]; it reads and writes strings.
     */
    internal const val INTERNAL = 5
  }
}

/*
 * Holds the fields of one operation request and copies them back into a Builder that can change
 * them.
 */
package api.query

import app.adrop.Builder
import java.util.UUID

class OperationRequest(
    val requestUuid: UUID,
    val operation: Operation,
    val variables: Variables,
    val files: List<*>,
    val headers: Map<String, String>,
    val executionContext: Context,
    val autoPersist: Boolean
) {

  fun newBuilder(): Builder {
    return Builder(operation, requestUuid, variables).also {
      it.adapterHolder = files
      it.paramsHolder = headers
      // Throws if sessionHolder isn't a Context; with the shown plus implementations,
      // executionContext's element wins on a shared key.
      it.sessionHolder = (it.sessionHolder as Context) + executionContext
      it.enabled = autoPersist
    }
  }

}

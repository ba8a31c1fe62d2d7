/*
 * Holds one ad record for a splash slot; every field has a default, so a bare AdSessionRecord()
 * stands in for a null response entry.
 */
package app.adrop

import org.json.JSONObject

data class AdSessionRecord(
    val txId: String = "",
    val creative: String = "",
    val startTime: Long = 0L,
    val endTime: Long = 0L,
    val closeTime: Int = 0,
    val campaignId: String = ""
) {
    /**
     * Emits a JSON object with the six fields under their property names.
     */
    override fun toString(): String {
        val jso = JSONObject()
        jso.put("txId", txId)
        jso.put("creative", creative)
        jso.put("startTime", startTime)
        jso.put("endTime", endTime)
        jso.put("closeTime", closeTime)
        jso.put("campaignId", campaignId)
        return jso.toString()
    }
}

/*
 * Wraps an Odoo call_kw on the IO dispatcher. Model, method, args and kwargs go into one params
 * object posted to the dataset endpoint, which is retried once after a silent re-login if the
 * session had expired.
 */
package com.brarebex.losolivos.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

suspend fun OdooClient.callKw(
    model: String, method: String,
    args: JSONArray = JSONArray(), kwargs: JSONObject = JSONObject()
): Any = withContext(Dispatchers.IO) {
    val params = JSONObject()
        .put("model", model)
        .put("method", method)
        .put("args", args)
        .put("kwargs", kwargs)
    val result = try {
        post("/web/dataset/call_kw", params)
    } catch (e: OdooClient.SessionExpiredException) {
        if (!reentrarEnSilencio()) throw e          // no se pudo: se avisa a la pantalla
        post("/web/dataset/call_kw", params)        // se renovó: se repite la llamada
    }
    // A missing result yields JSONObject.NULL, never Kotlin null.
    result.opt("result") ?: JSONObject.NULL
}

/*
 * Posts an error report on the IO dispatcher over a bare HttpURLConnection instead of open() or
 * call_kw. It carries the operation, message, app tag, version and current login.
 */
package com.brarebex.losolivos.data

import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun OdooClient.reportarSinSesion(operation: String?, message: String?) = withContext(Dispatchers.IO) {
    val conn = (URL(BASE_URL + "/carwash/api/v1/app/error")
        .openConnection() as HttpURLConnection).apply {
        requestMethod = "POST"
        connectTimeout = 20000
        readTimeout = 30000
        doOutput = true
        setRequestProperty("Content-Type", "application/json")
    }
    // org.json drops a key whose put value is null, so a null operation or message is left out,
    // while a null userName is sent as an empty string.
    val body = JSONObject()
        .put("operation", operation)
        .put("message", message)
        .put("app", "personal")
        .put("version", "1.49.0")
        .put("login", userName ?: "")
    OutputStreamWriter(conn.outputStream, Charsets.UTF_8).use { it.write(body.toString()) }
    // The response body is never read, and any IOException reaches the caller.
    conn.responseCode                                    // se fuerza el envío
    conn.disconnect()
}

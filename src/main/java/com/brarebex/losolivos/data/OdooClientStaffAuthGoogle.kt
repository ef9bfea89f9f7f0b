/*
 * Trades a Google ID token for a staff session. It posts the token, keeps a usable session_id
 * cookie, and reads the success or error stream. On status ok it stores uid and name and sets
 * usoGoogle, which lets reentrarEnSilencio renew later.
 */
package com.brarebex.losolivos.data

import java.io.BufferedReader
import java.io.OutputStreamWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun OdooClient.staffAuthGoogle(idToken: String): JSONObject = withContext(Dispatchers.IO) {
    val conn = open("/carwash/staff/auth/google")
    OutputStreamWriter(conn.outputStream, Charsets.UTF_8).use {
        it.write(JSONObject().put("id_token", idToken).toString())
    }
    val code = conn.responseCode
    (conn.headerFields["Set-Cookie"] ?: emptyList()).forEach { c ->
        if (c.startsWith("session_id=")) {
            // For example, "session_id=abc; Path=/" yields abc; an empty value or "-" leaves the
            // current sessionId unchanged.
            val value = c.substringAfter("session_id=").substringBefore(";")
            if (value.isNotEmpty() && value != "-") sessionId = value
        }
    }
    // La conexión se suelta también cuando leer la respuesta falla.
    val raw = try {
        val stream = if (code in 200..299) conn.inputStream else (conn.errorStream ?: conn.inputStream)
        BufferedReader(stream.reader(Charsets.UTF_8)).use { it.readText() }
    } finally {
        conn.disconnect()
    }
    // A blank body becomes an empty object, so the status check fails instead of the parse
    // throwing.
    val json = if (raw.isNotBlank()) JSONObject(raw) else JSONObject()
    if (json.optString("status") == "ok") {
        uid = json.optInt("uid", 0)
        userName = json.optString("name", "")
        usoGoogle = true
    }
    json
}

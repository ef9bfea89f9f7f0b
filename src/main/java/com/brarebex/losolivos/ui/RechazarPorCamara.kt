/*
 * Lets the operator reject a camera-detected entry. It fetches rejection reasons from the server
 * and, if there are any, shows them in a dialog whose choice is passed to guardarMotivoRechazo.
 * With no reasons it rejects directly with "otro".
 */
package com.brarebex.losolivos.ui

import androidx.lifecycle.lifecycleScope
import com.brarebex.losolivos.data.OdooClient
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/** Rechaza una entrada de cámara pidiendo el motivo (carwashMotivosRechazo);
 *  si no hay motivos, la rechaza como "otro" (carwashRechazarEntrada). */
internal suspend fun OperatorQueueActivity.rechazarPorCamara(v: JSONObject) {
    // A failed fetch yields an empty array, so a server error falls through to the direct "otro"
    // rejection, while cancellation is rethrown so the coroutine still stops.
    val motivos = try { OdooClient.carwashMotivosRechazo() } catch (e: CancellationException) { throw e } catch (e: Exception) { JSONArray() }
    if (motivos.length() == 0) {
        try { OdooClient.carwashRechazarEntrada(v.optInt("capture_id"), "otro") } catch (e: CancellationException) { throw e } catch (e: Exception) { toast(e.message ?: "No se pudo rechazar") }
        return
    }
    // Position i in labels matches position i in motivos, which the click handler relies on to
    // read the matching "value".
    val labels = (0 until motivos.length()).map { motivos.getJSONObject(it).optString("label") }.toTypedArray()
    MaterialAlertDialogBuilder(this)
        .setTitle(v.optString("plate") + ": ¿a qué vino?")
        .setItems(labels) { _, i -> val motivo = motivos.getJSONObject(i).optString("value"); lifecycleScope.launch { guardarMotivoRechazo(v, motivo, labels, i) } }
        .show()
}

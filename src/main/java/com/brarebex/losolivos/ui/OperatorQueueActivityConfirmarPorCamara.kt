/*
 * Confirms entry of a camera-detected car: when the capture has no vehicle type, it loads the
 * types from Odoo and suspends on a dialog until the operator picks one. It then confirms the
 * entry, reports the assigned washer or the waiting state, and reloads the queue.
 */
package com.brarebex.losolivos.ui

import com.brarebex.losolivos.data.OdooClient
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

// Confirma el ingreso de un carro detectado por la camara: elige tipo (si no
// vino en la captura) y confirma la entrada en Odoo.
internal suspend fun OperatorQueueActivity.confirmarPorCamara(v: JSONObject) {
    var vtype = v.optString("vehicle_type")
    // optString returns an empty string when the key is missing, so only captures without a type
    // reach the dialog.
    if (vtype.isEmpty()) {
        val tipos = try {
            OdooClient.carwashVehicleTypes()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            toast(e.message ?: "No se pudieron cargar los tipos")
            return
        }
        if (tipos.length() == 0) {
            toast("No hay tipos configurados")
            return
        }
        // Labels are built in the same order as the types, so the tapped index maps back to the
        // matching key.
        val nombres = (0 until tipos.length()).map {
            tipos.getJSONObject(it).optString("label")
        }.toTypedArray()
        // Cancelling the dialog resumes with an empty string, and the check below takes that as
        // giving up.
        vtype = suspendCancellableCoroutine { cont ->
            MaterialAlertDialogBuilder(this)
                .setTitle("${v.optString("plate")}: ¿qué tipo de carro es?")
                .setItems(nombres) { _, which ->
                    cont.resume(tipos.getJSONObject(which).optString("key"))
                }
                .setOnCancelListener { cont.resume("") }
                .show()
        }
        if (vtype.isEmpty()) return
    }
    try {
        val card = OdooClient.carwashConfirmarEntrada(v.optInt("capture_id"), vtype)
        val worker = card.optString("worker")
        val channel = card.optString("channel")
        // An empty worker means no washer was free; the channel is appended only when present.
        val msg = if (worker.isNotEmpty())
            "${card.optString("plate")}: lo lava $worker" +
                    if (channel.isNotEmpty()) " en $channel" else ""
        else
            "${card.optString("plate")} registrado. Sin lavador libre: queda en espera."
        toast(msg)
        // Reloads only after success, so a failed confirmation leaves the queue as it was.
        load()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        toast(e.message ?: "No se pudo registrar")
    }
}

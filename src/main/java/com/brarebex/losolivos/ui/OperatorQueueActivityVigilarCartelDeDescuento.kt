package com.brarebex.losolivos.ui

import androidx.appcompat.app.AlertDialog
import com.brarebex.losolivos.data.OdooClient
import kotlinx.coroutines.delay
import java.util.concurrent.CancellationException

// Mientras el cartel esté abierto, sondea cada 3s los descuentos pendientes; si el
// pedido ya no está pendiente, alguien más lo resolvió y cerramos el cartel solo.
internal suspend fun OperatorQueueActivity.vigilarCartelDeDescuento(
    cartel: AlertDialog,
    id: Int,
) {
    while (cartel.isShowing) {
        delay(3000)
        // Recheck after the 3s wait, since the dialog may already be dismissed, avoiding a wasted
        // request.
        if (!cartel.isShowing) return
        val sigueEsperando = try {
            val pendientes = OdooClient.carwashDescuentosPendientes()
            (0 until pendientes.length()).any { pendientes.getJSONObject(it).optInt("id") == id }
        } catch (e: CancellationException) {
            // Cancellation must escape; otherwise the generic catch would count it as still
            // pending.
            throw e
        } catch (_: Exception) {
            true // ante un error no asumir nada: que siga abierto
        }
        if (!sigueEsperando) {
            cartel.dismiss()
            toast("Ese descuento ya lo resolvieron en la caja")
            return
        }
    }
}

package com.brarebex.losolivos.ui

import androidx.appcompat.app.AlertDialog
import com.brarebex.losolivos.data.OdooClient
import kotlinx.coroutines.delay
import java.util.concurrent.CancellationException

// Mientras el cartel esté en pantalla, sondea cada 8s si esta placa sigue en la
// sugerencia de entrada. Si ya no está — alguien más la atendió — cierra el cartel solo.
internal suspend fun OperatorQueueActivity.vigilarCartelDeCamara(
    cartel: AlertDialog,
    placa: String,
) {
    while (cartel.isShowing) {
        delay(8000)
        // The dialog may have closed during the 8s wait, so check again and skip the request.
        if (!cartel.isShowing) return
        val sigueEsperando = try {
            val vistas = OdooClient.carwashSugerenciaEntrada()
            (0 until vistas.length()).any { vistas.getJSONObject(it).optString("plate") == placa }
        } catch (e: CancellationException) {
            // Rethrown so a cancelled coroutine is not taken as "still waiting" and kept polling.
            throw e
        } catch (_: Exception) {
            true // ante un error no asumir nada: que siga abierto
        }
        if (!sigueEsperando) {
            camaraAtendidas.remove(placa)
            cartel.dismiss()
            return
        }
    }
}

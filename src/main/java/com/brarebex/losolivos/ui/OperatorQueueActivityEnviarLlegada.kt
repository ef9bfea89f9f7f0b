/*
 * Registers a car's arrival by plate, type and service, picks one of three toasts from the
 * returned card, and calls load(). If the card flags pending data for a valid vehicle, it then
 * opens the ficha.
 */
package com.brarebex.losolivos.ui

import com.brarebex.losolivos.data.OdooClient
import java.util.concurrent.CancellationException

internal suspend fun OperatorQueueActivity.enviarLlegada(placa: String, tipo: String, serviceId: Int) {
    try {
        val card = OdooClient.carwashRegisterArrival(placa, tipo, serviceId)
        val lavador = card.optString("worker")
        val canal = card.optString("channel")
        toast(when {
            // already_open is checked first, so a repeat arrival gets this message even if the
            // card also names a worker.
            card.optBoolean("already_open") -> "Ese carro ya estaba en el patio"
            lavador.isEmpty() -> "Carro registrado. No hay lavador libre: queda en espera"
            else -> "Carro registrado · $lavador" + if (canal.isNotEmpty()) " · $canal" else ""
        })
        load()

        // Carro con datos pendientes: abrir la ficha para completarla.
        if (card.optBoolean("pending_data") && card.optInt("vehicle_id") > 0) {
            completarFicha(card.optInt("vehicle_id"), card.optString("plate"))
        }
    } catch (e: CancellationException) {
        // Rethrown so that a cancelled coroutine is not reported as a failed registration.
        throw e
    } catch (e: Exception) {
        toast(e.message ?: "No se pudo registrar el carro")
    }
}

/*
 * Registers the car's arrival in Odoo, shows the returned result and reloads; any other failure
 * becomes a toast, and loading is cleared either way.
 */
package com.brarebex.losolivos.ui

import com.brarebex.losolivos.data.OdooClient
import java.util.concurrent.CancellationException

/**
 * Registra el carro en Odoo y muestra el resultado del registro.
 */
internal suspend fun WorkerHomeActivity.runEnviarRegistroCarro(
    placa: String,
    serviceId: Int
) {
    try {
        mostrarResultadoRegistro(placa, OdooClient.carwashWorkerRegisterArrival(placa, serviceId, ""))
        refresh()
    } catch (e: CancellationException) {
        // Rethrown so that cancellation is not shown as an error.
        throw e
    } catch (e: Exception) {
        toast(e.message ?: "No se pudo registrar el carro")
    } finally {
        setLoading(false)
    }
}

/*
 * Starts the wash for the order in Odoo, confirms it with a toast and reloads; loading is cleared
 * in every outcome.
 */
package com.brarebex.losolivos.ui

import com.brarebex.losolivos.data.OdooClient
import java.util.concurrent.CancellationException

/** Inicia el lavado de la orden con el servicio elegido. */
internal suspend fun WorkerHomeActivity.runEnviarStartWash(id: Int, serviceId: Int) {
    try {
        OdooClient.carwashStartWash(id, serviceId)
        toast("¡A lavar! Marca “Terminé” al acabar.")
        refresh()
    } catch (e: CancellationException) {
        // Cancellation passes through instead of being shown as a toast.
        throw e
    } catch (e: Exception) {
        toast(e.message ?: "Error")
    } finally {
        setLoading(false)
    }
}

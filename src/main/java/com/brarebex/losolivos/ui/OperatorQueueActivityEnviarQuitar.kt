/*
 * Removes a car from the yard in Odoo with the given reason, toasts on success, calls load(), and
 * hides the progress bar in every case.
 */
package com.brarebex.losolivos.ui

import android.view.View
import com.brarebex.losolivos.data.OdooClient
import java.util.concurrent.CancellationException

internal suspend fun OperatorQueueActivity.enviarQuitar(apptId: Int, motivo: String) {
    try {
        OdooClient.carwashRemoveArrival(apptId, motivo)
        toast("Carro fuera del patio ✅")
        load()
    } catch (e: CancellationException) {
        // Cancellation passes through rather than being toasted.
        throw e
    } catch (e: Exception) {
        toast(e.message ?: "No se pudo quitar el carro")
    } finally {
        b.progress.visibility = View.GONE
    }
}

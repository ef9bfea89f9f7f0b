/*
 * Sends a manual clock-in (entrar true) or clock-out for one employee to Odoo, toasts the returned
 * name, then calls load(); the progress bar is hidden whatever the outcome.
 */
package com.brarebex.losolivos.ui

import android.view.View
import com.brarebex.losolivos.data.OdooClient
import java.util.concurrent.CancellationException

internal suspend fun OperatorQueueActivity.enviarFichaje(employeeId: Int, entrar: Boolean) {
    try {
        val res = OdooClient.carwashFicharAMano(employeeId, entrar)
        toast(
            if (entrar) "${res.optString("name")} quedó fichado ✅"
            else "${res.optString("name")} salió"
        )
        load()
    } catch (e: CancellationException) {
        // Rethrown so that cancellation is not shown as an error toast.
        throw e
    } catch (e: Exception) {
        toast(e.message ?: "No se pudo fichar")
    } finally {
        b.progress.visibility = View.GONE
    }
}

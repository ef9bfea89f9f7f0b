package com.brarebex.losolivos.ui

import com.brarebex.losolivos.data.OdooClient
import java.util.concurrent.CancellationException

/**
 * Marca la orden como terminada y avisa que el operador la verificará.
 */
internal suspend fun WorkerHomeActivity.runFinishWork(id: Int) {
    try {
        OdooClient.carwashFinishWork(id)
        toast("Terminado. El operador lo verificará.")
        // Refresh only after the order was marked finished.
        refresh()
    } catch (e: CancellationException) {
        // Cancellation must propagate instead of becoming an error toast.
        throw e
    } catch (e: Exception) {
        toast(e.message ?: "Error")
    } finally {
        setLoading(false)
    }
}

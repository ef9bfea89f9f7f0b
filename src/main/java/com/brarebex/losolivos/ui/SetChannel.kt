package com.brarebex.losolivos.ui

import android.view.View
import com.brarebex.losolivos.data.OdooClient
import java.util.concurrent.CancellationException

/** Cambia el canal de una cita (carwashSetChannel) y recarga la cola. */
internal suspend fun OperatorQueueActivity.setChannel(apptId: Int, channelId: Int) {
    // The progress bar is hidden in every outcome, including cancellation. load() runs only after
    // the channel change succeeds.
    try {
        OdooClient.carwashSetChannel(apptId, channelId)
        toast("Canal actualizado")
        load()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        toast(e.message ?: "Error")
    } finally { b.progress.visibility = View.GONE }
}

/*
 * Asks the server to verify and close the wash by id, toasts the outcome, reloads on success, and
 * always hides the progress bar.
 */
package com.brarebex.losolivos.ui

import android.view.View
import com.brarebex.losolivos.data.OdooClient
import java.util.concurrent.CancellationException

internal suspend fun OperatorQueueActivity.verifyClose(id: Int) {
    try {
        OdooClient.carwashVerifyClose(id)
        toast("Lavada verificada y cerrada ✅")
        load()
    } catch (e: CancellationException) {
        // Rethrown so cancelling the coroutine does not show an error toast.
        throw e
    } catch (e: Exception) {
        toast(e.message ?: "Error")
    } finally {
        b.progress.visibility = View.GONE
    }
}

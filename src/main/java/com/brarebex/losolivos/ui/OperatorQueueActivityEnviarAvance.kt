package com.brarebex.losolivos.ui

import com.brarebex.losolivos.data.OdooClient
import java.util.concurrent.CancellationException

// Marca el carro como terminado o en lavado segun `termino`, y recarga la cola.
internal suspend fun OperatorQueueActivity.enviarAvance(termino: Boolean, apptId: Int, placa: String) {
    try {
        if (termino) {
            OdooClient.carwashFinishWork(apptId)
        } else {
            OdooClient.carwashStartWash(apptId)
        }
        toast(if (termino) "$placa terminado · verifícalo y ciérralo" else "$placa en lavado")
        // Reload only after the server call succeeded; on failure the queue stays as it was.
        load()
    } catch (e: CancellationException) {
        // Cancellation propagates rather than showing an error toast.
        throw e
    } catch (e: Exception) {
        toast(e.message ?: "No se pudo marcar")
    }
}

/*
 * Answers a discount request on the server and toasts the outcome; a failed call toasts its
 * message and returns.
 */
package com.brarebex.losolivos.ui

import com.brarebex.losolivos.data.OdooClient
import java.util.concurrent.CancellationException
import org.json.JSONObject

/** Aprueba o niega una solicitud de descuento y avisa el estado resultante. */
internal suspend fun OperatorQueueActivity.resolverDescuento(id: Int, aprobar: Boolean) {
    val res: JSONObject = try { OdooClient.carwashResolverDescuento(id, aprobar) } catch (e: CancellationException) { throw e } catch (e: Exception) { toast(e.message ?: "No se pudo contestar"); return }
    // Any state other than "aprobado" or "negado" is reported as the request no longer waiting.
    when (res.optString("state")) {
        "aprobado" -> toast("Descuento autorizado")
        "negado" -> toast("Descuento negado")
        else -> toast("Esa solicitud ya no estaba esperando")
    }
}

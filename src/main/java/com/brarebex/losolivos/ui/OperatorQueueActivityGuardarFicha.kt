/*
 * Saves the completed ficha data for a vehicle in Odoo, toasts the plate with the name it is now
 * registered to, then calls load().
 */
package com.brarebex.losolivos.ui

import com.brarebex.losolivos.data.OdooClient
import java.util.concurrent.CancellationException
import org.json.JSONObject

internal suspend fun OperatorQueueActivity.guardarFicha(vehicleId: Int, datos: JSONObject) {
    try {
        val res = OdooClient.carwashCompleteWalkin(vehicleId, datos)
        toast("${res.optString("plate")} queda a nombre de ${res.optString("name")}")
        load()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        toast(e.message ?: "No se pudo guardar la ficha")
    }
}

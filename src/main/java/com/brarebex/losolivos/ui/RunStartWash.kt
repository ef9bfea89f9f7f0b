package com.brarebex.losolivos.ui

import com.brarebex.losolivos.data.OdooClient
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.json.JSONArray
import java.util.concurrent.CancellationException

/**
 * Carga los servicios disponibles para el tipo de vehículo y deja elegir
 * uno antes de iniciar el lavado.
 */
internal suspend fun WorkerHomeActivity.runStartWash(vehicleType: String, id: Int) {
    val servicios = try {
        OdooClient.carwashArrivalServices(vehicleType)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // A failed lookup counts as no services, so the wash still starts with id 0.
        JSONArray()
    }

    // Sin servicios para elegir: se inicia con id 0.
    if (servicios.length() == 0) {
        enviarStartWash(id, 0)
        return
    }

    // Cada opción muestra el nombre y el precio del servicio.
    val nombres: Array<CharSequence> = Array(servicios.length()) { i ->
        val sv = servicios.getJSONObject(i)
        "${sv.optString("name")}  ·  $${"%.2f".format(sv.optDouble("price", 0.0))}"
    }

    // "which" follows the order of nombres; an entry without "id" sends 0. Cancelar starts
    // nothing.
    MaterialAlertDialogBuilder(this)
        .setTitle("¿Qué le van a hacer?")
        .setItems(nombres) { _, which ->
            enviarStartWash(id, servicios.getJSONObject(which).optInt("id"))
        }
        .setNegativeButton("Cancelar", null)
        .show()
}

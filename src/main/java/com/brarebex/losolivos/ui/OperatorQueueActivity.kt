package com.brarebex.losolivos.ui

import android.view.View
import com.brarebex.losolivos.data.OdooClient
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.CancellationException

class OperatorQueueActivity {

    private fun pickWorker(apptId: Int) {
        lifecycleScope.launch {
            try {
                val arr = OdooClient.carwashReassignableWorkers(apptId)
                if (arr.length() == 0) {
                    toast("No hay lavadores fichados del tipo que atiende este carro")
                    return@launch
                }
                // Labels keep the same order as arr, so the dialog's `which` indexes straight back
                // into arr.
                val labels = Array(arr.length()) { i ->
                    val o = arr.getJSONObject(i)
                    val marks = StringBuilder()
                    if (o.optBoolean("current")) marks.append("  ✓ actual")
                    if (o.optBoolean("busy")) marks.append("  · ocupado")
                    if (o.optBoolean("on_break")) marks.append("  · en pausa")
                    o.optString("name") + marks.toString()
                }
                MaterialAlertDialogBuilder(this@OperatorQueueActivity)
                    .setTitle("¿Quién lava este carro?")
                    .setItems(labels) { _, which ->
                        val o = arr.getJSONObject(which)
                        val id = o.optInt("id")
                        // Picking the worker who already has the car does nothing, and no reassign
                        // call is made.
                        if (o.optBoolean("current")) return@setItems
                        // A busy worker only gets the car after a second confirmation. Others are
                        // reassigned at once.
                        if (o.optBoolean("busy")) {
                            // Ya tiene un carro: se pide confirmación antes de reasignar.
                            MaterialAlertDialogBuilder(this@OperatorQueueActivity)
                                .setTitle("${o.optString("name")} ya tiene un carro")
                                .setMessage("¿Igual quieres pasarle este carro?")
                                .setPositiveButton("Sí, asignárselo") { _, _ ->
                                    reassign(apptId, id)
                                }
                                .setNegativeButton("Cancelar", null)
                                .show()
                        } else {
                            reassign(apptId, id)
                        }
                    }
                    .setNegativeButton("Cancelar", null)
                    .show()
            } catch (e: CancellationException) {
                // Rethrow cancellation so the coroutine still stops when the activity goes away,
                // instead of showing a toast for it.
                throw e
            } catch (e: Exception) {
                toast(e.message ?: "Error al cargar lavadores")
            } finally {
                // This also runs after the early return for an empty list and after cancellation,
                // so the spinner never stays visible.
                b.progress.visibility = View.GONE
            }
        }
    }

    /**
     * Pregunta qué servicio le van a hacer al carro y registra la llegada.
     * Si no hay servicios para elegir (o la consulta falla), se registra
     * sin servicio.
     */
    private fun preguntarLavadoYRegistrar(tipo: String, placa: String) {
        lifecycleScope.launch {
            // A failed lookup is treated like an empty list, so the arrival is still registered,
            // with service id 0.
            val servicios = try {
                OdooClient.carwashArrivalServices(tipo)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                JSONArray()
            }
            if (servicios.length() == 0) {
                enviarLlegada(placa, tipo, 0)
                return@launch
            }
            // The price shows with two decimals, so 7.5 becomes "$7.50", and a missing price shows
            // "$0.00".
            val nombres = Array(servicios.length()) { i ->
                val sv = servicios.getJSONObject(i)
                "${sv.optString("name")}  ·  $${"%.2f".format(sv.optDouble("price", 0.0))}"
            }
            MaterialAlertDialogBuilder(this@OperatorQueueActivity)
                .setTitle("$placa · ¿qué le van a hacer?")
                .setItems(nombres) { _, which ->
                    enviarLlegada(placa, tipo, servicios.getJSONObject(which).optInt("id"))
                }
                .setNeutralButton("Todavía no sé") { _, _ ->
                    enviarLlegada(placa, tipo, 0)
                }
                .setNegativeButton("Cancelar", null)
                .show()
        }
    }

    private fun reassign(apptId: Int, employeeId: Int) {
        lifecycleScope.launch {
            try {
                OdooClient.carwashReassign(apptId, employeeId)
                toast("Carro reasignado ✅")
                // The queue reloads only after a successful reassign. A failure leaves the list as
                // it was.
                load()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                toast(e.message ?: "Error")
            } finally {
                b.progress.visibility = View.GONE
            }
        }
    }

    /**
     * Guarda el motivo por el que se rechaza la captura y avisa cuál
     * quedó anotado.
     */
    private suspend fun guardarMotivoRechazo(
        v: JSONObject, motivo: String, nombres: Array<String>, which: Int) {
        try {
            OdooClient.carwashRechazarEntrada(v.optInt("capture_id"), motivo)
            // `which` must be a valid index into nombres, the same list the reason was picked
            // from.
            toast("Anotado: ${nombres[which]}")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            toast(e.message ?: "No se pudo guardar el motivo")
        }
    }
}

/*
 * Submits a new affiliation from a lifecycle-bound coroutine. On success it shows a toast and
 * closes the screen; on failure it turns loading off and shows the error in a dialog.
 */
package com.brarebex.losolivos.ui

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.brarebex.losolivos.data.CustomerHit
import com.brarebex.losolivos.data.OdooClient
import com.brarebex.losolivos.data.Plan
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

internal fun NewAffiliationActivity.save(
    elegido: CustomerHit?,
    nombre: String, telefono: String, cedula: String, placa: String, vt: String,
    brandId: Int?, modelId: Int?, plan: Plan, monto: Double, method: String, color: String,
) {
    lifecycleScope.launch {
        try {
            // Each customer field uses the picked hit's value and falls back to the typed value on
            // its own, so a hit with a null phone still sends telefono; partnerId is null when no
            // customer was picked.
            OdooClient.createAffiliation(
                clienteNombre = elegido?.name ?: nombre,
                clienteTelefono = elegido?.phone ?: telefono,
                clienteCedula = elegido?.cedula ?: cedula,
                placa = placa, vehicleType = vt, brandId = brandId, modelId = modelId,
                planId = plan.id, monto = monto, method = method,
                usage = selectedUsage.value,
                imageBase64 = vehicleImageB64,
                colorName = color,
                partnerId = elegido?.id,
            )
            // Only a positive amount gets the activated message, so a monto of 0.0 reports the
            // affiliation as pending payment.
            val msg = if (monto > 0) "Afiliación creada y activada ✓"
                      else "Afiliación creada (pendiente de pago)"
            Toast.makeText(this@save, msg, Toast.LENGTH_LONG).show()
            finish()
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation is not caught below and shown as an error.
            throw e
        } catch (e: Exception) {
            setLoading(false)
            MaterialAlertDialogBuilder(this@save)
                .setTitle("No se pudo crear")
                .setMessage(e.message ?: "Error")
                .setPositiveButton("Entendido", null)
                .show()
        }
    }
}

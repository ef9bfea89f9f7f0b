/*
 * Fetches the plans for a vehicle type in a lifecycle-bound coroutine, rebinds the plan dropdown,
 * and reports an empty result or a failure with a toast, hiding the progress bar in every case.
 */
package com.brarebex.losolivos.ui

import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.brarebex.losolivos.data.OdooClient
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

private fun NewAffiliationActivity.loadPlans(vt: String) {
    lifecycleScope.launch {
        try {
            val list = OdooClient.getPlans(vt)
            bindDropdown(b.acPlan, list) { selectedPlan = it }
            // Clears any plan picked under the previous type; the dropdown callback sets it again
            // only when the user picks one.
            selectedPlan = null
            if (list.isEmpty()) Toast.makeText(this@loadPlans, "No hay planes para ese tipo", Toast.LENGTH_SHORT).show()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Toast.makeText(this@loadPlans, e.message ?: "Error cargando planes", Toast.LENGTH_LONG).show()
        } finally {
            b.progress.visibility = View.GONE
        }
    }
}

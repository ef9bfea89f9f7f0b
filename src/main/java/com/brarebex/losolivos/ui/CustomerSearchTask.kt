package com.brarebex.losolivos.ui

import android.widget.Toast
import com.brarebex.losolivos.data.OdooClient
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/** Search debounced against Odoo for the typed customer text. */
suspend fun NewAffiliationActivity.runCustomerSearch(texto: String) {
    // Waits 350 ms first; cancellation during the wait throws here, so no request is sent.
    delay(350)
    val hits = try {
        withContext(Dispatchers.IO) { OdooClient.searchCustomers(texto) }
    } catch (e: CancellationException) {
        throw e // cancellation is passed on, not reported as an error
    } catch (e: Exception) {
        Toast.makeText(this, "No se pudo buscar. Revisa la conexión.", Toast.LENGTH_SHORT).show()
        // On failure, customerHits and the shown results keep their previous values.
        return
    }
    // Only show results if the search box still holds this term (user kept typing otherwise).
    if (b.acCustomerSearch.text?.toString()?.trim() != texto) return
    customerHits = hits
    pintarResultados(hits)
}

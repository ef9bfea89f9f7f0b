package com.brarebex.losolivos.ui

import android.view.View
import android.widget.Toast
import com.brarebex.losolivos.data.OdooClient
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/** Search debounced against Odoo for clients with the typed name. */
suspend fun NewAffiliationActivity.runNameSearch(texto: String) {
    // Waits 450 ms; texto must arrive trimmed, because the check below compares it with the
    // trimmed field text.
    delay(450)
    val hits = try {
        withContext(Dispatchers.IO) { OdooClient.searchCustomers(texto) }
    } catch (e: CancellationException) {
        throw e // cancellation is passed on, not reported as an error
    } catch (e: Exception) {
        // Sin respuesta no se sabe si ya existe: se avisa en vez de callar.
        Toast.makeText(this, "No se pudo buscar. Revisa la conexión.", Toast.LENGTH_SHORT).show()
        return
    }
    // Ignore the result if the field no longer holds this term (user kept typing).
    if (b.etName.text?.toString()?.trim() != texto) return

    // No matches hides the notice but leaves nameHits holding the previous hits.
    if (hits.isEmpty()) {
        b.tvNameMatches.visibility = View.GONE
        return
    }
    nameHits = hits
    b.tvNameMatches.text = if (hits.size == 1) {
        "Ya existe un cliente así: ${hits[0].name}. Tócalo para usar su ficha."
    } else {
        "Ya hay ${hits.size} clientes con ese nombre. Toca para verlos."
    }
    b.tvNameMatches.visibility = View.VISIBLE
}

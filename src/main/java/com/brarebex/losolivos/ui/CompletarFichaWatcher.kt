package com.brarebex.losolivos.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.brarebex.losolivos.data.CustomerHit
import com.brarebex.losolivos.data.OdooClient
import com.brarebex.losolivos.databinding.DialogCarwashWalkinCustomerBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Watcher del texto "buscar cliente": con el texto cambiado busca en Odoo
// con debounce y, si hay candidatos, ofrece elegir. No hace nada una vez
// que ya hay ficha elegida.
internal class CompletarFichaWatcher(
    private val elegido: Ref.ObjectRef<CustomerHit>,
    private val buscando: Ref.ObjectRef<Job>,
    private val activity: OperatorQueueActivity,
    private val db: DialogCarwashWalkinCustomerBinding,
    private val candidatos: Ref.ObjectRef<List<CustomerHit>>
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        // Once a customer is chosen, further edits never search again.
        if (elegido.element != null) return
        val texto = s?.toString()?.trim().orEmpty()
        // Cancel the pending search first, so text cut below two characters still stops an older
        // result from showing.
        buscando.element?.cancel()
        if (texto.length < 2) return
        buscando.element = activity.lifecycleScope.launch {
            delay(350) // debounce: no martillar Odoo a cada letra
            val res = try {
                OdooClient.searchCustomers(texto)
            } catch (e: CancellationException) {
                // Rethrow so cancel() from a newer keystroke actually stops this job instead of
                // being reported as a failed search.
                throw e
            } catch (_: Exception) {
                // Sin respuesta no se sabe si ya es cliente: se avisa en vez de tomarlo por nuevo.
                activity.toast("No se pudo buscar. Revisa la conexión.")
                return@launch
            }
            // Solo aplicar si el texto sigue siendo el mismo
            if (db.etBuscarCliente.text.toString().trim() != texto) return@launch
            candidatos.element = res
            if (res.isEmpty()) return@launch
            MaterialAlertDialogBuilder(activity)
                .setTitle("¿Es alguno de estos?")
                .setItems(res.map { it.toString() }.toTypedArray()) { _, which ->
                    candidatos.element.getOrNull(which)?.let {
                        buscando.element?.cancel() // una búsqueda pendiente no debe ofrecer otro cliente
                        // Elegido antes de escribir el nombre: así el texto nuevo no dispara otra búsqueda.
                        mostrarElegido(elegido, db, it)
                        db.etBuscarCliente.setText(it.name)
                    }
                }
                .setNegativeButton("Ninguno, es nuevo", null)
                .show()
        }
    }
}

/** Deja elegido el cliente de la ficha y lo muestra en lugar de los campos de cliente nuevo. */
internal fun mostrarElegido(
    elegido: Ref.ObjectRef<CustomerHit>,
    db: DialogCarwashWalkinCustomerBinding,
    cliente: CustomerHit,
) {
    elegido.element = cliente
    db.tvElegido.text = "Cliente de siempre: $cliente"
    db.tvElegido.visibility = View.VISIBLE
    db.llDatos.visibility = View.GONE
}

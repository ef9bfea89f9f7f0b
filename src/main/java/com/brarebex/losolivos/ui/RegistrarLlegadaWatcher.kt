/*
 * Drives plate autocomplete in the arrival dialog. Each text change cancels the pending search job
 * held in the shared Ref, then, for a trimmed query of at least two characters, starts a new one.
 * That job waits 300 ms, asks the server for matches and paints them, so only the latest edit's
 * search runs to the end.
 */
package com.brarebex.losolivos.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.brarebex.losolivos.data.OdooClient
import com.brarebex.losolivos.databinding.DialogCarwashArrivalBinding
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray

/** Autocompleta placas (carwashSearchPlate) mientras se escribe, esperando 300 ms tras cada cambio. */
internal class RegistrarLlegadaWatcher(
    private val buscando: Ref.ObjectRef<Job?>,
    private val db: DialogCarwashArrivalBinding,
    private val activity: OperatorQueueActivity,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
            // Cancelling first stops a job still in its delay, e.g. typing "ab" then "abc" within
            // 300 ms sends only "abc".
            buscando.element?.cancel()
            val q = s?.toString()?.trim().orEmpty()
            // A query under two characters, e.g. "a", clears and hides the suggestions and starts
            // no search.
            if (q.length < 2) { db.llSugerencias.removeAllViews(); db.llSugerencias.visibility = View.GONE; return }
            buscando.element = activity.lifecycleScope.launch {
                delay(300)
                // Search errors end the job silently and leave the previous suggestions on screen.
                val lista: JSONArray = try { OdooClient.carwashSearchPlate(q) } catch (e: CancellationException) { throw e } catch (e: Exception) { return@launch }
                activity.pintarSugerencias(db, lista)
            }
        }
}

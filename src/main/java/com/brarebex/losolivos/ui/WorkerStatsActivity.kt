/*
 * Shows a worker's own wash figures, fetched from the server in a single call. onCreate inflates
 * the layout and calls load, and the swipe gesture calls it again. load runs carwashWorkerStats in
 * the activity's lifecycle scope and passes the JSON object to pintar, which fills every label and
 * rebuilds the debt and recent-wash lists. Missing keys become zeros or empty text rather than
 * errors. Any other failure while fetching or drawing ends in a long Toast.
 */
package com.brarebex.losolivos.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.brarebex.losolivos.data.OdooClient
import com.brarebex.losolivos.data.Rates
import com.brarebex.losolivos.databinding.ActivityWorkerStatsBinding
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/** Mi rendimiento: lo que el servidor cuenta de los lavados de este lavador. */
class WorkerStatsActivity : AppCompatActivity() {

    private lateinit var b: ActivityWorkerStatsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The client is initialised with this context before load sends the first request.
        OdooClient.init(this)
        b = ActivityWorkerStatsBinding.inflate(layoutInflater)
        setContentView(b.root)
        b.toolbar.setNavigationOnClickListener { finish() }
        b.swipe.setOnRefreshListener { load() }
        load()
    }

    /**
     * Each call starts a new coroutine. The finally block hides both the progress bar and the
     * swipe spinner, whether the request succeeds, fails or is cancelled.
     */
    private fun load() {
        b.progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                pintar(OdooClient.carwashWorkerStats())
            } catch (e: CancellationException) {
                // Cancellation, for example when the activity is destroyed mid-request, is
                // rethrown so the coroutine ends instead of showing an error Toast.
                throw e
            } catch (e: Exception) {
                Toast.makeText(this@WorkerStatsActivity, e.message ?: "No se pudo cargar", Toast.LENGTH_LONG).show()
            } finally {
                b.progress.visibility = View.GONE
                b.swipe.isRefreshing = false
            }
        }
    }

    private fun pintar(s: JSONObject) {
        val rates = Rates(s.optDouble("usd_bs", 0.0))
        // Two decimals in the default locale, so 12.5 becomes $12.50, or $12,50 under a Spanish
        // locale.
        fun plata(usd: Double) = "$" + "%.2f".format(usd)
        b.tvSaludo.text = "${s.optString("name")}, así vas"
        b.tvEstado.text = s.optString("estado")
        b.tvCarrosHoy.text = s.optInt("hoy").toString()
        b.tvHoySub.text = "carros hoy"
        b.tvHoras.text = "%.1f horas fichado hoy".format(s.optDouble("horas_hoy", 0.0))
        b.tvSemanaCarros.text = "${s.optInt("semana")} carros"
        b.tvSemanaSub.text = "desde el lunes"
        b.tvMesCarros.text = "${s.optInt("mes")} carros este mes"
        b.tvPromedio.text = "Promedio: %.1f por día trabajado".format(s.optDouble("promedio", 0.0))
        b.tvMejor.text = "Tu mejor día: ${s.optInt("mejor")} carros"

        // A commission of zero, or a missing key, counts as no rate. The title shows the fraction
        // as a whole percentage, so 0.25 shows as 25%, with toInt dropping any decimal part.
        val conTarifa = s.optDouble("comision", 0.0) > 0
        b.tvTituloPlata.text = "Lo que has ganado (${(s.optDouble("comision", 0.0) * 100).toInt()}%)"
        // Exactly one of the earnings block and the no-rate notice is visible, yet the amounts
        // below are filled in either case.
        b.llPlata.visibility = if (conTarifa) View.VISIBLE else View.GONE
        b.tvSinTarifa.visibility = if (conTarifa) View.GONE else View.VISIBLE
        b.tvSinTarifa.text = "Todavía no tienes tarifa: pregúntale al encargado."
        b.tvSemanaPlata.text = "Semana: ${plata(s.optDouble("plata_semana", 0.0))}"
        b.tvSemanaBs.text = rates.bsLabel(s.optDouble("plata_semana", 0.0))
        b.tvMesPlata.text = "Mes: ${plata(s.optDouble("plata_mes", 0.0))}"
        b.tvMesBs.text = rates.bsLabel(s.optDouble("plata_mes", 0.0))

        val deuda = s.optJSONArray("deuda") ?: JSONArray()
        // Cleared first so that a refresh replaces the rows instead of adding to them. An entry
        // that is not an object makes getJSONObject throw, and load reports that as a Toast.
        b.llDeuda.removeAllViews()
        for (i in 0 until deuda.length()) {
            val d = deuda.getJSONObject(i)
            b.llDeuda.addView(linea("Debes: ${d.optString("concepto")} · ${plata(d.optDouble("monto", 0.0))}"))
        }
        b.llDeuda.visibility = if (deuda.length() > 0) View.VISIBLE else View.GONE

        val ultimos = s.optJSONArray("ultimos") ?: JSONArray()
        b.tvTituloUltimos.text = if (ultimos.length() > 0) "Tus últimos lavados" else "Todavía no hay lavados"
        b.llUltimos.removeAllViews()
        for (i in 0 until ultimos.length()) {
            val u = ultimos.getJSONObject(i)
            b.llUltimos.addView(linea("${u.optString("fecha")} · ${u.optString("plate")} · ${u.optString("service")} · ${plata(u.optDouble("amount", 0.0))}"))
        }
    }

    /**
     * Plain row used by both lists; the padding is in pixels.
     */
    private fun linea(texto: String) = TextView(this).apply {
        text = texto
        setPadding(0, 8, 0, 8)
    }
}

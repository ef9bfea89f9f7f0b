/*
 * Drives the washer's home screen from a single JSON snapshot fetched by refresh. pintar uses it
 * to redraw the clock-in card, the pending cars with their start or finish buttons, and today's
 * history. Clock-in and break toggles go through cambiar, which calls the server and then
 * refreshes. Registering a car asks for a plate, then for a service when the server lists any. The
 * bottom navigation switches which of the three sections is visible.
 */
package com.brarebex.losolivos.ui

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.brarebex.losolivos.R
import com.brarebex.losolivos.data.OdooClient
import com.brarebex.losolivos.data.PushReg
import com.brarebex.losolivos.databinding.ActivityWorkerHomeBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Inicio del lavador: fichar y pausa, sus carros (empezar / terminé), registrar un carro,
 * lo lavado hoy y su perfil.
 */
class WorkerHomeActivity : AppCompatActivity() {

    lateinit var b: ActivityWorkerHomeBinding
    /**
     * Last snapshot from carwashWorkerHome; it starts empty, so until the first refresh it reads
     * as not clocked in and not on break.
     */
    private var home = JSONObject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        OdooClient.init(this)
        b = ActivityWorkerHomeBinding.inflate(layoutInflater)
        setContentView(b.root)

        val nombre = (OdooClient.userName ?: "").trim()
        // Only the first word of the name is greeted; a blank name gives "Hola, lavador", "—" on
        // the profile and "L" in the avatar.
        b.tvGreeting.text = "Hola, ${nombre.substringBefore(" ").ifEmpty { "lavador" }} 👋"
        b.tvPerfilNombre.text = nombre.ifEmpty { "—" }
        b.tvAvatar.text = nombre.firstOrNull()?.toString()?.uppercase(Locale.ROOT) ?: "L"
        b.tvVersion.text = "Versión v1.49.0 (78)"
        b.tvPerfilVersion.text = "Versión v1.49.0 (78)"

        b.swipe.setOnRefreshListener { refresh() }
        b.heroFichar.setOnClickListener { fichar() }
        b.btnPausa.setOnClickListener { pausa() }
        b.btnRegistrarCarro.setOnClickListener { registrarCarro() }
        b.btnMiRendimiento.setOnClickListener { startActivity(Intent(this, WorkerStatsActivity::class.java)) }
        b.btnNovedades.setOnClickListener { startActivity(Intent(this, NovedadesActivity::class.java)) }
        b.btnAyuda.setOnClickListener {
            startActivity(Intent(this, HelpActivity::class.java).putExtra("rol", "lavador"))
        }
        b.btnLogout.setOnClickListener { confirmLogout() }

        // Exactly one section stays visible for the three known tabs; any other id hides all
        // three.
        b.nav.setOnItemSelectedListener { item ->
            b.swipe.visibility = if (item.itemId == R.id.tab_cola) View.VISIBLE else View.GONE
            b.secHistorial.visibility = if (item.itemId == R.id.tab_historial) View.VISIBLE else View.GONE
            b.secPerfil.visibility = if (item.itemId == R.id.tab_perfil) View.VISIBLE else View.GONE
            true
        }

        // El servidor avisa por push cuando le asigna un carro.
        PushReg.register(this)
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    fun refresh() {
        // Runs on every resume and after each successful change made through cambiar.
        setLoading(true)
        lifecycleScope.launch {
            try {
                home = OdooClient.carwashWorkerHome()
                pintar()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                toast(e.message ?: "No se pudo cargar tu inicio")
            } finally {
                // Loading is cleared on success and failure alike, which is also how cambiar's
                // spinner is turned off.
                setLoading(false)
                b.swipe.isRefreshing = false
            }
        }
    }

    private fun pintar() {
        val fichado = home.optBoolean("fichado")
        val enPausa = home.optBoolean("on_break")
        // on_break only matters once clocked in: with fichado false the title asks to clock in
        // whatever on_break says.
        b.tvFicharKicker.text = if (fichado) "Fichado desde las ${home.optString("entrada")}" else "Todavía no fichas"
        b.tvFicharTitle.text = when {
            !fichado -> "Toca aquí para fichar tu entrada"
            enPausa -> "Estás en pausa"
            else -> "Estás trabajando"
        }
        b.tvFicharSub.text = if (fichado) "Toca aquí para marcar tu salida" else "Sin fichar no te llegan carros"
        b.btnPausa.visibility = if (fichado) View.VISIBLE else View.GONE
        b.btnPausa.text = if (enPausa) "Volver de la pausa" else "Tomar una pausa"

        val cola = home.optJSONArray("cola") ?: JSONArray()
        val hist = home.optJSONArray("historial") ?: JSONArray()
        b.tvResumenCount.text = hist.length().toString()
        // With 3 entries in historial and 2 in cola this reads "3" and "carros lavados hoy · 2 por
        // lavar"; an empty cola drops the suffix.
        b.tvResumenDetalle.text = "carros lavados hoy" + if (cola.length() > 0) " · ${cola.length()} por lavar" else ""

        // The container is emptied first so each repaint replaces the rows instead of appending to
        // them.
        b.llCola.removeAllViews()
        for (i in 0 until cola.length()) {
            val c = cola.getJSONObject(i)
            val id = c.optInt("id")
            b.llCola.addView(TextView(this).apply {
                // Empty lines are dropped, but the first always remains because of its separator;
                // plate ABC123 with no service, no channel and customer X gives "ABC123 · sin
                // servicio" then "X".
                text = listOf("${c.optString("plate")} · ${c.optString("service").ifEmpty { "sin servicio" }}",
                    c.optString("channel"), c.optString("customer")).filter { it.isNotEmpty() }.joinToString("\n")
                textSize = 17f
                setPadding(8, 24, 8, 8)
            })
            b.llCola.addView(MaterialButton(this).apply {
                // A car in state "proceso" gets Terminé, and any other state gets Empezar; id and
                // c are captured per row, so each button acts on its own car.
                if (c.optString("state") == "proceso") {
                    text = "Terminé"
                    setOnClickListener {
                        setLoading(true)
                        lifecycleScope.launch { runFinishWork(id) }
                    }
                } else {
                    text = "Empezar"
                    setOnClickListener { lifecycleScope.launch { runStartWash(c.optString("vehicle_type"), id) } }
                }
            })
        }
        b.tvColaEmpty.visibility = if (cola.length() == 0) View.VISIBLE else View.GONE

        b.llHist.removeAllViews()
        for (i in 0 until hist.length()) {
            val h = hist.getJSONObject(i)
            b.llHist.addView(TextView(this).apply {
                text = "${h.optString("hora")} · ${h.optString("plate")} · ${h.optString("service")}"
                setPadding(8, 16, 8, 16)
            })
        }
        b.tvHistEmpty.visibility = if (hist.length() == 0) View.VISIBLE else View.GONE
    }

    private fun fichar() {
        // The direction comes from the snapshot: if already clocked in, this tap clocks out, and
        // the toast text is chosen before the call.
        val entrar = !home.optBoolean("fichado")
        cambiar(if (entrar) "Fichaste tu entrada ✅" else "Fichaste tu salida", "No se pudo fichar") {
            OdooClient.carwashFicharAMano(home.optInt("employee_id"), entrar)
        }
    }

    private fun pausa() {
        // Toggles the break the same way, from on_break in the last snapshot.
        val pausar = !home.optBoolean("on_break")
        cambiar(if (pausar) "En pausa: no te llegan carros" else "De vuelta ✅", "No se pudo cambiar la pausa") {
            OdooClient.carwashPausa(pausar)
        }
    }

    /** Hace el cambio en el servidor; si sale bien lo avisa y recarga el inicio. */
    private fun cambiar(aviso: String, fallo: String, llamada: suspend () -> Any) {
        // On success refresh takes over the loading state; only the failure branch clears it here.
        setLoading(true)
        lifecycleScope.launch {
            try {
                llamada()
                toast(aviso)
                refresh()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                setLoading(false)
                toast(e.message ?: fallo)
            }
        }
    }

    /** Registrar un carro que llegó: la placa y, si el servidor los ofrece, el servicio. */
    private fun registrarCarro() {
        val placa = EditText(this).apply {
            hint = "Placa"
            inputType = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
        }
        MaterialAlertDialogBuilder(this)
            .setTitle("Registrar un carro")
            .setView(placa)
            .setPositiveButton("Seguir") { _, _ ->
                val p = placa.text.toString().trim().uppercase()
                // Kotlin's uppercase is locale-independent, so "  abc123 " becomes "ABC123"; an
                // empty result stops with a toast.
                if (p.isEmpty()) toast("Escribe la placa") else elegirServicio(p)
            }
            .setNegativeButton("Cancelar", null)
            .show()
    }

    private fun elegirServicio(placa: String) {
        lifecycleScope.launch {
            // A failed service fetch is treated like an empty list, so the car is still
            // registered.
            val servicios = try {
                OdooClient.carwashArrivalServices("")
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                JSONArray()
            }
            if (servicios.length() == 0) {
                setLoading(true)
                // With no services, registration goes ahead with service id 0.
                runEnviarRegistroCarro(placa, 0)
                return@launch
            }
            MaterialAlertDialogBuilder(this@WorkerHomeActivity)
                .setTitle("$placa · ¿qué le van a hacer?")
                .setItems(Array(servicios.length()) { servicios.getJSONObject(it).optString("name") }) { _, which ->
                    setLoading(true)
                    // which indexes the same servicios array the item names were built from, so
                    // the chosen name maps to its own id.
                    lifecycleScope.launch { runEnviarRegistroCarro(placa, servicios.getJSONObject(which).optInt("id")) }
                }
                .setNegativeButton("Cancelar", null)
                .show()
        }
    }

    fun mostrarResultadoRegistro(placa: String, r: JSONObject) {
        val lavador = r.optString("worker")
        MaterialAlertDialogBuilder(this)
            .setTitle(placa)
            .setMessage(when {
                // already_open is checked first, so it wins even when a worker is present; a
                // worker W on channel C gives "Quedó registrado · lo lava W en C".
                r.optBoolean("already_open") -> "Ese carro ya estaba en el patio."
                lavador.isEmpty() -> "Quedó registrado, en espera de un lavador libre."
                else -> "Quedó registrado · lo lava $lavador" +
                    r.optString("channel").let { if (it.isEmpty()) "" else " en $it" }
            })
            .setPositiveButton("Listo", null)
            .show()
    }

    fun enviarStartWash(id: Int, serviceId: Int) {
        // Shows loading before launching so the register button is disabled during the call.
        setLoading(true)
        lifecycleScope.launch { runEnviarStartWash(id, serviceId) }
    }

    fun setLoading(loading: Boolean) {
        b.progress.visibility = if (loading) View.VISIBLE else View.GONE
        // Only the register button is disabled; the other buttons stay active while loading.
        b.btnRegistrarCarro.isEnabled = !loading
    }

    /**
     * Every message on this screen, success or error, goes through this long toast.
     */
    fun toast(m: String) = Toast.makeText(this, m, Toast.LENGTH_LONG).show()
}

/*
 * Shows today's car-wash yard in four sections fetched from the server and offers actions for each
 * car through dialogs. load() fills the sections and also keeps the worker list and the expected
 * plates, which the manual clock-in dialog and the plate scanner then read. An arrival moves
 * through a chain of steps: the scanner result goes to registrarLlegada, then elegirTipo, then
 * preguntarLavadoYRegistrar, and finally enviarLlegada. While the screen is resumed, a loop polls
 * every 8 seconds for new camera captures and cashier discount requests, and shows each one once
 * as a dialog that can't be dismissed. Every server call runs in lifecycleScope; cancellation is
 * rethrown and other errors are shown as toasts.
 */
package com.brarebex.losolivos.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.brarebex.losolivos.R
import com.brarebex.losolivos.data.CustomerHit
import com.brarebex.losolivos.data.OdooClient
import com.brarebex.losolivos.databinding.ActivityOperatorQueueBinding
import com.brarebex.losolivos.databinding.DialogCarwashArrivalBinding
import com.brarebex.losolivos.databinding.DialogCarwashWalkinCustomerBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

/**
 * Tab Patio (operador): los carros de hoy en cuatro secciones y lo que se hace con cada uno.
 * Mientras se ve, vigila la cámara de la entrada y los descuentos que pide la caja.
 */
class OperatorQueueActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any listener or load can run; reading it earlier would throw
     * because it is lateinit.
     */
    lateinit var b: ActivityOperatorQueueBinding

    /** Placas de la cámara que ya tienen cartel, para no mostrarlas dos veces. */
    val camaraAtendidas = mutableSetOf<String>()
    /**
     * Ids of discount requests that have already had a dialog. Set.add returns false for a repeat,
     * so a request that is still pending on the next poll is not shown again while this activity
     * lives.
     */
    private val descuentosAtendidos = mutableSetOf<Int>()
    /**
     * The workers array from the last successful load. presencia reads it, so before the first
     * load finishes its dialog has no items.
     */
    private var lavadores = JSONArray()
    /**
     * The polling job started in onResume and cancelled in onPause, so polling only runs while the
     * screen is in front.
     */
    private var vigilancia: Job? = null
    /** Las placas que se esperan hoy: el escáner corrige contra ellas. */
    private var conocidas = arrayListOf<String>()

    /**
     * Registered when the activity is constructed, as the Activity Result API requires. Only
     * RESULT_OK continues. A missing extra becomes an empty string, which still opens the arrival
     * dialog with an empty plate field.
     */
    private val escaner = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { r ->
        if (r.resultCode == RESULT_OK) registrarLlegada(r.data?.getStringExtra(PlateScannerActivity.EXTRA_PLACA).orEmpty())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onResume triggers the first load, so the client is ready for every call made
        // from this screen.
        OdooClient.init(this)
        b = ActivityOperatorQueueBinding.inflate(layoutInflater)
        setContentView(b.root)
        b.tvVersion.text = "Versión v1.49.0 (78)"
        // Pull-to-refresh reloads the yard; load clears the refreshing spinner in its finally
        // block.
        b.swipe.setOnRefreshListener { load() }
        b.btnEntroCarro.setOnClickListener {
            // Sends the plates collected by the last load. Before the first load completes, that
            // list is empty.
            escaner.launch(Intent(this, PlateScannerActivity::class.java)
                .putStringArrayListExtra(PlateScannerActivity.EXTRA_CONOCIDAS, conocidas))
        }
        b.btnPresencia.setOnClickListener { presencia() }

        // Set before the listener is installed, so marking the current tab doesn't fire the
        // navigation handler.
        b.nav.selectedItemId = R.id.tab_patio
        b.nav.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.tab_clientes -> {
                    // CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity instead of
                    // stacking a new one, and finish() keeps this screen off the back stack.
                    startActivity(Intent(this, MainActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
                    finish()
                }
                R.id.tab_perfil -> {
                    startActivity(Intent(this, OperatorProfileActivity::class.java))
                    finish()
                }
            }
            // Returning true accepts the selection for every item; choosing the yard tab again
            // starts nothing.
            true
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the data is fresh after coming back from another screen.
        load()
        // The loop only ends by cancellation. delay is the suspension point where onPause's cancel
        // takes effect, and revisarCarteles rethrows CancellationException so the loop doesn't
        // swallow it.
        vigilancia = lifecycleScope.launch {
            while (true) {
                revisarCarteles()
                // The first check runs right away; later ones follow 8000 ms after the previous
                // check finishes.
                delay(8000)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        vigilancia?.cancel()
    }

    fun toast(m: String) = Toast.makeText(this, m, Toast.LENGTH_LONG).show()

    /** Trae el patio del servidor y pinta las cuatro secciones. */
    fun load() {
        // The spinner is hidden in finally, so it goes away on success, on error and on
        // cancellation.
        b.progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                val p = OdooClient.carwashPatio()
                lavadores = p.optJSONArray("workers") ?: JSONArray()
                val reservas = p.optJSONArray("reservando") ?: JSONArray()
                // Rebuilt only from the "reservando" section. A reservation with no plate adds an
                // empty string to the list.
                conocidas = ArrayList((0 until reservas.length()).map { reservas.getJSONObject(it).optString("plate") })
                // Each call returns the number of cars in its section, and those counts feed the
                // summary line below.
                val rv = pintarSeccion(reservas, b.llReservando, b.tvRvCount, b.tvRvEmpty)
                val ee = pintarSeccion(p.optJSONArray("en_espera"), b.llEnEspera, b.tvEeCount, b.tvEeEmpty)
                val ep = pintarSeccion(p.optJSONArray("en_proceso"), b.llEnProceso, b.tvEpCount, b.tvEpEmpty)
                val pv = pintarSeccion(p.optJSONArray("por_verificar"), b.llPorVerificar, b.tvPvCount, b.tvPvEmpty)
                // Counts the workers whose fichado flag is true. For example, 5 workers with 3
                // fichado produce "3 de 5 lavadores fichados".
                val fichados = (0 until lavadores.length()).count { lavadores.getJSONObject(it).optBoolean("fichado") }
                b.tvResumen.text = "$ee en espera · $ep lavando · $pv por verificar · $rv por llegar\n" +
                    "$fichados de ${lavadores.length()} lavadores fichados"
            } catch (e: CancellationException) {
                // Rethrown so that leaving the screen doesn't show up as an error toast.
                throw e
            } catch (e: Exception) {
                toast(e.message ?: "No se pudo cargar el patio")
            } finally {
                b.progress.visibility = View.GONE
                b.swipe.isRefreshing = false
            }
        }
    }

    private fun pintarSeccion(arr: JSONArray?, ll: LinearLayout, count: TextView, vacio: TextView): Int {
        // A null section counts as empty. Views are removed first, so repeated loads don't
        // duplicate rows.
        val carros = arr ?: JSONArray()
        ll.removeAllViews()
        for (i in 0 until carros.length()) {
            val c = carros.getJSONObject(i)
            // Builds up to four lines and drops the empty ones. For example, plate "ABC123", hora
            // "09:30" and an empty service give "ABC123 · 09:30". An empty worker shows "Sin
            // lavador" except on reservations, and channel "Web" makes that line "Sin lavador ·
            // Web".
            val lineas = listOf(
                c.optString("plate") + listOf(c.optString("hora"), c.optString("service"))
                    .filter { it.isNotEmpty() }.joinToString("") { " · $it" },
                listOf(c.optString("worker").ifEmpty { if (c.optString("state") == "reserva") "" else "Sin lavador" },
                    c.optString("channel")).filter { it.isNotEmpty() }.joinToString(" · "),
                c.optString("customer"),
                if (c.optBoolean("pending_data")) "⚠️ Falta la ficha del cliente" else "",
            ).filter { it.isNotEmpty() }
            ll.addView(TextView(this).apply {
                text = lineas.joinToString("\n")
                textSize = 16f
                setPadding(24, 20, 24, 20)
                setBackgroundResource(android.R.drawable.list_selector_background)
                // Each row captures its own car object, so the action dialog works on the car that
                // was tapped.
                setOnClickListener { acciones(c) }
            })
        }
        count.text = carros.length().toString()
        // The empty-section label shows only when the count is zero.
        vacio.visibility = if (carros.length() == 0) View.VISIBLE else View.GONE
        return carros.length()
    }

    /** Lo que se puede hacer con un carro según su estado. */
    private fun acciones(c: JSONObject) {
        // optInt gives 0 when "id" is missing, and that 0 is then sent with the actions.
        val id = c.optInt("id")
        val placa = c.optString("plate")
        val ops = mutableListOf<Pair<String, () -> Unit>>()
        // Chooses both the label of the toggle action and the flag passed to enviarAvance:
        // "proceso" finishes the wash, "espera" starts it.
        val enCurso = c.optString("state") == "proceso"
        // Any other state leaves ops empty, so the dialog shows only the close button.
        when (c.optString("state")) {
            "reserva" -> ops += "Llegó: registrar la entrada" to {
                // A reservation already carries its vehicle type, so the type question is skipped
                // and the flow goes straight to choosing a service.
                preguntarLavadoYRegistrar(c.optString("vehicle_type"), placa)
            }
            "espera", "proceso" -> {
                ops += (if (enCurso) "Terminado" else "Empezar el lavado") to {
                    lifecycleScope.launch { enviarAvance(enCurso, id, placa) }
                }
                ops += "Cambiar de lavador" to {
                    // The spinner is shown here and hidden by pickWorker's finally block,
                    // including when the worker list is empty.
                    b.progress.visibility = View.VISIBLE
                    pickWorker(id)
                }
                ops += "Cambiar de canal" to { elegirCanal(id) }
                // Offered only while the server marks the car's customer data as pending.
                if (c.optBoolean("pending_data")) ops += "Completar la ficha" to {
                    completarFicha(c.optInt("vehicle_id"), placa)
                }
                ops += "Quitar del patio" to { quitar(id, placa) }
            }
            "verificar" -> ops += "Verificar y cerrar" to {
                // The spinner is shown before verifyClose starts.
                b.progress.visibility = View.VISIBLE
                lifecycleScope.launch { verifyClose(id) }
            }
        }
        MaterialAlertDialogBuilder(this)
            .setTitle(placa)
            .setItems(ops.map { it.first }.toTypedArray()) { _, which -> ops[which].second() }
            .setNegativeButton("Cerrar", null)
            .show()
    }

    private fun elegirCanal(apptId: Int) {
        // Loads the channels first. On failure it shows a toast and returns, so no dialog opens.
        lifecycleScope.launch {
            val canales = try {
                OdooClient.ownerListChannels()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                toast(e.message ?: "No se pudieron cargar los canales")
                return@launch
            }
            MaterialAlertDialogBuilder(this@OperatorQueueActivity)
                .setTitle("¿En qué canal?")
                .setItems(canales.map { it.name }.toTypedArray()) { _, which ->
                    b.progress.visibility = View.VISIBLE
                    // The index into canales matches the label order, because the labels were
                    // mapped from the same list.
                    lifecycleScope.launch { setChannel(apptId, canales[which].id) }
                }
                .setNegativeButton("Cancelar", null)
                .show()
        }
    }

    private fun quitar(apptId: Int, placa: String) {
        val motivo = EditText(this).apply { hint = "Motivo" }
        MaterialAlertDialogBuilder(this)
            .setTitle("¿Por qué sale $placa del patio?")
            .setView(motivo)
            .setPositiveButton("Quitar") { _, _ ->
                b.progress.visibility = View.VISIBLE
                // A blank reason is sent as "sin motivo", so the removal request always carries
                // some text.
                lifecycleScope.launch { enviarQuitar(apptId, motivo.text.toString().trim().ifEmpty { "sin motivo" }) }
            }
            .setNegativeButton("Cancelar", null)
            .show()
    }

    /** Fichar a mano: quién está y quién no; tocar a uno lo hace entrar o salir. */
    private fun presencia() {
        // Takes a snapshot of the last load. The clock-in labels show that snapshot, not the live
        // state.
        val ws = (0 until lavadores.length()).map { lavadores.getJSONObject(it) }
        val labels = ws.map {
            // Not clocked in is checked first, so on_break only matters for workers who are
            // clocked in.
            it.optString("name") + when {
                !it.optBoolean("fichado") -> "  · no ha fichado"
                it.optBoolean("on_break") -> "  ✅ fichado · en pausa"
                else -> "  ✅ fichado"
            }
        }.toTypedArray()
        MaterialAlertDialogBuilder(this)
            .setTitle("Fichar a mano")
            .setItems(labels) { _, which ->
                b.progress.visibility = View.VISIBLE
                // Sends the opposite of the worker's current state: clocks in someone who hasn't
                // clocked in, and clocks out someone who has.
                lifecycleScope.launch { enviarFichaje(ws[which].optInt("id"), !ws[which].optBoolean("fichado")) }
            }
            .setNegativeButton("Cerrar", null)
            .show()
    }

    /** Entró un carro: placa (con sugerencias), luego tipo, luego servicio. */
    private fun registrarLlegada(placaLeida: String) {
        val db = DialogCarwashArrivalBinding.inflate(layoutInflater)
        // The watcher is attached before setText, so the scanned plate also passes through it.
        db.etPlaca.addTextChangedListener(RegistrarLlegadaWatcher(Ref.ObjectRef<Job?>(), db, this))
        db.etPlaca.setText(placaLeida)
        MaterialAlertDialogBuilder(this)
            .setTitle("Entró un carro")
            .setView(db.root)
            .setPositiveButton("Seguir") { _, _ ->
                val placa = db.etPlaca.text.toString().trim().uppercase()
                if (placa.isEmpty()) toast("Escribe la placa") else elegirTipo(placa)
            }
            .setNegativeButton("Cancelar", null)
            .show()
    }

    private fun elegirTipo(placa: String) {
        // Vehicle types come from the server. Each item shows the "label" field and passes the
        // "key" field on. A failure shows a toast and ends the flow.
        lifecycleScope.launch {
            val tipos = try {
                OdooClient.carwashVehicleTypes()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                toast(e.message ?: "No se pudieron cargar los tipos")
                return@launch
            }
            MaterialAlertDialogBuilder(this@OperatorQueueActivity)
                .setTitle("$placa: ¿qué tipo de carro es?")
                .setItems(Array(tipos.length()) { tipos.getJSONObject(it).optString("label") }) { _, which ->
                    preguntarLavadoYRegistrar(tipos.getJSONObject(which).optString("key"), placa)
                }
                .setNegativeButton("Cancelar", null)
                .show()
        }
    }

    /** Sugerencias de placas ya conocidas; tocar una la pone en el campo. */
    fun pintarSugerencias(db: DialogCarwashArrivalBinding, lista: JSONArray) {
        // Cleared each time so only the latest suggestions are shown. The list is hidden when
        // empty. Tapping a suggestion calls setText, which passes through the field's watcher
        // again.
        db.llSugerencias.removeAllViews()
        for (i in 0 until lista.length()) {
            val s = lista.getJSONObject(i)
            db.llSugerencias.addView(TextView(this).apply {
                text = listOf(s.optString("plate"), s.optString("customer")).filter { it.isNotEmpty() }.joinToString(" · ")
                setPadding(8, 16, 8, 16)
                setOnClickListener { db.etPlaca.setText(s.optString("plate")) }
            })
        }
        db.llSugerencias.visibility = if (lista.length() == 0) View.GONE else View.VISIBLE
    }

    /** Ficha de un carro sin dueño: se busca el cliente o se escriben sus datos. */
    fun completarFicha(vehicleId: Int, placa: String) {
        val db = DialogCarwashWalkinCustomerBinding.inflate(layoutInflater)
        // Starts with no element; it stays null unless the watcher stores a chosen customer.
        val elegido = Ref.ObjectRef<CustomerHit>()
        // Starts as an empty list so it can be read before any search.
        val candidatos = Ref.ObjectRef<List<CustomerHit>>().apply { element = emptyList() }
        db.etBuscarCliente.addTextChangedListener(
            CompletarFichaWatcher(elegido, Ref.ObjectRef<Job>(), this, db, candidatos))
        MaterialAlertDialogBuilder(this)
            .setTitle("$placa: ¿de quién es?")
            .setView(db.root)
            .setPositiveButton("Guardar") { _, _ ->
                val cliente: CustomerHit? = elegido.element
                // A chosen customer sends only partner_id. Otherwise the typed name, phone and
                // cedula are sent trimmed, and they may be empty.
                val datos = if (cliente != null) JSONObject().put("partner_id", cliente.id)
                else JSONObject().put("name", db.etNombre.text.toString().trim())
                    .put("phone", db.etTelefono.text.toString().trim())
                    .put("cedula", db.etCedula.text.toString().trim())
                lifecycleScope.launch { guardarFicha(vehicleId, datos) }
            }
            .setNegativeButton("Después", null)
            .show()
    }

    /** Capturas nuevas de la cámara y pedidos nuevos de la caja: cada uno sale como cartel. */
    private suspend fun revisarCarteles() {
        // Camera captures and discount requests share one try block, so if the camera call fails,
        // discounts are skipped until the next round.
        try {
            val vistas = OdooClient.carwashSugerenciaEntrada()
            for (i in 0 until vistas.length()) {
                val v = vistas.getJSONObject(i)
                // add returns true only for a plate not seen before. The plate is marked before
                // its dialog exists, so it won't get a second dialog whatever the operator
                // answers.
                if (camaraAtendidas.add(v.optString("plate"))) cartelDeCamara(v)
            }
            val pedidos = OdooClient.carwashDescuentosPendientes()
            for (i in 0 until pedidos.length()) {
                val d = pedidos.getJSONObject(i)
                // Discount requests are deduplicated the same way, by their id.
                if (descuentosAtendidos.add(d.optInt("id"))) cartelDeDescuento(d)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            // sin red: se vuelve a intentar en la próxima vuelta
        }
    }

    private fun cartelDeCamara(v: JSONObject) {
        // The dialog can't be cancelled, so the operator must answer yes or no. The dialog
        // reference is then passed to vigilarCartelDeCamara.
        val cartel = MaterialAlertDialogBuilder(this)
            .setTitle("📷 Llegó ${v.optString("plate")}")
            .setMessage("La cámara de la entrada vio esta placa. ¿Entró al lavadero?")
            .setPositiveButton("Sí, registrarlo") { _, _ -> lifecycleScope.launch { confirmarPorCamara(v) } }
            .setNegativeButton("No entró") { _, _ -> lifecycleScope.launch { rechazarPorCamara(v) } }
            .setCancelable(false)
            .show()
        lifecycleScope.launch { vigilarCartelDeCamara(cartel, v.optString("plate")) }
    }

    private fun cartelDeDescuento(d: JSONObject) {
        val id = d.optInt("id")
        val cartel = MaterialAlertDialogBuilder(this)
            .setTitle("💸 Descuento para ${d.optString("plate")}")
            .setMessage("La caja pide $${"%.2f".format(d.optDouble("amount"))} de descuento: ${d.optString("reason")}")
            .setPositiveButton("Autorizar") { _, _ -> lifecycleScope.launch { resolverDescuento(id, true) } }
            .setNegativeButton("Negar") { _, _ -> lifecycleScope.launch { resolverDescuento(id, false) } }
            .setCancelable(false)
            .show()
        // The discount id and the dialog go to vigilarCartelDeDescuento, running in its own
        // coroutine.
        lifecycleScope.launch { vigilarCartelDeDescuento(cartel, id) }
    }

    private fun pickWorker(apptId: Int) {
        lifecycleScope.launch {
            try {
                val arr = OdooClient.carwashReassignableWorkers(apptId)
                // An empty list means there is no one to reassign to: a toast is shown and the
                // finally block still hides the spinner.
                if (arr.length() == 0) {
                    toast("No hay lavadores fichados del tipo que atiende este carro")
                    return@launch
                }
                // Flags are added after the name in a fixed order: a current, busy worker reads as
                // the name followed by "  ✓ actual  · ocupado".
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
                        // Choosing the worker who already has the car does nothing.
                        if (o.optBoolean("current")) return@setItems
                        // A busy worker needs a second confirmation; one who isn't busy is
                        // reassigned right away.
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
                throw e
            } catch (e: Exception) {
                toast(e.message ?: "Error al cargar lavadores")
            } finally {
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
            // A failed lookup is treated the same as an empty list, so the car is still
            // registered, without a service.
            val servicios = try {
                OdooClient.carwashArrivalServices(tipo)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                JSONArray()
            }
            if (servicios.length() == 0) {
                // Service id 0 is what both the no-services case and the "don't know yet" button
                // send.
                enviarLlegada(placa, tipo, 0)
                return@launch
            }
            val nombres = Array(servicios.length()) { i ->
                val sv = servicios.getJSONObject(i)
                "${sv.optString("name")}  ·  $${"%.2f".format(sv.optDouble("price", 0.0))}"
            }
            MaterialAlertDialogBuilder(this@OperatorQueueActivity)
                .setTitle("$placa · ¿qué le van a hacer?")
                .setItems(nombres) { _, which ->
                    lifecycleScope.launch { enviarLlegada(placa, tipo, servicios.getJSONObject(which).optInt("id")) }
                }
                .setNeutralButton("Todavía no sé") { _, _ ->
                    lifecycleScope.launch { enviarLlegada(placa, tipo, 0) }
                }
                .setNegativeButton("Cancelar", null)
                .show()
        }
    }

    private fun reassign(apptId: Int, employeeId: Int) {
        lifecycleScope.launch {
            try {
                // On success the yard is reloaded so the new worker shows up; the spinner is
                // hidden in finally.
                OdooClient.carwashReassign(apptId, employeeId)
                toast("Carro reasignado ✅")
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
    internal suspend fun guardarMotivoRechazo(
        v: JSONObject, motivo: String, nombres: Array<String>, which: Int) {
        try {
            // The capture is identified by capture_id. The toast repeats the reason label the
            // operator chose, and any failure becomes a toast instead of an error thrown to the
            // caller.
            OdooClient.carwashRechazarEntrada(v.optInt("capture_id"), motivo)
            toast("Anotado: ${nombres[which]}")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            toast(e.message ?: "No se pudo guardar el motivo")
        }
    }
}

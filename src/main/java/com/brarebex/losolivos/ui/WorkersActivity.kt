package com.brarebex.losolivos.ui

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarebex.losolivos.data.CarwashChannel
import com.brarebex.losolivos.data.CarwashWorkerRow
import com.brarebex.losolivos.data.OdooClient
import com.brarebex.losolivos.databinding.ActivityCarwashWorkersBinding
import com.brarebex.losolivos.databinding.DialogCarwashWorkerBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

/**
 * Workers and their queues: each queue is listed in turn order, so the first row is the
 * one who gets the next car. Long-press a worker inside a queue to drag it.
 *
 * Workers who handle neither queue are listed apart so the owner can fix them.
 */
class WorkersActivity : AppCompatActivity() {

    private lateinit var b: ActivityCarwashWorkersBinding
    private val adapter = CarwashWorkerAdapter { showEditDialog(it) }

    /** Queue we've dragged since the last load — the one a release should persist. */
    private var colaMovida: String? = null

    // Moving a row past a queue boundary is ignored — a worker is only moved up and down
    // within the queue he's already in (getMovementFlags freezes headers too). On release
    // the whole queue is sent to be reordered.
    private val dragCallback = object : ItemTouchHelper.SimpleCallback(
        ItemTouchHelper.UP or ItemTouchHelper.DOWN,
        0,
    ) {
        override fun getMovementFlags(rv: RecyclerView, vh: RecyclerView.ViewHolder): Int {
            val arrastrable = adapter.esArrastrable(vh.bindingAdapterPosition)
            // Returning 0 makes headers and rows that may not be dragged ignore the long-press.
            return if (arrastrable) super.getMovementFlags(rv, vh) else 0
        }

        override fun onMove(
            rv: RecyclerView,
            vh: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder,
        ): Boolean {
            val movio = adapter.moverFila(vh.bindingAdapterPosition, target.bindingAdapterPosition)
            // Record the queue only when the adapter accepted the move, so a drag that never got
            // past a boundary saves nothing on release.
            if (movio) colaMovida = adapter.colaDe(target.bindingAdapterPosition)
            return movio
        }

        // No swipe directions are enabled, so this is never called.
        override fun onSwiped(vh: RecyclerView.ViewHolder, direction: Int) = Unit

        // Dragging starts on long-press.
        override fun isLongPressDragEnabled(): Boolean = true

        override fun clearView(rv: RecyclerView, vh: RecyclerView.ViewHolder) {
            super.clearView(rv, vh)
            // clearView runs once when the row is let go, so the whole queue is sent a single time
            // per drag rather than on every step.
            colaMovida?.let { guardarOrden(it) }
            // Reset so a later long-press that moves nothing does not resend the last queue.
            colaMovida = null
        }
    }

    /** Labels map 1:1 to the capacity values. */
    private val capacityValues = listOf("suscripcion", "walkin", "ambos")
    private val capacityLabels = listOf("Suscripción", "Walk-in", "Ambos")

    /**
     * Filled by load(); until it returns, the channel picker offers only "(ninguno)".
     */
    private var channels: List<CarwashChannel> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        OdooClient.init(this)
        b = ActivityCarwashWorkersBinding.inflate(layoutInflater)
        setContentView(b.root)
        b.toolbar.setNavigationOnClickListener { finish() }
        b.recycler.layoutManager = LinearLayoutManager(this)
        b.recycler.adapter = adapter
        ItemTouchHelper(dragCallback).attachToRecyclerView(b.recycler)
    }

    /**
     * Persist the owner's new order. The adapter already shows the move, so we just push
     * the IDs the queue now has.
     */
    private fun guardarOrden(cola: String) {
        val ids = adapter.idsDeLaCola(cola)
        // An empty or one-worker queue has no order to change, so the server call is skipped.
        if (ids.size < 2) return

        b.progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                val devueltos = OdooClient.ownerReorderWorkers(ids)
                // Rebuild from the rows the server returned, so the list shows the order it
                // stored, not just the local move.
                adapter.submit(construirColas(devueltos))
                adapter.primeroDeLaCola(cola)?.let { toast("Ahora le toca a $it") }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                toast(e.message ?: "No se pudo guardar el orden")
                // Put the list back the way the server has it instead of leaving the
                // moved row showing.
                load()
            } finally {
                // Runs on success, error and cancellation, so the spinner never stays up.
                b.progress.visibility = View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every return to the screen, which also picks up changes made elsewhere.
        load()
    }

    private fun load() {
        b.progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                channels = OdooClient.ownerListChannels()
                val workers = OdooClient.ownerListWorkers()
                adapter.submit(construirColas(workers))
                // Based on the raw worker list; with workers present the list always has at least
                // one section.
                b.emptyBox.visibility = if (workers.isEmpty()) View.VISIBLE else View.GONE
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                toast(e.message ?: "Error al cargar los lavadores")
            } finally {
                b.progress.visibility = View.GONE
            }
        }
    }

    /**
     * Builds the list the adapter renders: the two queues with their positions, then
     * anyone who is in neither. Groups by handlesWalkin / handlesSuscripcion rather than
     * the capacity label, because `ambos` handles both and belongs in both.
     */
    private fun construirColas(workers: List<CarwashWorkerRow>): List<CarwashWorkerAdapter.Item> {
        val items = mutableListOf<CarwashWorkerAdapter.Item>()

        agregarCola(
            workers, items,
            cola = "walkin",
            titulo = "🚗 Cola de walk-in",
            sub = "Carros que entran sin cita · mantén pulsado para cambiar el turno",
        ) { it.handlesWalkin }

        agregarCola(
            workers, items,
            cola = "suscripcion",
            titulo = "📅 Cola de suscripción",
            sub = "Clientes con plan y citas · mantén pulsado para cambiar el turno",
        ) { it.handlesSuscripcion }

        // Neither box ticked: such workers never get a car. Shown so the setup can be fixed.
        val sinCola = workers.filter { !it.handlesWalkin && !it.handlesSuscripcion }
        if (sinCola.isNotEmpty()) {
            items += CarwashWorkerAdapter.Item.Header(
                "⚠️ Sin cola asignada",
                "No atienden ningún tipo, así que nunca reciben carro. Tócalos para arreglarlo.",
            )
            sinCola.sortedBy { it.name }.forEach {
                items += CarwashWorkerAdapter.Item.Worker(it, "walkin")
            }
        }
        return items
    }

    private fun agregarCola(
        workers: List<CarwashWorkerRow>,
        items: MutableList<CarwashWorkerAdapter.Item>,
        cola: String,
        titulo: String,
        sub: String,
        filtro: (CarwashWorkerRow) -> Boolean,
    ) {
        // Workers with a position come first in ascending order; position 0 sorts last.
        val miembros = workers.filter(filtro).sortedWith(
            compareBy<CarwashWorkerRow>(
                { if (it.enCola(cola).first > 0) 0 else 1 },
                { it.enCola(cola).first },
                { it.name },
            ),
        )
        // A queue nobody handles gets no header at all.
        if (miembros.isEmpty()) return
        items += CarwashWorkerAdapter.Item.Header(titulo, sub)
        miembros.forEach { items += CarwashWorkerAdapter.Item.Worker(it, cola) }
    }

    private fun showEditDialog(worker: CarwashWorkerRow) {
        val db = DialogCarwashWorkerBinding.inflate(layoutInflater)
        // A worker with no capacity set is shown and saved as suscripción unless changed.
        var capacity = worker.capacity.ifEmpty { "suscripcion" }
        var channelId = worker.channelId

        // indexOf gives -1 for a value not in capacityValues; coercing to 0 shows the first label
        // instead of throwing.
        fun renderCapacity() {
            db.tvRowCapacity.text =
                "Capacidad: ${capacityLabels[capacityValues.indexOf(capacity).coerceAtLeast(0)]}"
        }
        // channelId 0 stands for no channel; when no loaded channel matches, the row shows
        // "(ninguno)".
        fun renderChannel() {
            db.tvRowChannel.text =
                "Canal: ${channels.firstOrNull { it.id == channelId }?.name ?: "(ninguno)"}"
        }
        renderCapacity()
        renderChannel()

        db.tvRowCapacity.setOnClickListener {
            MaterialAlertDialogBuilder(this)
                .setTitle("¿A qué atiende?")
                .setItems(capacityLabels.toTypedArray()) { _, which ->
                    capacity = capacityValues[which]
                    renderCapacity()
                }
                .show()
        }

        db.tvRowChannel.setOnClickListener {
            // Entry 0 is "(ninguno)" and maps to channelId 0, so the channels are shifted by one:
            // picking entry 2 sets channels[1].id.
            val labels = (listOf("(ninguno)") + channels.map { it.name }).toTypedArray()
            MaterialAlertDialogBuilder(this)
                .setTitle("Canal fijo")
                .setItems(labels) { _, which ->
                    channelId = if (which == 0) 0 else channels[which - 1].id
                    renderChannel()
                }
                .show()
        }

        MaterialAlertDialogBuilder(this)
            .setTitle(worker.name)
            .setView(db.root)
            .setPositiveButton("Guardar") { _, _ -> save(worker.id, capacity, channelId) }
            .setNegativeButton("Cancelar", null)
            .show()
    }

    private fun save(workerId: Int, capacity: String, channelId: Int) {
        lifecycleScope.launch {
            try {
                OdooClient.ownerUpdateWorker(workerId, capacity, channelId)
                // Reload so the worker moves into the sections that match the new capacity.
                load()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                toast(e.message ?: "No se pudo guardar")
            }
        }
    }

    private fun toast(m: String) = Toast.makeText(this, m, Toast.LENGTH_LONG).show()
}

package com.brarebex.losolivos.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brarebex.losolivos.R
import com.brarebex.losolivos.data.CarwashWorkerRow
import com.brarebex.losolivos.databinding.ItemCarwashQueueHeaderBinding
import com.brarebex.losolivos.databinding.ItemCarwashWorkerBinding

/** Fila de un lavador: orden (nº o "–"), nombre, estado, canal y a qué carros lava. */
class CarwashWorkerAdapter(private val onTap: (CarwashWorkerRow) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val TIPO_HEADER = 0
        private const val TIPO_LAVADOR = 1
    }

    // Encabezado de sección o lavador de una cola.
    sealed class Item {
        data class Header(val titulo: String, val sub: String) : Item()
        data class Worker(val row: CarwashWorkerRow, val cola: String) : Item()
    }

    private val items = mutableListOf<Item>()
    fun submit(list: List<Item>) { items.clear(); items.addAll(list); notifyDataSetChanged() }

    // Se puede arrastrar solo una fila de lavador con puesto real (> 0) en su cola.
    fun esArrastrable(pos: Int): Boolean {
        // getOrNull makes out-of-range positions, such as a negative drag index, count as not
        // draggable instead of throwing.
        val fila = items.getOrNull(pos) as? Item.Worker ?: return false
        return fila.row.enCola(fila.cola).first > 0
    }

    // Reordena visualmente dentro de la MISMA cola. Devuelve false y no mueve nada
    // si el origen/destino no lo permiten.
    fun moverFila(desde: Int, hasta: Int): Boolean {
        if (!esArrastrable(desde) || !esArrastrable(hasta)) return false
        val a = items[desde] as Item.Worker
        val b = items[hasta] as Item.Worker
        // Rows from different queues never swap, even when both are draggable.
        if (a.cola != b.cola) return false
        // After removeAt, inserting at hasta leaves the row at index hasta in the final list,
        // which is the position notifyItemMoved reports.
        items.add(hasta, items.removeAt(desde))
        notifyItemMoved(desde, hasta)
        return true
    }

    // Qué cola corresponde a una fila (o null si no es worker).
    fun colaDe(pos: Int): String? = (items.getOrNull(pos) as? Item.Worker)?.cola

    // Ids de una cola EN SU ORDEN ACTUAL.
    fun idsDeLaCola(cola: String): List<Int> =
        items.mapIndexedNotNull { i, it -> if (it is Item.Worker && it.cola == cola && esArrastrable(i)) it.row.id else null }

    // Nombre del primer lavador de una cola (o null si no hay ninguno).
    fun primeroDeLaCola(cola: String): String? =
        (items.firstOrNull { it is Item.Worker && it.cola == cola } as Item.Worker?)?.row?.name

    override fun getItemCount() = items.size
    override fun getItemViewType(position: Int) = if (items[position] is Item.Header) TIPO_HEADER else TIPO_LAVADOR
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inf = LayoutInflater.from(parent.context)
        return if (viewType == TIPO_HEADER)
            HeaderVH(ItemCarwashQueueHeaderBinding.inflate(inf, parent, false))
        else
            WorkerVH(ItemCarwashWorkerBinding.inflate(inf, parent, false))
    }
    private fun stateLabel(estado: String) = when (estado) {
        "lavando" -> "🧽 Lavando ahora"
        "pausa" -> "⏸️ En pausa"
        "en_cola" -> "⏳ En cola"
        "proximo" -> "🥇 Le toca el próximo carro"
        else -> "⚪ No ha fichado hoy"
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (item is Item.Header) {
            val vh = holder as HeaderVH
            vh.b.tvHeader.text = item.titulo
            vh.b.tvHeaderSub.text = item.sub
            return
        }
        val vh = holder as WorkerVH
        val w = (item as Item.Worker).row
        // Puesto y estado DENTRO de la cola de esta sección (no global).
        val (puesto, estado) = w.enCola(item.cola)
        vh.b.tvName.text = w.name
        vh.b.tvSub.text = stateLabel(estado)
        val donde = if (w.channelName.isEmpty()) "sin canal" else w.channelName
        // "Ambos" appears only when both flags are set. For example, both true with an empty
        // channel gives "Ambos · sin canal".
        val etiqueta = if (w.handlesWalkin && w.handlesSuscripcion) "Ambos" else null
        vh.b.tvDetail.text = listOfNotNull(etiqueta, donde).joinToString(" · ")
        vh.b.tvTurn.text = if (puesto > 0) puesto.toString() else "–"
        // Both branches set background and color because recycled views keep the styling from
        // their previous row.
        vh.b.tvTurn.setBackgroundResource(if (estado == "proximo") R.drawable.bg_gold_circle else R.drawable.bg_turn_circle)
        vh.b.tvTurn.setTextColor(ContextCompat.getColor(vh.b.root.context, if (estado == "proximo") R.color.lo_on_yellow else R.color.lo_text_dim))
        // The listener is replaced on every bind, so a recycled view reports its current row, not
        // an earlier one.
        vh.b.root.setOnClickListener { onTap(w) }
    }
    class WorkerVH(val b: ItemCarwashWorkerBinding) : RecyclerView.ViewHolder(b.root)
    class HeaderVH(val b: ItemCarwashQueueHeaderBinding) : RecyclerView.ViewHolder(b.root)
}

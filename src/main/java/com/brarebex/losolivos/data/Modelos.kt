package com.brarebex.losolivos.data

/** Cliente hallado en la búsqueda; toString es la línea que se muestra para elegirlo. */
data class CustomerHit(
    val id: Int,
    val name: String,
    val phone: String,
    val cedula: String,
    val plates: List<String>,
) {
    override fun toString() = listOf(name, phone.ifBlank { cedula }, plates.joinToString(", "))
        .filter { it.isNotBlank() }.joinToString(" · ")
}

data class IdName(val id: Int, val name: String) {
    override fun toString() = name
}

/** Opción fija de un desplegable: value va a Odoo, label se muestra. */
data class Option(val value: String, val label: String) {
    override fun toString() = label
}

data class Plan(val id: Int, val name: String, val price: Double) {
    override fun toString() = "$name  ·  $${"%.2f".format(price)}"
}

/** Tasa del día: cuántos Bs vale un dólar. */
class Rates(private val usdBs: Double) {
    /** "Bs 912,50" para un monto en dólares; vacío sin tasa. */
    fun bsLabel(usd: Double): String =
        if (usdBs <= 0.0) "" else "Bs " + "%,.2f".format(java.util.Locale("es", "VE"), usd * usdBs)
}

data class CarwashChannel(val id: Int, val name: String)

/** Lavador con su puesto y estado en cada cola ("walkin", "suscripcion"). */
data class CarwashWorkerRow(
    val id: Int,
    val name: String,
    val capacity: String,
    val channelId: Int,
    val channelName: String,
    val handlesWalkin: Boolean,
    val handlesSuscripcion: Boolean,
    private val colas: Map<String, Pair<Int, String>>,
) {
    /** (puesto, estado) en esa cola; puesto 0 si no está en ella. */
    fun enCola(cola: String): Pair<Int, String> = colas[cola] ?: (0 to "")
}

val VEHICLE_TYPES = listOf(
    Option("carro", "Carro"),
    Option("camioneta", "Camioneta"),
    Option("moto", "Moto"),
)

val USAGE_TYPES = listOf(
    Option("particular", "Particular"),
    Option("taxi", "Taxi / transporte"),
    Option("trabajo", "Trabajo / carga"),
)

val PAYMENT_METHODS = listOf(
    Option("efectivo", "Efectivo $"),
    Option("pago_movil", "Pago móvil"),
    Option("punto", "Punto de venta"),
    Option("zelle", "Zelle"),
)

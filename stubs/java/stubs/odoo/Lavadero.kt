// Estado y reglas del sustituto de Odoo (ver ServidorOdoo.kt): personal, lavadores y sus colas,
// el patio con sus citas, la cámara de la entrada, los descuentos de la caja, clientes y afiliaciones.
package stubs.odoo

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import org.json.JSONArray
import org.json.JSONObject

class Usuario(j: JSONObject) {
    val id = j.getInt("id")
    val login = j.getString("login")
    val password = j.getString("password")
    val name = j.getString("name")
    val role = j.optString("role")
    val owner = j.optBoolean("owner")
    val email = j.optString("email")
    val employeeId = j.optInt("employee_id")
    var token: String? = null
}

class Lavador(j: JSONObject) {
    val id = j.getInt("id")
    val name = j.getString("name")
    var capacity = j.optString("capacity")
    var channelId = j.optInt("channel_id")
    val comision = j.optDouble("comision", 0.0)
    val adelantos = j.optJSONArray("adelantos") ?: JSONArray()
    var fichado = false
    var pausa = false
    var entrada = 0L
    var minutosHoy = 0L
    fun atiende(cola: String) = capacity == "ambos" || capacity == cola
}

class Cliente(val id: Int, var name: String, var phone: String, var cedula: String)

class Vehiculo(val id: Int, val plate: String, var tipo: String, var clienteId: Int) {
    var brandId = 0
    var modelId = 0
    var color = ""
    var foto = ""
}

class Cita(val id: Int, val vehiculo: Vehiculo, val cola: String, var serviceId: Int, val creada: Long) {
    var workerId = 0
    var channelId = 0
    var estado = "espera"          // espera → proceso → verificar → cerrado (o quitado)
    var inicio = 0L
    var fin = 0L
    var monto = 0.0
    var motivo = ""
}

class Suscripcion(
    val id: Int, val clienteId: Int, val vehiculoId: Int, val planId: Int, val monto: Double,
    val metodo: String, val uso: String, val estado: String,
)

class Captura(val id: Int, val plate: String, val tipo: String) {
    var estado = "pendiente"
    var motivo = ""
}

class Descuento(val id: Int, val plate: String, val monto: Double, val motivo: String) {
    var estado = "pendiente"
}

class Reserva(val plate: String, val hora: String, val clienteId: Int) {
    var llego = false
}

/** Mensaje de push que el servidor mandó a un dispositivo. */
class Mensaje(val token: String, val data: Map<String, String>)

class Lavadero(private val s: JSONObject, private val reloj: () -> Long = System::currentTimeMillis) {

    private fun <T> lista(clave: String, f: (JSONObject) -> T): MutableList<T> {
        val a = s.optJSONArray(clave) ?: JSONArray()
        return (0 until a.length()).map { f(a.getJSONObject(it)) }.toMutableList()
    }

    val usuarios = lista("usuarios") { Usuario(it) }
    val googleRechazados = s.optJSONArray("google_rechazados")?.let { a -> (0 until a.length()).map(a::getString) }.orEmpty()
    val lavadores = lista("lavadores") { Lavador(it) }
    private val canales = lista("canales") { it }
    private val tipos = lista("tipos") { it }
    private val servicios = lista("servicios") { it }
    private val planes = lista("planes") { it }
    private val marcas = lista("marcas") { it }
    private val motivosRechazo = lista("motivos_rechazo") { it }
    val tasa = s.optDouble("tasa_usd_bs", 0.0)
    val clientes = lista("clientes") { Cliente(it.getInt("id"), it.getString("name"), it.optString("phone"), it.optString("cedula")) }
    val vehiculos = lista("vehiculos") {
        Vehiculo(it.getInt("id"), it.getString("plate"), it.getString("tipo"), it.optInt("cliente_id")).apply {
            brandId = it.optInt("brand_id"); modelId = it.optInt("model_id"); color = it.optString("color")
        }
    }
    val suscripciones = lista("suscripciones") {
        Suscripcion(it.getInt("id"), it.getInt("cliente_id"), it.getInt("vehiculo_id"), it.getInt("plan_id"),
            it.optDouble("amount", 0.0), it.optString("method"), it.optString("usage"), it.optString("state"))
    }
    val reservas = lista("reservas_hoy") { Reserva(it.getString("plate"), it.getString("hora"), it.optInt("cliente_id")) }

    /** Orden de turno de los lavadores; cada cola lo sigue con los que la atienden. */
    val turno = lavadores.map { it.id }.toMutableList()
    val citas = mutableListOf<Cita>()
    val capturas = mutableListOf<Captura>()
    val descuentos = mutableListOf<Descuento>()
    val mensajes = mutableListOf<Mensaje>()
    private var ultimoId = 1000
    private fun nuevoId() = ++ultimoId

    // ---------------- utilidades ----------------

    private fun hoy(t: Long) = Instant.ofEpochMilli(t).atZone(ZoneId.systemDefault()).toLocalDate()
    private fun hora(t: Long) = DateTimeFormatter.ofPattern("HH:mm").format(Instant.ofEpochMilli(t).atZone(ZoneId.systemDefault()))
    private fun lavador(id: Int) = lavadores.firstOrNull { it.id == id }
    private fun cliente(id: Int) = clientes.firstOrNull { it.id == id }
    private fun servicio(id: Int) = servicios.firstOrNull { it.getInt("id") == id }
    private fun canal(id: Int) = canales.firstOrNull { it.getInt("id") == id }?.getString("name").orEmpty()
    private fun cita(id: Int) = citas.firstOrNull { it.id == id } ?: throw ErrorOdoo("Ese carro ya no está en el patio")
    private fun abiertas() = citas.filter { it.estado in ABIERTAS }
    private fun suscrito(v: Vehiculo) = suscripciones.any { it.vehiculoId == v.id && it.estado == "activa" }
    private fun exigir(u: Usuario, vararg roles: String) {
        if (u.role !in roles && !(u.owner && "dueno" in roles)) throw ErrorOdoo("No tienes permiso para esto")
    }

    fun ocupado(l: Lavador) = citas.any { it.workerId == l.id && it.estado in OCUPAN }
    private fun libre(l: Lavador, cola: String) = l.fichado && !l.pausa && !ocupado(l) && l.atiende(cola)
    fun ordenDeCola(cola: String) = turno.mapNotNull { lavador(it) }.filter { it.atiende(cola) }

    private fun arr(l: List<Any>) = JSONArray(l)

    // ---------------- lo que mandan otras máquinas ----------------

    /** La cámara de la entrada vio una placa: queda esperando que el operador la confirme. */
    fun captura(plate: String, tipo: String) = Captura(nuevoId(), plate.uppercase(), tipo).also { capturas += it }.id

    /** La caja pide un descuento para un carro: espera la autorización del operador. */
    fun pedirDescuento(plate: String, monto: Double, motivo: String) =
        Descuento(nuevoId(), plate.uppercase(), monto, motivo).also { descuentos += it }.id

    // ---------------- despacho ----------------

    fun llamar(u: Usuario, modelo: String, metodo: String, a: JSONArray): Any = when ("$modelo.$metodo") {
        "carwash.staff.whoami" -> JSONObject().put("uid", u.id).put("name", u.name).put("role", u.role)
            .put("is_owner", u.owner).put("employee_id", u.employeeId)
        "carwash.staff.register_device" -> { u.token = a.getString(0); true }
        else -> throw ErrorOdoo("Método desconocido: $modelo.$metodo")
    }

    companion object {
        val ABIERTAS = setOf("espera", "proceso", "verificar")
        val OCUPAN = setOf("espera", "proceso")
    }
}

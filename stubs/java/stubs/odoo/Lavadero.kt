// Estado y reglas del sustituto de Odoo (ver ServidorOdoo.kt): personal, lavadores y sus colas,
// el patio con sus citas, la cámara de la entrada, los descuentos de la caja, clientes y afiliaciones.
package stubs.odoo

import java.time.Instant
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
    /**
     * Every record created here, whether cita, client, vehicle, capture, discount or subscription,
     * takes its id from this one counter, starting at 1001. In Odoo, by contrast, each model's
     * table numbers its own records separately.
     */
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

    // ---------------- patio ----------------

    private fun yo(u: Usuario) = lavador(u.employeeId) ?: throw ErrorOdoo("Tu usuario no es lavador")

    private fun tarjeta(c: Cita) = JSONObject().put("id", c.id).put("plate", c.vehiculo.plate)
        .put("vehicle_type", c.vehiculo.tipo).put("vehicle_id", c.vehiculo.id).put("state", c.estado)
        .put("queue", c.cola).put("service", servicio(c.serviceId)?.optString("name").orEmpty())
        .put("worker", lavador(c.workerId)?.name.orEmpty()).put("worker_id", c.workerId)
        .put("channel", canal(c.channelId)).put("customer", cliente(c.vehiculo.clienteId)?.name.orEmpty())
        .put("pending_data", c.vehiculo.clienteId == 0).put("hora", hora(c.creada))

    private fun vehiculo(plate: String, tipo: String): Vehiculo {
        val p = plate.uppercase().filter { it.isLetterOrDigit() }
        if (p.isEmpty()) throw ErrorOdoo("Falta la placa")
        return vehiculos.firstOrNull { it.plate == p }?.also { if (tipo.isNotEmpty()) it.tipo = tipo }
            ?: Vehiculo(nuevoId(), p, tipo.ifEmpty { "carro" }, 0).also { vehiculos += it }
    }

    /** Llega un carro: abre su cita (walk-in, o suscripción si la placa la tiene) y la reparte. */
    fun llegada(plate: String, tipo: String, serviceId: Int, quien: Lavador? = null): JSONObject {
        val v = vehiculo(plate, tipo)
        abiertas().firstOrNull { it.vehiculo === v }?.let { return tarjeta(it).put("already_open", true) }
        reservas.filter { it.plate == v.plate }.forEach { it.llego = true }
        val c = Cita(nuevoId(), v, if (suscrito(v)) "suscripcion" else "walkin", serviceId, reloj())
        citas += c
        if (quien != null) asignar(c, quien) else repartir()
        return tarjeta(c)
    }

    /** Le da el carro al lavador y le deja el push de la asignación, si registró su teléfono. */
    private fun asignar(c: Cita, l: Lavador) {
        c.workerId = l.id
        c.channelId = l.channelId
        val token = usuarios.firstOrNull { it.employeeId == l.id }?.token ?: return
        val t = tarjeta(c)
        mensajes += Mensaje(token, mapOf("type" to "assignment") +
            listOf("plate", "service", "channel", "customer").associateWith { t.getString(it) })
    }

    /** Cada carro sin lavador, por orden de llegada, al primer libre de su cola según el turno. */
    private fun repartir() {
        for (c in citas.filter { it.estado == "espera" && it.workerId == 0 }) {
            ordenDeCola(c.cola).firstOrNull { libre(it, c.cola) }?.let { asignar(c, it) }
        }
    }

    fun fichar(l: Lavador, entrar: Boolean) {
        if (entrar && !l.fichado) l.entrada = reloj()
        if (!entrar && l.fichado) {
            l.minutosHoy += (reloj() - l.entrada) / 60_000
            // los carros que aún no empezó vuelven a repartirse
            citas.filter { it.workerId == l.id && it.estado == "espera" }.forEach { it.workerId = 0 }
        }
        l.fichado = entrar
        l.pausa = false
        repartir()
    }

    private fun patio() = JSONObject()
        .put("reservando", arr(reservas.filter { !it.llego }.map { r ->
            JSONObject().put("plate", r.plate).put("hora", r.hora).put("state", "reserva")
                .put("vehicle_type", vehiculos.firstOrNull { it.plate == r.plate }?.tipo ?: "carro")
                .put("customer", cliente(r.clienteId)?.name.orEmpty())
        }))
        .put("en_espera", arr(citas.filter { it.estado == "espera" }.map(::tarjeta)))
        .put("en_proceso", arr(citas.filter { it.estado == "proceso" }.map(::tarjeta)))
        .put("por_verificar", arr(citas.filter { it.estado == "verificar" }.map(::tarjeta)))
        .put("workers", arr(lavadores.map {
            JSONObject().put("id", it.id).put("name", it.name).put("fichado", it.fichado).put("on_break", it.pausa)
        }))

    /** Cambia el estado de una cita que debe estar en [desde]; un lavador solo toca las suyas. */
    private fun avanzar(u: Usuario, id: Int, desde: String, hacia: String, error: String): Cita {
        val c = cita(id)
        if (u.role == "worker" && c.workerId != yo(u).id) throw ErrorOdoo("Ese carro no es tuyo")
        if (c.estado != desde) throw ErrorOdoo(error)
        c.estado = hacia
        return c
    }

    private fun terminadas(l: Lavador) = citas.filter { it.workerId == l.id && it.estado in setOf("verificar", "cerrado") }

    private fun estadisticas(l: Lavador): JSONObject {
        val hechas = terminadas(l)
        val dia = hoy(reloj())
        val semana = hechas.filter { !hoy(it.fin).isBefore(dia.with(java.time.DayOfWeek.MONDAY)) }
        val mes = hechas.filter { hoy(it.fin).withDayOfMonth(1) == dia.withDayOfMonth(1) }
        val porDia = mes.groupBy { hoy(it.fin) }.values.map { it.size }
        return JSONObject().put("name", l.name)
            .put("estado", when { !l.fichado -> "Sin fichar"; l.pausa -> "En pausa"; else -> "Fichado desde las ${hora(l.entrada)}" })
            .put("hoy", hechas.count { hoy(it.fin) == dia }).put("semana", semana.size).put("mes", mes.size)
            .put("promedio", if (porDia.isEmpty()) 0.0 else mes.size.toDouble() / porDia.size)
            .put("mejor", porDia.maxOrNull() ?: 0)
            .put("horas_hoy", (l.minutosHoy + if (l.fichado) (reloj() - l.entrada) / 60_000 else 0) / 60.0)
            .put("comision", l.comision).put("usd_bs", tasa).put("deuda", l.adelantos)
            .put("plata_semana", semana.sumOf { it.monto } * l.comision)
            .put("plata_mes", mes.sumOf { it.monto } * l.comision)
            .put("ultimos", arr(hechas.sortedByDescending { it.fin }.take(5).map {
                JSONObject().put("fecha", "${hoy(it.fin)} ${hora(it.fin)}").put("plate", it.vehiculo.plate)
                    .put("service", servicio(it.serviceId)?.optString("name").orEmpty()).put("amount", it.monto)
            }))
    }

    // ---------------- despacho ----------------

    fun llamar(u: Usuario, modelo: String, metodo: String, a: JSONArray): Any {
        when {
            modelo == "carwash.staff" -> {}
            modelo == "carwash.worker" -> exigir(u, "dueno")
            metodo in DEL_LAVADOR -> exigir(u, "worker")
            metodo in DE_AMBOS -> exigir(u, "worker", "operator", "manager")
            else -> exigir(u, "operator", "manager")
        }
        return when ("$modelo.$metodo") {
            "carwash.staff.whoami" -> JSONObject().put("uid", u.id).put("name", u.name).put("role", u.role)
                .put("is_owner", u.owner).put("employee_id", u.employeeId)
            "carwash.staff.register_device" -> { u.token = a.getString(0); true }

            "carwash.appointment.patio" -> patio()
            "carwash.appointment.vehicle_types" -> arr(tipos)
            "carwash.appointment.arrival_services" -> arr(servicios.filter {
                a.getString(0).isEmpty() || it.getJSONArray("tipos").toString().contains("\"${a.getString(0)}\"")
            }.map { JSONObject().put("id", it.getInt("id")).put("name", it.getString("name")).put("price", it.getDouble("price")) })
            "carwash.appointment.register_arrival" -> llegada(a.getString(0), a.getString(1), a.optInt(2))
            "carwash.appointment.worker_register_arrival" -> llegada(a.getString(0), a.optString(2), a.optInt(1), yo(u))
            "carwash.appointment.search_plate" -> arr(vehiculos.filter { it.plate.contains(a.getString(0).uppercase()) }.take(8).map {
                JSONObject().put("plate", it.plate).put("vehicle_id", it.id).put("vehicle_type", it.tipo)
                    .put("customer", cliente(it.clienteId)?.name.orEmpty())
            })
            "carwash.appointment.complete_walkin" -> {
                val v = vehiculos.firstOrNull { it.id == a.getInt(0) } ?: throw ErrorOdoo("Ese vehículo no existe")
                val d = a.getJSONObject(1)
                val cl = if (d.has("partner_id")) cliente(d.getInt("partner_id")) ?: throw ErrorOdoo("Ese cliente no existe")
                else nuevoCliente(d.optString("name"), d.optString("phone"), d.optString("cedula"))
                v.clienteId = cl.id
                JSONObject().put("plate", v.plate).put("name", cl.name)
            }
            "carwash.appointment.start_wash" -> {
                val c = cita(a.getInt(0))
                if (c.workerId == 0) throw ErrorOdoo("Ese carro todavía no tiene lavador")
                avanzar(u, c.id, "espera", "proceso", "Ese carro no está en espera").apply {
                    if (a.optInt(1) > 0) serviceId = a.optInt(1)
                    inicio = reloj()
                }
                true
            }
            "carwash.appointment.finish_work" -> {
                avanzar(u, a.getInt(0), "proceso", "verificar", "Ese carro no se está lavando").apply {
                    fin = reloj()
                    monto = servicio(serviceId)?.optDouble("price", 0.0) ?: 0.0
                }
                repartir()
                true
            }
            "carwash.appointment.verify_close" -> { avanzar(u, a.getInt(0), "verificar", "cerrado", "Ese carro no está por verificar"); true }
            "carwash.appointment.remove_arrival" -> {
                val c = cita(a.getInt(0))
                if (c.estado !in OCUPAN) throw ErrorOdoo("Ese carro ya no se puede quitar")
                c.estado = "quitado"
                c.motivo = a.getString(1)
                repartir()
                true
            }
            "carwash.appointment.reassignable_workers" -> {
                val c = cita(a.getInt(0))
                arr(ordenDeCola(c.cola).filter { it.fichado }.map {
                    JSONObject().put("id", it.id).put("name", it.name).put("current", it.id == c.workerId)
                        .put("busy", it.id != c.workerId && ocupado(it)).put("on_break", it.pausa)
                })
            }
            "carwash.appointment.reassign" -> {
                asignar(cita(a.getInt(0)), lavador(a.getInt(1)) ?: throw ErrorOdoo("Ese lavador no existe"))
                repartir()
                true
            }
            "carwash.appointment.set_channel" -> { cita(a.getInt(0)).channelId = a.getInt(1); true }
            "carwash.appointment.fichar_a_mano" -> {
                val l = lavador(a.getInt(0)) ?: throw ErrorOdoo("Ese lavador no existe")
                if (u.role == "worker" && l.id != yo(u).id) throw ErrorOdoo("Solo puedes fichar tú")
                fichar(l, a.getBoolean(1))
                JSONObject().put("name", l.name).put("fichado", l.fichado)
            }
            "carwash.appointment.pausa" -> {
                val l = yo(u)
                if (!l.fichado) throw ErrorOdoo("Primero ficha tu entrada")
                l.pausa = a.getBoolean(0)
                repartir()
                JSONObject().put("on_break", l.pausa)
            }
            "carwash.appointment.worker_home" -> {
                val l = yo(u)
                JSONObject().put("employee_id", l.id).put("name", l.name).put("fichado", l.fichado)
                    .put("on_break", l.pausa).put("entrada", if (l.fichado) hora(l.entrada) else "")
                    .put("cola", arr(citas.filter { it.workerId == l.id && it.estado in OCUPAN }.map(::tarjeta)))
                    .put("historial", arr(terminadas(l).filter { hoy(it.fin) == hoy(reloj()) }
                        .map { tarjeta(it).put("hora", hora(it.fin)) }))
            }
            "carwash.appointment.worker_stats" -> estadisticas(yo(u))
            "carwash.appointment.sugerencia_entrada" -> arr(capturas.filter { it.estado == "pendiente" }.map {
                JSONObject().put("capture_id", it.id).put("plate", it.plate).put("vehicle_type", it.tipo)
            })
            "carwash.appointment.confirmar_entrada" -> {
                val cap = capturaPendiente(a.getInt(0))
                cap.estado = "confirmada"
                llegada(cap.plate, a.getString(1), 0)
            }
            "carwash.appointment.rechazar_entrada" -> {
                capturaPendiente(a.getInt(0)).apply { estado = "rechazada"; motivo = a.getString(1) }
                true
            }
            "carwash.appointment.motivos_rechazo" -> arr(motivosRechazo)
            "carwash.appointment.descuentos_pendientes" -> arr(descuentos.filter { it.estado == "pendiente" }.map {
                JSONObject().put("id", it.id).put("plate", it.plate).put("amount", it.monto).put("reason", it.motivo)
            })
            "carwash.appointment.resolver_descuento" -> {
                val d = descuentos.firstOrNull { it.id == a.getInt(0) } ?: throw ErrorOdoo("Ese pedido no existe")
                if (d.estado != "pendiente") JSONObject().put("state", "ya_resuelto")
                else JSONObject().put("state", (if (a.getBoolean(1)) "aprobado" else "negado").also { d.estado = it })
            }
            "carwash.channel.owner_list" -> arr(canales)
            "carwash.worker.owner_list" -> filas()
            "carwash.worker.owner_reorder" -> {
                // los de la cola toman, en el orden nuevo, los lugares del turno que ya ocupaban
                val ids = a.getJSONArray(0).let { j -> (0 until j.length()).map(j::getInt) }
                if (ids.toSet().size != ids.size || ids.any { lavador(it) == null }) throw ErrorOdoo("Orden inválido")
                turno.indices.filter { turno[it] in ids }.zip(ids).forEach { (i, id) -> turno[i] = id }
                repartir()
                filas()
            }
            "carwash.worker.owner_update" -> {
                val l = lavador(a.getInt(0)) ?: throw ErrorOdoo("Ese lavador no existe")
                l.capacity = a.getString(1)
                l.channelId = a.getInt(2)
                repartir()
                true
            }

            "res.partner.carwash_search" -> {
                val q = sinAcentos(a.getString(0))
                arr(clientes.filter { c ->
                    q in sinAcentos(c.name) || q in c.phone || q in sinAcentos(c.cedula) || placas(c).any { q.uppercase() in it }
                }.map { c ->
                    JSONObject().put("id", c.id).put("name", c.name).put("phone", c.phone).put("cedula", c.cedula)
                        .put("plates", JSONArray(placas(c)))
                })
            }
            "fleet.vehicle.model.brand.carwash_list" -> arr(marcas.map { JSONObject().put("id", it.getInt("id")).put("name", it.getString("name")) })
            "fleet.vehicle.model.carwash_list" -> marcas.firstOrNull { it.getInt("id") == a.getInt(0) }?.optJSONArray("modelos") ?: JSONArray()
            "carwash.plan.carwash_list" -> arr(planes.filter { it.getString("tipo") == a.getString(0) })
            "carwash.rate.current" -> JSONObject().put("usd_bs", tasa)
            "fleet.vehicle.carwash_image" -> vehiculos.firstOrNull { it.id == a.getInt(0) }?.foto.orEmpty()
            "carwash.subscription.carwash_list" -> arr(suscripciones.sortedByDescending { it.id }.map { s ->
                val v = vehiculos.first { it.id == s.vehiculoId }
                val marca = marcas.firstOrNull { it.getInt("id") == v.brandId }
                val modelo = marca?.optJSONArray("modelos")?.let { m -> (0 until m.length()).map(m::getJSONObject) }
                    ?.firstOrNull { it.getInt("id") == v.modelId }
                JSONObject().put("id", s.id).put("customer", cliente(s.clienteId)?.name.orEmpty()).put("plate", v.plate)
                    .put("vehicle", listOfNotNull(marca?.getString("name"), modelo?.getString("name"), v.color.ifEmpty { null }).joinToString(" "))
                    .put("plan", planes.firstOrNull { it.getInt("id") == s.planId }?.getString("name").orEmpty())
                    .put("amount", s.monto).put("state", s.estado).put("vehicle_id", v.id)
            })
            "carwash.subscription.create_affiliation" -> afiliar(a.getJSONObject(0))
            else -> throw ErrorOdoo("Método desconocido: $modelo.$metodo")
        }
    }

    /** Los lavadores con su puesto y estado en cada cola que atienden. */
    private fun filas() = arr(lavadores.map { l ->
        val colas = JSONObject()
        for (cola in listOf("walkin", "suscripcion")) {
            val orden = ordenDeCola(cola)
            if (l in orden) colas.put(cola, JSONObject().put("puesto", orden.indexOf(l) + 1).put("estado", when {
                ocupado(l) -> "lavando"
                l.pausa -> "pausa"
                !l.fichado -> ""
                orden.firstOrNull { libre(it, cola) } === l -> "proximo"
                else -> "en_cola"
            }))
        }
        JSONObject().put("id", l.id).put("name", l.name).put("capacity", l.capacity).put("channel_id", l.channelId)
            .put("channel_name", canal(l.channelId)).put("handles_walkin", l.atiende("walkin"))
            .put("handles_suscripcion", l.atiende("suscripcion")).put("colas", colas)
    })

    private fun placas(c: Cliente) = vehiculos.filter { it.clienteId == c.id }.map { it.plate }

    private fun sinAcentos(t: String) =
        java.text.Normalizer.normalize(t.lowercase(), java.text.Normalizer.Form.NFD).replace("\\p{Mn}".toRegex(), "")

    /** Afiliación: el cliente (elegido o nuevo), su vehículo con la foto y la suscripción al plan. */
    private fun afiliar(d: JSONObject): JSONObject {
        val plan = planes.firstOrNull { it.getInt("id") == d.optInt("plan_id") } ?: throw ErrorOdoo("Ese plan no existe")
        val p = d.optString("plate").uppercase().filter { it.isLetterOrDigit() }
        if (vehiculos.any { it.plate == p && suscrito(it) }) throw ErrorOdoo("La placa $p ya tiene una afiliación activa")
        val conocido = if (d.isNull("partner_id")) null else cliente(d.getInt("partner_id")) ?: throw ErrorOdoo("Ese cliente no existe")
        if (p.isEmpty()) throw ErrorOdoo("Falta la placa")
        if (conocido == null && d.optString("name").isBlank()) throw ErrorOdoo("Falta el nombre del cliente")
        val cl = conocido ?: nuevoCliente(d.optString("name"), d.optString("phone"), d.optString("cedula"))
        val v = vehiculo(p, d.optString("vehicle_type"))
        v.clienteId = cl.id
        v.brandId = d.optInt("brand_id")
        v.modelId = d.optInt("model_id")
        v.color = d.optString("color")
        if (!d.isNull("image")) v.foto = d.getString("image")
        val monto = d.optDouble("amount", 0.0)
        val s = Suscripcion(nuevoId(), cl.id, v.id, plan.getInt("id"), monto, d.optString("payment_method"),
            d.optString("usage"), if (monto > 0) "activa" else "pendiente")
        suscripciones += s
        return JSONObject().put("id", s.id).put("partner_id", cl.id).put("vehicle_id", v.id).put("state", s.estado)
    }

    private fun capturaPendiente(id: Int) = capturas.firstOrNull { it.id == id && it.estado == "pendiente" }
        ?: throw ErrorOdoo("Esa entrada ya la atendieron")

    private fun nuevoCliente(name: String, phone: String, cedula: String): Cliente {
        if (name.isBlank()) throw ErrorOdoo("Falta el nombre del cliente")
        return Cliente(nuevoId(), name.trim(), phone.trim(), cedula.trim()).also { clientes += it }
    }

    companion object {
        val ABIERTAS = setOf("espera", "proceso", "verificar")
        val OCUPAN = setOf("espera", "proceso")
        val DEL_LAVADOR = setOf("worker_home", "worker_register_arrival", "pausa", "worker_stats")
        val DE_AMBOS = setOf("start_wash", "finish_work", "fichar_a_mano", "arrival_services")
    }
}

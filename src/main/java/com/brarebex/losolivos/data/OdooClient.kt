/*
 * Talks to an Odoo server over JSON-RPC and keeps the login session for the whole app. init must
 * run first: it sets the context and server address and reloads sessionId, uid, userName,
 * usoGoogle and owner from the "odoo_sesion" preferences, which their setters rewrite on every
 * change. post is the transport that authenticate uses. It wraps the params in an envelope, sends
 * the session cookie, stores any new session_id and turns Odoo errors into exceptions. The model
 * wrappers go through callKw and cast its replies or map them into CustomerHit, IdName, Plan,
 * Rates, CarwashChannel and CarwashWorkerRow.
 */
package com.brarebex.losolivos.data

import android.content.Context
import com.brarebex.losolivos.R
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Cliente del Odoo del lavadero: JSON-RPC con la cookie session_id, que queda guardada en el
 * móvil para recordar la sesión. Cada llamada carwash*, owner* o de catálogo es UNA petición.
 */
object OdooClient {

    /** Odoo respondió que la sesión ya no vale (código 100). */
    class SessionExpiredException(message: String) : Exception(message)

    /**
     * This is set only by init. Until then prefs() returns null, and the setters change the fields
     * without saving them.
     */
    lateinit var appContext: Context

    /** Dirección del servidor: res/values/strings.xml (odoo_url), salvo que ya la hayan fijado. */
    lateinit var BASE_URL: String

    // Cada valor de la sesión se guarda en el móvil apenas cambia.
    var sessionId: String? = null
        set(v) { field = v; prefs()?.edit()?.putString("session_id", v)?.apply() }
    /**
     * A value of 0 means there is no logged-in user. logout resets it, and authenticate fills it
     * from the server's reply.
     */
    var uid = 0
        set(v) { field = v; prefs()?.edit()?.putInt("uid", v)?.apply() }
    var userName: String? = null
        set(v) { field = v; prefs()?.edit()?.putString("name", v)?.apply() }
    var usoGoogle = false
        set(v) { field = v; prefs()?.edit()?.putBoolean("google", v)?.apply() }
    /**
     * Only init, logout and carwashWhoami change this, so isOwner reflects the last whoami reply,
     * or false after logout.
     */
    private var owner = false
        set(v) { field = v; prefs()?.edit()?.putBoolean("owner", v)?.apply() }
    /**
     * This is the envelope id. post increments it before each use, so the first call after the
     * process starts sends 1. It is never saved.
     */
    private var rpcId = 0

    /**
     * This returns null until init has set appContext, which is why every setter reaches it
     * through safe calls.
     */
    private fun prefs() = if (::appContext.isInitialized)
        appContext.getSharedPreferences("odoo_sesion", Context.MODE_PRIVATE) else null

    fun init(ctx: Context) {
        appContext = ctx.applicationContext
        // A BASE_URL assigned before init is kept, and only an unset one is read from resources.
        if (!::BASE_URL.isInitialized) BASE_URL = appContext.getString(R.string.odoo_url)
        val p = prefs()!!
        sessionId = p.getString("session_id", null)
        uid = p.getInt("uid", 0)
        userName = p.getString("name", null)
        usoGoogle = p.getBoolean("google", false)
        owner = p.getBoolean("owner", false)
    }

    /**
     * This only checks that a non-empty session id is stored. A stale id shows up only when post
     * throws SessionExpiredException.
     */
    fun isLoggedIn() = !sessionId.isNullOrEmpty()

    /** Lo dice el servidor en whoami; se recuerda con la sesión. */
    fun isOwner() = owner

    /**
     * This clears the local session only. Each assignment also overwrites its preference, so a
     * later init restores the logged-out state.
     */
    fun logout() {
        sessionId = null
        uid = 0
        userName = null
        usoGoogle = false
        owner = false
    }

    /** Conexión POST con JSON y, si hay sesión, su cookie. */
    fun open(path: String): HttpURLConnection =
        (URL(BASE_URL + path).openConnection() as HttpURLConnection).apply {
            // The connect timeout is 20 s and the read timeout is 30 s. doOutput lets post write
            // the JSON body.
            requestMethod = "POST"
            connectTimeout = 20000
            readTimeout = 30000
            doOutput = true
            setRequestProperty("Content-Type", "application/json")
            sessionId?.let { setRequestProperty("Cookie", "session_id=$it") }
        }

    /** Una llamada JSON-RPC; devuelve la respuesta entera. Un error de Odoo se lanza con su mensaje. */
    fun post(path: String, params: JSONObject): JSONObject {
        val conn = open(path)
        // The envelope is JSON-RPC 2.0 with method "call", and params carries the actual
        // arguments.
        val body = JSONObject().put("jsonrpc", "2.0").put("method", "call")
            .put("params", params).put("id", ++rpcId)
        OutputStreamWriter(conn.outputStream, Charsets.UTF_8).use { it.write(body.toString()) }
        val code = conn.responseCode
        // A session_id cookie in the reply replaces the stored one even when the body is an error.
        // For "session_id=abc; Path=/; HttpOnly" the stored id becomes "abc".
        conn.headerFields["Set-Cookie"]?.firstOrNull { it.startsWith("session_id=") }
            ?.let { sessionId = it.substringAfter("session_id=").substringBefore(";") }
        val json = try {
            // Non-2xx replies are read from errorStream so that the Odoo error body can still be
            // parsed. With no stream at all, a 502 ends in "El servidor respondió 502".
            val stream = if (code in 200..299) conn.inputStream else conn.errorStream
                ?: throw Exception("El servidor respondió $code")
            JSONObject(stream.reader(Charsets.UTF_8).use { it.readText() })
        } finally {
            conn.disconnect()
        }
        // A reply without an error object is returned whole, and callers read its result
        // themselves.
        val err = json.optJSONObject("error") ?: return json
        val data = err.optJSONObject("data") ?: JSONObject()
        // The message is taken from error.data.message, then from error.message, and finally falls
        // back to "Error del servidor".
        val msg = data.optString("message").ifEmpty { err.optString("message", "Error del servidor") }
        // Either code 100 or the exception name in data marks an expired session, which lets
        // callers tell it apart from other failures.
        if (err.optInt("code") == 100 || data.optString("name") == "odoo.http.SessionExpiredException")
            throw SessionExpiredException(msg)
        if (data.optString("name") == "odoo.exceptions.AccessDenied")
            throw Exception("Usuario o contraseña incorrectos")
        throw Exception(msg)
    }

    suspend fun authenticate(login: String, password: String) = withContext(Dispatchers.IO) {
        // The session is cleared first so that post sends no old cookie. The session_id set in the
        // reply then becomes the stored session.
        sessionId = null
        val res = post("/web/session/authenticate", JSONObject()
            .put("db", appContext.getString(R.string.odoo_db))
            .put("login", login).put("password", password)).getJSONObject("result")
        // The result must contain uid, while a missing name is stored as an empty string. owner
        // keeps its value until carwashWhoami runs.
        uid = res.getInt("uid")
        userName = res.optString("name")
        usoGoogle = false
    }

    /**
     * This records is_owner from the reply, or false when the key is absent, so isOwner depends on
     * this call having run.
     */
    suspend fun carwashWhoami(): JSONObject =
        (callKw("carwash.staff", "whoami") as JSONObject).also { owner = it.optBoolean("is_owner") }

    /** Avisa al servidor de un fallo; si ni eso se puede, se calla. */
    suspend fun reportClientError(operation: String, message: String) {
        // Cancellation is rethrown so that a cancelled coroutine still stops. Every other failure
        // of the report is dropped.
        try {
            reportarSinSesion(operation, message)
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {}
    }

    // ---------------- llamadas al modelo ----------------

    private suspend fun kw(model: String, method: String, vararg args: Any?): Any =
        callKw(model, method, JSONArray(args.toList()))

    /**
     * Every call through this wrapper goes to carwash.appointment, with the arguments sent
     * positionally in the order given.
     */
    private suspend fun patio(method: String, vararg args: Any?) =
        kw("carwash.appointment", method, *args)

    private fun JSONArray.objetos() = (0 until length()).map { getJSONObject(it) }

    suspend fun carwashRegisterDevice(token: String) = kw("carwash.staff", "register_device", token)

    /**
     * Each as cast throws ClassCastException if the reply has another JSON type. The calls without
     * a cast return the raw result.
     */
    suspend fun carwashReassignableWorkers(apptId: Int) = patio("reassignable_workers", apptId) as JSONArray
    suspend fun carwashReassign(apptId: Int, employeeId: Int) = patio("reassign", apptId, employeeId)
    suspend fun carwashArrivalServices(vehicleType: String) = patio("arrival_services", vehicleType) as JSONArray
    suspend fun carwashVehicleTypes() = patio("vehicle_types") as JSONArray
    suspend fun carwashRegisterArrival(placa: String, vehicleType: String, serviceId: Int) =
        patio("register_arrival", placa, vehicleType, serviceId) as JSONObject
    suspend fun carwashWorkerRegisterArrival(placa: String, serviceId: Int, vehicleType: String) =
        patio("worker_register_arrival", placa, serviceId, vehicleType) as JSONObject
    suspend fun carwashSearchPlate(q: String) = patio("search_plate", q) as JSONArray
    suspend fun carwashCompleteWalkin(vehicleId: Int, datos: JSONObject) =
        patio("complete_walkin", vehicleId, datos) as JSONObject
    suspend fun carwashStartWash(id: Int, serviceId: Int = 0) = patio("start_wash", id, serviceId)
    suspend fun carwashFinishWork(id: Int) = patio("finish_work", id)
    suspend fun carwashVerifyClose(id: Int) = patio("verify_close", id)
    suspend fun carwashRemoveArrival(apptId: Int, motivo: String) = patio("remove_arrival", apptId, motivo)
    suspend fun carwashSetChannel(apptId: Int, channelId: Int) = patio("set_channel", apptId, channelId)
    suspend fun carwashFicharAMano(employeeId: Int, entrar: Boolean) =
        patio("fichar_a_mano", employeeId, entrar) as JSONObject
    suspend fun carwashSugerenciaEntrada() = patio("sugerencia_entrada") as JSONArray
    suspend fun carwashConfirmarEntrada(captureId: Int, vehicleType: String) =
        patio("confirmar_entrada", captureId, vehicleType) as JSONObject
    suspend fun carwashRechazarEntrada(captureId: Int, motivo: String) = patio("rechazar_entrada", captureId, motivo)
    suspend fun carwashMotivosRechazo() = patio("motivos_rechazo") as JSONArray
    suspend fun carwashDescuentosPendientes() = patio("descuentos_pendientes") as JSONArray
    suspend fun carwashResolverDescuento(id: Int, aprobar: Boolean) =
        patio("resolver_descuento", id, aprobar) as JSONObject

    /** El patio de hoy: reservando, en_espera, en_proceso, por_verificar y los lavadores (workers). */
    suspend fun carwashPatio() = patio("patio") as JSONObject

    /** Inicio del lavador: sus carros, lo de hoy, si fichó y si está en pausa. */
    suspend fun carwashWorkerHome() = patio("worker_home") as JSONObject
    suspend fun carwashPausa(enPausa: Boolean) = patio("pausa", enPausa)
    suspend fun carwashWorkerStats() = patio("worker_stats") as JSONObject

    // ---------------- clientes y afiliaciones ----------------

    suspend fun searchCustomers(q: String): List<CustomerHit> =
        (kw("res.partner", "carwash_search", q) as JSONArray).objetos().map {
            // A missing name, phone or cedula becomes an empty string, and a missing plates array
            // becomes an empty list. CustomerHit.toString then leaves the blank parts out of its
            // line.
            CustomerHit(it.getInt("id"), it.optString("name"), it.optString("phone"), it.optString("cedula"),
                it.optJSONArray("plates")?.let { p -> (0 until p.length()).map(p::getString) }.orEmpty())
        }

    suspend fun listSubscriptions() = kw("carwash.subscription", "carwash_list") as JSONArray

    suspend fun getBrands() = (kw("fleet.vehicle.model.brand", "carwash_list") as JSONArray).objetos()
        .map { IdName(it.getInt("id"), it.optString("name")) }

    suspend fun getModels(brandId: Int) = (kw("fleet.vehicle.model", "carwash_list", brandId) as JSONArray)
        .objetos().map { IdName(it.getInt("id"), it.optString("name")) }

    suspend fun getPlans(vehicleType: String) = (kw("carwash.plan", "carwash_list", vehicleType) as JSONArray)
        .objetos().map { Plan(it.getInt("id"), it.optString("name"), it.optDouble("price", 0.0)) }

    /**
     * A missing usd_bs becomes 0.0, which makes bsLabel return an empty string. With 36.5,
     * bsLabel(25.0) gives "Bs 912,50".
     */
    suspend fun getRates() = Rates((kw("carwash.rate", "current") as JSONObject).optDouble("usd_bs", 0.0))

    /** Foto del vehículo en base64, o null si no tiene. */
    suspend fun getVehicleImage(vehicleId: Int): String? =
        (kw("fleet.vehicle", "carwash_image", vehicleId) as? String)?.ifEmpty { null }

    /**
     * The null ids and the image are sent as JSONObject.NULL, because put with a plain null would
     * remove the key instead of sending null.
     */
    suspend fun createAffiliation(
        partnerId: Int?, clienteNombre: String, clienteTelefono: String, clienteCedula: String,
        placa: String, vehicleType: String, brandId: Int?, modelId: Int?, colorName: String,
        usage: String, planId: Int, monto: Double, method: String, imageBase64: String?,
    ) = kw("carwash.subscription", "create_affiliation", JSONObject()
        .put("partner_id", partnerId ?: JSONObject.NULL).put("name", clienteNombre)
        .put("phone", clienteTelefono).put("cedula", clienteCedula).put("plate", placa)
        .put("vehicle_type", vehicleType).put("brand_id", brandId ?: JSONObject.NULL)
        .put("model_id", modelId ?: JSONObject.NULL).put("color", colorName).put("usage", usage)
        .put("plan_id", planId).put("amount", monto).put("payment_method", method)
        .put("image", imageBase64 ?: JSONObject.NULL)) as JSONObject

    // ---------------- dueño ----------------

    suspend fun ownerListChannels() = (kw("carwash.channel", "owner_list") as JSONArray).objetos()
        .map { CarwashChannel(it.getInt("id"), it.optString("name")) }

    suspend fun ownerListWorkers() = filas(kw("carwash.worker", "owner_list") as JSONArray)

    /**
     * ids travels as a single argument, a nested JSON array in the given order. The reply array is
     * mapped the same way as ownerListWorkers.
     */
    suspend fun ownerReorderWorkers(ids: List<Int>) = filas(kw("carwash.worker", "owner_reorder", ids) as JSONArray)

    suspend fun ownerUpdateWorker(workerId: Int, capacity: String, channelId: Int) =
        kw("carwash.worker", "owner_update", workerId, capacity, channelId)

    /**
     * A worker without colas gets an empty map, and each key becomes a queue name. For {"walkin":
     * {"puesto": 2, "estado": "x"}}, enCola("walkin") is (2, "x") and enCola("suscripcion") falls
     * back to (0, "").
     */
    private fun filas(arr: JSONArray) = arr.objetos().map { w ->
        val colas = w.optJSONObject("colas") ?: JSONObject()
        CarwashWorkerRow(
            w.getInt("id"), w.optString("name"), w.optString("capacity"), w.optInt("channel_id"),
            w.optString("channel_name"), w.optBoolean("handles_walkin"), w.optBoolean("handles_suscripcion"),
            colas.keys().asSequence().associateWith {
                // A missing puesto reads as 0, the same value enCola uses for "not in the queue".
                // An entry that is not an object throws.
                colas.getJSONObject(it).let { c -> c.optInt("puesto") to c.optString("estado") }
            },
        )
    }
}

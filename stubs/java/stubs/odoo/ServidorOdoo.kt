// Sustituto del servidor Odoo del lavadero (no es Odoo): habla el JSON-RPC que usa OdooClient
// (/web/session/authenticate, /web/dataset/call_kw, /carwash/staff/auth/google y
// /carwash/api/v1/app/error) sobre un estado en memoria que parte de odoo-semilla.json. Además
// recibe lo que mandarían otras máquinas: la cámara de la entrada y la caja.
//
//   solo:        mvn -B -q compile exec:java   (escucha en 127.0.0.1:8069)
//   en pruebas:  ServidorOdoo(puerto = 0).start()
package stubs.odoo

import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.Base64
import java.util.UUID
import kotlin.concurrent.thread
import org.json.JSONArray
import org.json.JSONObject

/** Error que Odoo devolvería como excepción de usuario. */
class ErrorOdoo(mensaje: String) : Exception(mensaje)

class ServidorOdoo(puerto: Int = 8069, semilla: JSONObject = cargarSemilla()) {

    val lavadero = Lavadero(semilla) { ahora() }
    private val socket = ServerSocket(puerto, 50, InetAddress.getByName("127.0.0.1"))
    val url get() = "http://127.0.0.1:${socket.localPort}"

    private class Sesion(val uid: Int, var ultimo: Long)
    private val sesiones = HashMap<String, Sesion>()
    private val minutosSesion = semilla.optLong("sesion_minutos", 240)

    /** Reloj del servidor; adelantar() simula el paso del tiempo (sesiones que vencen). */
    private var desfase = 0L
    fun ahora() = System.currentTimeMillis() + desfase
    fun adelantar(minutos: Long) { desfase += minutos * 60_000 }

    /** Pedidos de acceso con Google de correos que no son del personal. */
    val solicitudesGoogle = mutableListOf<String>()
    /** Errores que reportó la app. */
    val errores = mutableListOf<JSONObject>()

    fun start() = apply {
        thread(isDaemon = true, name = "odoo-sustituto") {
            while (true) {
                val c = try { socket.accept() } catch (e: IOException) { break }
                thread(isDaemon = true) { conexion(c) }
            }
        }
    }

    fun stop() = socket.close()

    /** HTTP/1.1 mínimo: una petición por conexión, con las cabeceras escritas como las escribe Odoo. */
    private fun conexion(c: Socket) = c.use {
        val entrada = BufferedInputStream(c.getInputStream())
        val ruta = linea(entrada).split(" ").getOrElse(1) { "/" }.substringBefore("?")
        val cabeceras = generateSequence { linea(entrada).ifEmpty { null } }
            .associate { it.substringBefore(":").trim().lowercase() to it.substringAfter(":").trim() }
        val cuerpo = String(entrada.readNBytes(cabeceras["content-length"]?.toInt() ?: 0), Charsets.UTF_8)
        val r = try {
            synchronized(lavadero) { atender(ruta, cabeceras["cookie"].orEmpty(), cuerpo) }
        } catch (e: Exception) {
            Respuesta(200, fallo(null, 200, e.javaClass.name, e.toString()))
        }
        val bytes = r.json.toString().toByteArray(Charsets.UTF_8)
        val cabeza = "HTTP/1.1 ${r.codigo} ${if (r.codigo == 200) "OK" else "Error"}\r\n" +
            "Content-Type: application/json\r\nContent-Length: ${bytes.size}\r\nConnection: close\r\n" +
            (r.sesion?.let { "Set-Cookie: session_id=$it; Path=/; HttpOnly\r\n" } ?: "") + "\r\n"
        c.getOutputStream().apply { write(cabeza.toByteArray()); write(bytes); flush() }
    }

    private fun linea(e: InputStream): String {
        val b = StringBuilder()
        while (true) {
            val ch = e.read()
            if (ch < 0 || ch == '\n'.code) return b.toString().trimEnd('\r')
            b.append(ch.toChar())
        }
    }

    private class Respuesta(val codigo: Int, val json: JSONObject, val sesion: String? = null)

    private fun atender(ruta: String, cookie: String, cuerpo: String): Respuesta {
        val json = if (cuerpo.isBlank()) JSONObject() else JSONObject(cuerpo)
        val sid = cookie.split(";").map { it.trim() }
            .firstOrNull { it.startsWith("session_id=") }?.substringAfter("=")
        return when (ruta) {
            "/web/session/authenticate" -> rpc(json) {
                val p = json.getJSONObject("params")
                val u = lavadero.usuarios.firstOrNull {
                    it.login == p.optString("login") && it.password == p.optString("password")
                } ?: throw AccesoDenegado()
                Respuesta(200, JSONObject().put("jsonrpc", "2.0").put("id", json.opt("id"))
                    .put("result", JSONObject().put("uid", u.id).put("name", u.name)), abrirSesion(u.id))
            }
            "/web/dataset/call_kw" -> rpc(json) {
                val s = sid?.let { sesiones[it] }
                if (s == null || ahora() - s.ultimo > minutosSesion * 60_000) {
                    sid?.let { sesiones.remove(it) }
                    throw SesionVencida()
                }
                s.ultimo = ahora()
                val p = json.getJSONObject("params")
                val u = lavadero.usuarios.first { it.id == s.uid }
                val r = lavadero.llamar(u, p.getString("model"), p.getString("method"), p.optJSONArray("args") ?: JSONArray())
                Respuesta(200, JSONObject().put("jsonrpc", "2.0").put("id", json.opt("id")).put("result", r))
            }
            "/carwash/staff/auth/google" -> {
                val email = correoDelToken(json.optString("id_token"))
                val u = lavadero.usuarios.firstOrNull { it.email.equals(email, ignoreCase = true) }
                when {
                    email.isEmpty() -> Respuesta(200, JSONObject().put("status", "error").put("error", "Token inválido"))
                    u != null -> Respuesta(200, JSONObject().put("status", "ok").put("uid", u.id).put("name", u.name), abrirSesion(u.id))
                    email in lavadero.googleRechazados ->
                        Respuesta(200, JSONObject().put("status", "error").put("error", "Tu acceso fue rechazado"))
                    else -> {
                        if (email !in solicitudesGoogle) solicitudesGoogle += email
                        Respuesta(200, JSONObject().put("status", "pending"))
                    }
                }
            }
            "/carwash/api/v1/app/error" -> {
                errores += json
                Respuesta(200, JSONObject().put("ok", true))
            }
            // Lo que mandaría la cámara de la entrada: una placa vista (y su tipo, si lo sabe).
            "/carwash/stub/camara" -> Respuesta(200,
                JSONObject().put("capture_id", lavadero.captura(json.getString("plate"), json.optString("vehicle_type"))))
            // Lo que mandaría la caja: un pedido de descuento que el operador autoriza.
            "/carwash/stub/descuento" -> Respuesta(200, JSONObject().put("id",
                lavadero.pedirDescuento(json.getString("plate"), json.getDouble("amount"), json.optString("reason"))))
            else -> Respuesta(404, fallo(json.opt("id"), 404, "werkzeug.exceptions.NotFound", "404: Not Found"))
        }
    }

    private class AccesoDenegado : Exception()
    private class SesionVencida : Exception()

    /** Ejecuta una llamada JSON-RPC y convierte los fallos en el "error" que daría Odoo. */
    private fun rpc(json: JSONObject, cuerpo: () -> Respuesta): Respuesta {
        val (codigo, nombre, mensaje) = try {
            return cuerpo()
        } catch (e: SesionVencida) {
            Triple(100, "odoo.http.SessionExpiredException", "Session expired")
        } catch (e: AccesoDenegado) {
            Triple(200, "odoo.exceptions.AccessDenied", "Access Denied")
        } catch (e: ErrorOdoo) {
            Triple(200, "odoo.exceptions.UserError", e.message.orEmpty())
        }
        return Respuesta(200, fallo(json.opt("id"), codigo, nombre, mensaje))
    }

    /** La respuesta con el objeto "error" con que Odoo avisa de una llamada que falló. */
    private fun fallo(id: Any?, codigo: Int, nombre: String, mensaje: String) =
        JSONObject().put("jsonrpc", "2.0").put("id", id).put("error",
            JSONObject().put("code", codigo).put("message", if (codigo == 100) "Odoo Session Expired" else "Odoo Server Error")
                .put("data", JSONObject().put("name", nombre).put("message", mensaje)))

    private fun abrirSesion(uid: Int): String {
        val sid = UUID.randomUUID().toString()
        sesiones[sid] = Sesion(uid, ahora())
        return sid
    }

    /** El id token del sustituto de Google: su segunda parte es JSON en base64url con el correo. */
    private fun correoDelToken(token: String): String = try {
        JSONObject(String(Base64.getUrlDecoder().decode(token.split(".")[1]))).optString("email")
    } catch (e: Exception) {
        ""
    }

    companion object {
        fun cargarSemilla() = JSONObject(
            ServidorOdoo::class.java.getResourceAsStream("/odoo-semilla.json")!!.reader(Charsets.UTF_8).use { it.readText() })
    }
}

fun main(args: Array<String>) {
    val s = ServidorOdoo(args.firstOrNull()?.toInt() ?: 8069).start()
    println("Odoo sustituto escuchando en ${s.url}")
    Thread.currentThread().join()
}

/*
 * Exercises the operator's yard screen against the fake server. It covers manual clock-in and a
 * car's arrival, the wait, process, verify and close cycle, and reassigning to a busy washer. It
 * also covers confirming or rejecting camera captures, approving a register discount, and editing
 * a waiting car's owner, channel and removal. Tests seed state through servidor.lavadero and pick
 * dialogs by title and option. They check both the card in each section and the Cita the server
 * holds.
 */
package com.brarebex.losolivos

import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.os.Looper
import android.widget.EditText
import android.widget.LinearLayout
import com.brarebex.losolivos.ui.OperatorQueueActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class PatioTest : ConServidor() {

    private fun patio(): OperatorQueueActivity {
        sesion("operador", "olivos2")
        return Robolectric.buildActivity(OperatorQueueActivity::class.java).setup().get()
    }

    private fun OperatorQueueActivity.seccion(id: Int) = findViewById<LinearLayout>(id)

    /** Espera la tarjeta de [placa] en la sección y la toca. */
    private fun OperatorQueueActivity.tocar(id: Int, placa: String) {
        esperar { tarjeta(seccion(id), placa) != null }
        tarjeta(seccion(id), placa)!!.performClick()
    }

    /**
     * Uses last because llegada opens a new Cita each time a plate comes back after its earlier
     * one was closed.
     */
    private fun cita(placa: String) = servidor.lavadero.citas.last { it.vehiculo.plate == placa }

    @Test
    fun ficharAManoYLlegadaConServicioQuedaEnEspera() {
        val a = patio()
        a.findViewById<android.view.View>(R.id.btnPresencia).performClick()
        dialogo("Fichar a mano").elegir("Pedro Rojas")
        // fichar_a_mano goes through Lavadero.fichar, which also reruns repartir.
        esperar { servidor.lavadero.lavadores[0].fichado }

        a.findViewById<android.view.View>(R.id.btnEntroCarro).performClick()
        // en el escáner se toca "Escribir la placa"
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK,
            android.content.Intent().putExtra(com.brarebex.losolivos.ui.PlateScannerActivity.EXTRA_PLACA, ""))
        // An empty plate returned by the scanner leads to the typed-plate dialog.
        val llegada = dialogo("Entró un carro")
        llegada.findViewById<EditText>(R.id.etPlaca)!!.setText("xy987zw")
        // vehiculo() upper-cases the plate and keeps only letters and digits, so xy987zw is stored
        // as XY987ZW.
        llegada.pulsar(BUTTON_POSITIVE)
        dialogo("qué tipo").elegir("Carro")
        dialogo("qué le van a hacer").elegir("Lavado completo")
        // Pedro is the only washer clocked in and free, so repartir assigns him the new cita.
        esperar { tarjeta(a.seccion(R.id.llEnEspera), "XY987ZW")?.text?.contains("Pedro Rojas") == true }
        assertEquals("Lavado completo", tarjeta(a.seccion(R.id.llEnEspera), "XY987ZW")!!.text.lines()[0].substringAfterLast("· "))
        assertEquals("1", a.findViewById<android.widget.TextView>(R.id.tvEeCount).text)
        assertEquals("espera", cita("XY987ZW").estado)
        // la reserva de AB123CD sigue por llegar
        assertNotNull(tarjeta(a.seccion(R.id.llReservando), "AB123CD"))
    }

    @Test
    fun empezarTerminarYVerificarCierraElCarro() {
        servidor.lavadero.fichar(servidor.lavadero.lavadores[1], true)
        // With only the second washer clocked in, repartir gives KL456MN to him. start_wash would
        // refuse a cita that had no washer.
        servidor.lavadero.llegada("KL456MN", "carro", 1)
        val a = patio()
        a.tocar(R.id.llEnEspera, "KL456MN")
        dialogo("KL456MN").elegir("Empezar")
        a.tocar(R.id.llEnProceso, "KL456MN")
        dialogo("KL456MN").elegir("Terminado")
        a.tocar(R.id.llPorVerificar, "KL456MN")
        dialogo("KL456MN").elegir("Verificar y cerrar")
        esperar { ShadowToast.getTextOfLatestToast() == "Lavada verificada y cerrada ✅" }
        esperar { tarjeta(a.seccion(R.id.llPorVerificar), "KL456MN") == null }
        assertEquals("cerrado", cita("KL456MN").estado)
        // verify_close keeps the monto that finish_work took from the price of service 1 in the
        // seed.
        assertEquals(5.0, cita("KL456MN").monto, 0.0)
    }

    @Test
    fun reasignarAUnLavadorOcupadoPreguntaPrimero() {
        val l = servidor.lavadero
        l.fichar(l.lavadores[0], true)
        l.fichar(l.lavadores[1], true)
        l.llegada("AAA111", "carro", 1)     // a Pedro, primero en el turno
        l.llegada("BBB222", "carro", 1)     // a Luis
        val a = patio()
        a.tocar(R.id.llEnEspera, "BBB222")
        dialogo("BBB222").elegir("Cambiar de lavador")
        dialogo("Quién lava").elegir("Pedro Rojas")
        // reassignable_workers marks Pedro busy because AAA111 is still in espera, one of the
        // OCUPAN states, so the screen asks before moving the car.
        dialogo("Pedro Rojas ya tiene un carro").pulsar(BUTTON_POSITIVE)
        esperar { ShadowToast.getTextOfLatestToast() == "Carro reasignado ✅" }
        // asignar writes Pedro's id. The repartir that follows only touches citas with workerId 0,
        // so BBB222 stays with him.
        assertEquals(1, cita("BBB222").workerId)
    }

    @Test
    fun capturasDeCamaraConfirmadaYRechazadaConMotivo() {
        servidor.lavadero.captura("CAM111", "carro")
        val a = patio()
        dialogo("Llegó CAM111").pulsar(BUTTON_POSITIVE)
        esperar { tarjeta(a.seccion(R.id.llEnEspera), "CAM111") != null }
        // confirmar_entrada marks the capture confirmada and opens a cita through llegada, which
        // is why a card appears in En espera.
        assertEquals("confirmada", servidor.lavadero.capturas[0].estado)

        servidor.lavadero.captura("CAM222", "")
        // The second capture is created while the screen is already open, so the main looper is
        // advanced before its dialog is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        dialogo("Llegó CAM222").pulsar(BUTTON_NEGATIVE)
        dialogo("CAM222: ¿a qué vino?").elegir("Proveedor")
        esperar { ShadowToast.getTextOfLatestToast() == "Anotado: Proveedor o entrega" }
        assertEquals("proveedor", servidor.lavadero.capturas[1].motivo)
        // Rejecting only records estado and motivo on the capture; no cita is opened.
        assertNull(tarjeta(a.seccion(R.id.llEnEspera), "CAM222"))
    }

    @Test
    fun descuentoDeLaCajaAutorizado() {
        val id = servidor.lavadero.pedirDescuento("AB123CD", 2.0, "cliente fijo")
        patio()
        dialogo("Descuento para AB123CD").pulsar(BUTTON_POSITIVE)
        esperar { ShadowToast.getTextOfLatestToast() == "Descuento autorizado" }
        // resolver_descuento changes only a pending request; a second answer would get ya_resuelto
        // instead.
        assertEquals("aprobado", servidor.lavadero.descuentos.first { it.id == id }.estado)
    }

    @Test
    fun fichaDelCarroNuevoCanalYQuitarConMotivo() {
        servidor.lavadero.llegada("NEW001", "moto", 0)   // nadie fichado: queda en espera, sin dueño
        servidor.lavadero.llegada("NEW002", "carro", 0)
        val a = patio()
        a.tocar(R.id.llEnEspera, "NEW001")
        dialogo("NEW001").elegir("Completar la ficha")
        val ficha = dialogo("NEW001: ¿de quién es?")
        // carwash_search compares text after lower-casing it and stripping accents, so perez
        // matches María Pérez.
        ficha.findViewById<EditText>(R.id.etBuscarCliente)!!.setText("perez")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350))
        dialogo("Es alguno de estos").elegir("María Pérez")
        val mostrados = ShadowDialog.getShownDialogs().size
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350))
        // The real sleep gives any background search time to finish before the dialog count is
        // compared.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(mostrados, ShadowDialog.getShownDialogs().size)     // elegirla no vuelve a buscar
        assertEquals("Cliente de siempre: María Pérez · 04141234567 · AB123CD", ficha.findViewById<android.widget.TextView>(R.id.tvElegido)!!.text)
        ficha.pulsar(BUTTON_POSITIVE)
        esperar { ShadowToast.getTextOfLatestToast() == "NEW001 queda a nombre de María Pérez" }
        // complete_walkin with a partner_id links the vehicle to that existing client, id 1 here.
        assertEquals(1, cita("NEW001").vehiculo.clienteId)

        a.tocar(R.id.llEnEspera, "NEW001")
        dialogo("NEW001").elegir("Cambiar de canal")
        dialogo("En qué canal").elegir("Canal 3")
        esperar { tarjeta(a.seccion(R.id.llEnEspera), "NEW001")?.text?.contains("Canal 3") == true }

        a.tocar(R.id.llEnEspera, "NEW002")
        dialogo("NEW002").elegir("Quitar")
        val quitar = dialogo("Por qué sale NEW002")
        (quitar.findViewById<android.widget.FrameLayout>(androidx.appcompat.R.id.custom)!!.getChildAt(0) as EditText)
            .setText("se fue sin lavar")
        quitar.pulsar(BUTTON_POSITIVE)
        // remove_arrival only accepts a cita in espera or proceso. It marks the cita quitado,
        // keeps the typed reason as motivo and reruns repartir.
        esperar { tarjeta(a.seccion(R.id.llEnEspera), "NEW002") == null }
        assertEquals("quitado", cita("NEW002").estado)
        assertEquals("se fue sin lavar", cita("NEW002").motivo)
    }
}

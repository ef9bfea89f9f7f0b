/*
 * Tests the washer's screens against the fake server: clock-in, break, start and finish on the
 * home screen, registering a car that stays with the washer, the assignment push opening the
 * alert, and the stats screen. Each test logs in as pedro and drives views. It then checks both
 * the text on screen and the Lavadero state that the server calls changed.
 */
package com.brarebex.losolivos

import android.content.DialogInterface.BUTTON_POSITIVE
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.brarebex.losolivos.data.PushService
import com.brarebex.losolivos.ui.AssignmentAlertActivity
import com.brarebex.losolivos.ui.WorkerHomeActivity
import com.brarebex.losolivos.ui.WorkerStatsActivity
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class LavadorTest : ConServidor() {

    /**
     * The first seeded washer; the assertions below show his name as Pedro Rojas.
     */
    private val pedro get() = servidor.lavadero.lavadores[0]

    private fun inicio(): WorkerHomeActivity {
        sesion("pedro", "olivos3")
        return Robolectric.buildActivity(WorkerHomeActivity::class.java).setup().get()
    }

    /**
     * Looks only at llCola's direct children and matches the exact label, so it returns null until
     * that card's button has been rendered.
     */
    private fun WorkerHomeActivity.boton(texto: String): Button? {
        val cola = findViewById<ViewGroup>(R.id.llCola)
        return (0 until cola.childCount).map { cola.getChildAt(it) }.filterIsInstance<Button>().firstOrNull { it.text == texto }
    }

    @Test
    fun ficharEmpezarYTerminarDesdeElInicio() {
        val a = inicio()
        esperar { a.findViewById<TextView>(R.id.tvFicharTitle).text == "Toca aquí para fichar tu entrada" }
        a.findViewById<View>(R.id.heroFichar).performClick()
        esperar { a.findViewById<TextView>(R.id.tvFicharTitle).text == "Estás trabajando" }
        a.findViewById<View>(R.id.btnPausa).performClick()
        esperar { a.findViewById<TextView>(R.id.tvFicharTitle).text == "Estás en pausa" }
        servidor.lavadero.llegada("PED001", "carro", 0)
        // Lavadero.libre rejects a washer on break, so repartir leaves the new cita with workerId
        // 0 even though Pedro is the only one clocked in.
        assertEquals(0, servidor.lavadero.citas[0].workerId)     // en pausa no le llegan carros
        // Ending the break calls pausa, which reruns repartir, so the waiting PED001 now goes to
        // Pedro and its Empezar button appears.
        a.findViewById<View>(R.id.btnPausa).performClick()
        esperar { a.boton("Empezar") != null }
        a.boton("Empezar")!!.performClick()
        dialogo("Qué le van a hacer").elegir("Lavado completo")
        esperar { a.boton("Terminé") != null }
        assertEquals("proceso", servidor.lavadero.citas[0].estado)
        a.boton("Terminé")!!.performClick()
        esperar { a.findViewById<TextView>(R.id.tvResumenCount).text == "1" }
        // finish_work moves the cita from proceso to verificar and stamps fin and monto, so it
        // counts as finished today and Pedro's queue is left empty.
        assertEquals("verificar", servidor.lavadero.citas[0].estado)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tvColaEmpty).visibility)
    }

    @Test
    fun registrarUnCarroQuedaParaEl() {
        servidor.lavadero.fichar(pedro, true)
        val a = inicio()
        a.findViewById<View>(R.id.btnRegistrarCarro).performClick()
        val d = dialogo("Registrar un carro")
        (d.findViewById<FrameLayout>(androidx.appcompat.R.id.custom)!!.getChildAt(0) as EditText).setText("reg123")
        // worker_register_arrival passes Pedro as quien, so llegada assigns the car to him
        // directly, bypassing the turn order. vehiculo() also upper-cases the typed plate to
        // REG123.
        d.pulsar(BUTTON_POSITIVE)
        dialogo("REG123 · ¿qué le van a hacer?").elegir("Lavado sencillo")
        val r = dialogo("REG123")
        assertEquals("Quedó registrado · lo lava Pedro Rojas en Canal 1",
            r.findViewById<TextView>(android.R.id.message)!!.text.toString())
        esperar { a.boton("Empezar") != null }
    }

    @Test
    fun pushDeAsignacionAbreLaAlertaYVoyLlevaAlInicio() {
        servidor.lavadero.fichar(pedro, true)
        inicio()
        // Opening the home screen registers the device token, and asignar only queues a push when
        // the washer's user has one, so the arrival has to wait for it.
        esperar { servidor.lavadero.usuarios[2].token != null }
        servidor.lavadero.llegada("ALE777", "carro", 2)
        // single() also asserts that the arrival produced exactly one push message.
        val m = servidor.lavadero.mensajes.single()

        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildService(PushService::class.java, FirebaseMessaging.intentDeMensaje(app, m.data))
            .create().startCommand(0, 1)
        val abrir = shadowOf(app).nextStartedActivity
        assertEquals(AssignmentAlertActivity::class.java.name, abrir.component!!.className)
        // pantalla bloqueada, como cuando llega la alerta con el teléfono en el bolsillo
        shadowOf(app.getSystemService(android.app.KeyguardManager::class.java)).setKeyguardLocked(true)
        val alerta = Robolectric.buildActivity(AssignmentAlertActivity::class.java, abrir).setup().get()
        assertEquals("ALE777", alerta.findViewById<TextView>(R.id.tvPlate).text)
        assertEquals("Lavado completo", alerta.findViewById<TextView>(R.id.tvService).text)
        assertEquals("Llévalo al Canal 1", alerta.findViewById<TextView>(R.id.tvChannel).text)
        alerta.findViewById<View>(R.id.btnVoy).performClick()
        assertEquals(WorkerHomeActivity::class.java.name, shadowOf(alerta).nextStartedActivity.component!!.className)
    }

    @Test
    fun estadisticasCuentanElLavadoTerminado() {
        val l = servidor.lavadero
        l.fichar(pedro, true)
        val c = l.llegada("EST001", "carro", 2)
        // finish_work only accepts a cita in proceso, so the state is set directly to skip
        // start_wash.
        l.citas.first { it.id == c.getInt("id") }.apply { estado = "proceso" }
        sesion("pedro", "olivos3")
        kotlinx.coroutines.runBlocking { com.brarebex.losolivos.data.OdooClient.carwashFinishWork(c.getInt("id")) }
        val a = Robolectric.buildActivity(WorkerStatsActivity::class.java).setup().get()
        esperar { a.findViewById<TextView>(R.id.tvCarrosHoy).text == "1" }
        // plata_semana is this week's summed monto multiplied by Pedro's seeded comision.
        assertEquals("Semana: $3.20", a.findViewById<TextView>(R.id.tvSemanaPlata).text)
        assertEquals("1 carros este mes", a.findViewById<TextView>(R.id.tvMesCarros).text)
    }
}

/*
 * Owner-side tests of the workers screen and the profile menu against the stub server.
 * trabajadores logs in as owner and waits until the queue list has rows. filas reads each laid-out
 * row as a header or a name. The tests drag a worker up the walk-in queue, change a worker's
 * capacity and channel through nested dialogs, and compare the operator's and owner's profile
 * buttons, permission, help and logout, checking the stub's stored state after each change.
 */
package com.brarebex.losolivos

import android.content.DialogInterface.BUTTON_POSITIVE
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.brarebex.losolivos.data.OdooClient
import com.brarebex.losolivos.ui.HelpActivity
import com.brarebex.losolivos.ui.LoginActivity
import com.brarebex.losolivos.ui.OperatorProfileActivity
import com.brarebex.losolivos.ui.WorkersActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * A tall screen lets every queue row be laid out, which matters because filas reads only attached
 * children.
 */
@Config(qualifiers = "w400dp-h900dp")
class DuenoTest : ConServidor() {

    private fun entrar(usuario: String, clave: String) {
        sesion(usuario, clave)
        // carwashWhoami is awaited right after login, before any screen is built.
        runBlocking { OdooClient.carwashWhoami() }
    }

    private fun trabajadores(): Pair<WorkersActivity, RecyclerView> {
        entrar("dueno", "olivos1")
        val a = Robolectric.buildActivity(WorkersActivity::class.java).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.recycler)
        esperar { (rv.adapter?.itemCount ?: 0) > 0 && rv.childCount > 0 }
        return a to rv
    }

    /** Lo que muestra cada fila, en orden: encabezados y nombres. */
    private fun filas(rv: RecyclerView) = (0 until rv.childCount).map {
        val v = rv.getChildAt(it)
        (v.findViewById<TextView>(R.id.tvName) ?: v.findViewById(R.id.tvHeader)).text.toString()
    }

    @Test
    fun elDuenoReordenaLaColaYElServidorLaSigue() {
        // Calls fichar with true on the second seeded worker before the screen loads, which shapes
        // the rows expected below.
        servidor.lavadero.fichar(servidor.lavadero.lavadores[1], true)
        val (a, rv) = trabajadores()
        assertEquals(listOf("🚗 Cola de walk-in", "Pedro Rojas", "Luis Vera", "📅 Cola de suscripción", "Pedro Rojas", "José Prieto"), filas(rv))
        assertEquals("🥇 Le toca el próximo carro", rv.getChildAt(2).findViewById<TextView>(R.id.tvSub).text)

        // Luis, arrastrado con pulsación larga por encima de Pedro, y soltado
        val arrastre = a.javaClass.getDeclaredField("dragCallback").apply { isAccessible = true }.get(a) as ItemTouchHelper.Callback
        val luis = rv.findViewHolderForAdapterPosition(2)!!
        assertTrue(arrastre.onMove(rv, luis, rv.findViewHolderForAdapterPosition(1)!!))
        arrastre.clearView(rv, luis)
        esperar { ShadowToast.getTextOfLatestToast() == "Ahora le toca a Luis Vera" }
        // The stub's turn order now starts with id 2, while the subscription queue keeps the same
        // first worker.
        assertEquals(listOf(2, 1, 3), servidor.lavadero.turno)
        assertEquals("Luis Vera", servidor.lavadero.ordenDeCola("walkin").first().name)
        assertEquals("Pedro Rojas", servidor.lavadero.ordenDeCola("suscripcion").first().name)
    }

    @Test
    fun cambiarLaCapacidadLoPasaDeSeccion() {
        val (_, rv) = trabajadores()
        // Child 5 is the last row: header, two walk-in rows, header, then two subscription rows.
        rv.getChildAt(5).performClick()                 // José, en suscripción
        val d = dialogo("José Prieto")
        // Each row opens its own picker dialog over the worker dialog. The worker dialog's
        // positive button then applies both choices.
        d.findViewById<View>(R.id.tvRowCapacity)!!.performClick()
        dialogo("A qué atiende").elegir("Walk-in")
        d.findViewById<View>(R.id.tvRowChannel)!!.performClick()
        dialogo("Canal fijo").elegir("Canal 2")
        d.pulsar(BUTTON_POSITIVE)
        esperar { filas(rv) == listOf("🚗 Cola de walk-in", "Pedro Rojas", "Luis Vera", "José Prieto", "📅 Cola de suscripción", "Pedro Rojas") }
        assertEquals("walkin", servidor.lavadero.lavadores[2].capacity)
        assertEquals(2, servidor.lavadero.lavadores[2].channelId)
    }

    @Test
    fun soloElDuenoVeSusBotonesYCerrarSesionVuelveAlLogin() {
        entrar("operador", "olivos2")
        val p = Robolectric.buildActivity(OperatorProfileActivity::class.java).setup().get()
        assertEquals("Carla Méndez", p.findViewById<TextView>(R.id.tvPerfilNombre).text)
        assertEquals(View.GONE, p.findViewById<View>(R.id.btnWorkers).visibility)
        assertEquals(View.GONE, p.findViewById<View>(R.id.btnDashboard).visibility)
        // The operator's call to the owner-only endpoint must fail with the server's permission
        // message.
        val error = runCatching { runBlocking { OdooClient.ownerListWorkers() } }.exceptionOrNull()
        assertEquals("No tienes permiso para esto", error?.message)

        p.findViewById<View>(R.id.btnAyuda).performClick()
        val ayuda = Robolectric.buildActivity(HelpActivity::class.java, shadowOf(p).nextStartedActivity).setup().get()
        assertEquals("Para operador", ayuda.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).subtitle)

        // Logging out asks for confirmation, then must open the login screen and clear the
        // session.
        p.findViewById<View>(R.id.btnLogout).performClick()
        dialogo("Cerrar sesión").pulsar(BUTTON_POSITIVE)
        assertEquals(LoginActivity::class.java.name, abrio(p).component!!.className)
        assertFalse(OdooClient.isLoggedIn())

        // After logging back in as owner, a new profile screen shows the workers button, and it
        // opens the workers screen.
        entrar("dueno", "olivos1")
        val d = Robolectric.buildActivity(OperatorProfileActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, d.findViewById<View>(R.id.btnWorkers).visibility)
        d.findViewById<View>(R.id.btnWorkers).performClick()
        assertEquals(WorkersActivity::class.java.name, shadowOf(d).nextStartedActivity.component!!.className)
    }
}

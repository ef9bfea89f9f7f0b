/*
 * Covers password login and what follows it: each role landing on its own screen, the empty-field
 * and wrong-password messages, a remembered session reopening or expiring, a user with no role,
 * and an unreachable server. entrar fills both fields and clicks the button. Every result except
 * the empty-field check arrives asynchronously.
 */
package com.brarebex.losolivos

import android.view.View
import com.brarebex.losolivos.data.OdooClient
import com.brarebex.losolivos.ui.LoginActivity
import com.brarebex.losolivos.ui.MainActivity
import com.brarebex.losolivos.ui.WorkerHomeActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import androidx.appcompat.app.AlertDialog

class LoginTest : ConServidor() {

    private fun entrar(usuario: String, clave: String): LoginActivity {
        val a = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        a.findViewById<android.widget.EditText>(R.id.etUser).setText(usuario)
        a.findViewById<android.widget.EditText>(R.id.etPass).setText(clave)
        a.findViewById<View>(R.id.btnLogin).performClick()
        return a
    }

    @Test
    fun lavadorYOperadorLleganASuPantalla() {
        assertEquals(WorkerHomeActivity::class.java.name, abrio(entrar("pedro", "olivos3")).component!!.className)
        OdooClient.logout()
        assertEquals(MainActivity::class.java.name, abrio(entrar("operador", "olivos2")).component!!.className)
        assertEquals("Carla Méndez", OdooClient.userName)
    }

    @Test
    fun camposVaciosYClaveEquivocadaAvisan() {
        entrar("pedro", "")
        // Read without waiting, because the empty password is rejected before any server call.
        assertEquals("Ingresa usuario y contraseña", ShadowToast.getTextOfLatestToast())
        val a = entrar("pedro", "mala")
        // Waits for the earlier toast to be replaced, since the wrong-password answer only arrives
        // after the server replies.
        esperar { ShadowToast.getTextOfLatestToast() != "Ingresa usuario y contraseña" }
        assertEquals("Usuario o contraseña incorrectos", ShadowToast.getTextOfLatestToast())
        assertTrue(a.findViewById<View>(R.id.btnLogin).isEnabled)
        assertFalse(OdooClient.isLoggedIn())
    }

    @Test
    fun sesionRecordadaEntraSola_yVencidaPideEntrarDeNuevo() {
        OdooClient.init(RuntimeEnvironment.getApplication())
        // Authenticating directly stores the session, so the next LoginActivity finds it and opens
        // MainActivity on its own.
        runBlocking { OdooClient.authenticate("operador", "olivos2") }
        val a = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, abrio(a).component!!.className)

        servidor.adelantar(241)        // más que sesion_minutos de la semilla
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        esperar { ShadowDialog.getLatestDialog()?.isShowing == true }
        val d = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Tu sesión venció", shadowTitle(d))
        assertFalse(OdooClient.isLoggedIn())
        // The failed session check shows up among the server's error entries under login_whoami.
        esperar { servidor.errores.any { it.optString("operation") == "login_whoami" } }
    }

    @Test
    fun usuarioSinRolSeQuedaConAviso() {
        val a = entrar("ana", "olivos6")
        esperar { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("Tu usuario no tiene acceso", shadowTitle(ShadowDialog.getLatestDialog() as AlertDialog))
        assertEquals(null, org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity())
        // The login itself succeeded, so the session is kept even though no screen opens.
        // Usuario.role uses optString, so a seed user without a role gets an empty string.
        assertTrue(OdooClient.isLoggedIn())
    }

    @Test
    fun sinRespuestaDelServidorOfreceReintentar() {
        sesion("pedro", "olivos3")
        // With the server stopped the session check cannot finish; the stored session is kept and
        // the dialog offers a retry.
        servidor.stop()
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        dialogo("No se pudo verificar tu acceso")
        assertTrue(OdooClient.isLoggedIn())
    }
}

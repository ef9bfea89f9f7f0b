/*
 * Drives Google sign-in end to end under Robolectric. conGoogle clicks the Google button, catches
 * the account picker the activity starts for a result, and answers it with an email extra. The
 * GoogleSignIn stub turns that extra into an account whose id token names the email. The server
 * fixture inherited from ConServidor then decides the outcome. The tests check the screen that
 * opened, the dialog or toast shown, and what the server recorded.
 */
package com.brarebex.losolivos

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import com.brarebex.losolivos.data.OdooClient
import com.brarebex.losolivos.data.staffAuthGoogle
import com.brarebex.losolivos.ui.LoginActivity
import com.brarebex.losolivos.ui.MainActivity
import com.brarebex.losolivos.ui.WorkerHomeActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class GoogleTest : ConServidor() {

    /** Toca "Entrar con Google" y elige [email] en el selector de cuentas. */
    private fun conGoogle(email: String): LoginActivity {
        val a = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        a.findViewById<android.view.View>(R.id.btnGoogle).performClick()
        esperar { shadowOf(a).peekNextStartedActivityForResult() != null }
        val selector = shadowOf(a).nextStartedActivityForResult.intent
        // The picker was also queued as an ordinary started activity; reading it here removes it,
        // so a later check of started activities does not pick it up.
        shadowOf(a).nextStartedActivity                 // el selector no es una pantalla de la app
        shadowOf(a).receiveResult(selector, Activity.RESULT_OK, Intent().putExtra(GoogleSignIn.EXTRA_EMAIL, email))
        return a
    }

    @Test
    fun cuentaDelPersonalEntraASuPantalla() {
        assertEquals(WorkerHomeActivity::class.java.name, abrio(conGoogle("pedro@losolivos.test")).component!!.className)
        assertTrue(OdooClient.usoGoogle)
    }

    @Test
    fun cuentaDesconocidaEsperaAutorizacionYRechazadaAvisa() {
        conGoogle("nuevo@gmail.com")
        dialogo("Espera autorización")
        assertEquals(listOf("nuevo@gmail.com"), servidor.solicitudesGoogle)

        conGoogle("bloqueado@losolivos.test")
        esperar { ShadowToast.getTextOfLatestToast() == "Tu acceso fue rechazado" }
    }

    private fun listaDeClientes(): MainActivity {
        servidor.adelantar(241)                     // la sesión venció
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun sesionVencidaSeRenuevaSolaUnaVez() {
        OdooClient.init(RuntimeEnvironment.getApplication())
        // In the stub, getSignedInAccountFromIntent also stores the account as the last one signed
        // in, and silentSignIn later returns it, so the app has a Google account to renew the
        // session with.
        val cuenta = GoogleSignIn.getSignedInAccountFromIntent(Intent().putExtra(GoogleSignIn.EXTRA_EMAIL, "carla@losolivos.test")).result
        runBlocking { OdooClient.staffAuthGoogle(cuenta.idToken) }
        val viejo = OdooClient.sessionId

        val a = listaDeClientes()
        esperar { tarjeta(a.findViewById<ViewGroup>(R.id.llAfiliaciones), "AB123CD") != null }
        assertTrue(viejo != OdooClient.sessionId)
        // Counting exactly one sesion_renovada entry checks that the session was renewed once
        // rather than once per request; on failure, the message shows the whole error list.
        assertEquals(servidor.errores.toString(), 1, servidor.errores.count { it.optString("operation") == "sesion_renovada" })
    }

    @Test
    fun sinGoogleNoSeRenuevaYLaPantallaLoDice() {
        sesion("operador", "olivos2")
        listaDeClientes()
        esperar { ShadowToast.getTextOfLatestToast() == "Session expired" }
    }
}

package com.brarebex.losolivos

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.brarebex.losolivos.data.OdooClient
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import stubs.odoo.ServidorOdoo

/** Cada prueba con su propio sustituto de Odoo, en un puerto libre. */
@RunWith(RobolectricTestRunner::class)
abstract class ConServidor {
    lateinit var servidor: ServidorOdoo

    @Before
    fun arrancarServidor() {
        servidor = ServidorOdoo(0).start()
        OdooClient.BASE_URL = servidor.url
    }

    @After
    fun pararServidor() = servidor.stop()

    /** El servidor contesta en otro hilo: se deja correr el hilo principal hasta que se cumpla. */
    fun esperar(condicion: () -> Boolean) {
        val limite = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condicion()) return
            check(System.currentTimeMillis() < limite) { "no se cumplió a tiempo" }
            Thread.sleep(20)
        }
    }

    /** Deja una sesión abierta, como si ya se hubiera entrado en el login. */
    fun sesion(usuario: String, clave: String) {
        OdooClient.init(RuntimeEnvironment.getApplication())
        runBlocking { OdooClient.authenticate(usuario, clave) }
    }

    /** La pantalla que esta abrió, esperando a que la abra. */
    fun abrio(a: Activity): Intent {
        esperar { shadowOf(a).peekNextStartedActivity() != null }
        return shadowOf(a).nextStartedActivity
    }
}

/*
 * Renders the login screen to a PNG after draining the main looper, then walks the view tree with
 * textos to print what is visible. The optional login step polls for up to 15 seconds for another
 * activity to start before printing where it landed.
 */
package com.brarebex.losolivos

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.brarebex.losolivos.ui.LoginActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Arranque de la app (no es una prueba): abre LoginActivity bajo Robolectric contra el Odoo de
 * res/values/strings.xml (127.0.0.1:8069), guarda la pantalla en target/login.png e imprime sus
 * textos. Con -Dusuario= y -Dclave= además entra y dice a qué pantalla llegó.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Arranque {
    @Test
    fun arrancar() {
        val a = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Runs pending main-thread work so the screen is drawn in its settled state.
        shadowOf(Looper.getMainLooper()).idle()
        val raiz = a.window.decorView
        // Sized from the decor view, which setup has already laid out.
        val foto = Bitmap.createBitmap(raiz.width, raiz.height, Bitmap.Config.ARGB_8888)
        raiz.draw(Canvas(foto))
        // The path is relative to the process's working directory.
        File("target/login.png").outputStream().use { foto.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Pantalla guardada en target/login.png. Textos:")
        textos(raiz).forEach { println("  $it") }

        // Without the property, the method ends after the screenshot. A missing clave becomes an
        // empty password.
        val usuario = System.getProperty("usuario") ?: return
        a.findViewById<EditText>(R.id.etUser).setText(usuario)
        a.findViewById<EditText>(R.id.etPass).setText(System.getProperty("clave").orEmpty())
        a.findViewById<View>(R.id.btnLogin).performClick()
        val limite = System.currentTimeMillis() + 15_000
        // The looper is drained every 50 ms so the login reply can be handled. The loop stops at
        // the first started activity or after 15 seconds.
        while (shadowOf(a).peekNextStartedActivity() == null && System.currentTimeMillis() < limite) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        println("Tras entrar como $usuario: " + (shadowOf(a).peekNextStartedActivity()?.component?.shortClassName
            ?: "sigue en el login (${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()})"))
    }

    /**
     * Walks the tree depth-first in child order. An invisible or gone view drops its whole
     * subtree. EditText is checked before TextView because it is one, and it reports its hint.
     * Blank texts are skipped.
     */
    private fun textos(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is EditText -> listOf("[campo] ${v.hint}")
        v is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() })
        v is ViewGroup -> (0 until v.childCount).flatMap { textos(v.getChildAt(it)) }
        else -> emptyList()
    }
}

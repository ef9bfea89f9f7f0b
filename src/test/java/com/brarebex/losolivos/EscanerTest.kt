/*
 * Tests of plate scanning started from the operator's yard screen. escaner waits until the yard
 * lists the seeded plate, taps the arrival button and builds the scanner from the captured intent.
 * devolverAlPatio feeds the scanner's result back to the yard and reads the plate pre-filled in
 * the arrival dialog. The cases cover readings that settle on a known plate, too few readings, and
 * typing with suggestions.
 */
package com.brarebex.losolivos

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.camera.view.PreviewView
import com.brarebex.losolivos.ui.OperatorQueueActivity
import com.brarebex.losolivos.ui.PlateScannerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class EscanerTest : ConServidor() {

    /** El operador toca "Entró un carro" con el patio cargado: se abre el escáner. */
    private fun escaner(): Pair<OperatorQueueActivity, PlateScannerActivity> {
        sesion("operador", "olivos2")
        val patio = Robolectric.buildActivity(OperatorQueueActivity::class.java).setup().get()
        esperar { tarjeta(patio.findViewById(R.id.llReservando), "AB123CD") != null }
        patio.findViewById<View>(R.id.btnEntroCarro).performClick()
        val pedido = shadowOf(patio).nextStartedActivityForResult.intent
        return patio to Robolectric.buildActivity(PlateScannerActivity::class.java, pedido).setup().get()
    }

    /** El escáner devuelve su resultado al patio, y el patio abre el diálogo de llegada. */
    private fun devolverAlPatio(patio: OperatorQueueActivity, s: PlateScannerActivity): String {
        val r = shadowOf(s)
        // The scanner's own intent is passed as the request, so Robolectric matches the result to
        // the request the yard started.
        shadowOf(patio).receiveResult(s.intent, r.resultCode, r.resultIntent)
        return dialogo("Entró un carro").findViewById<EditText>(R.id.etPlaca)!!.text.toString()
    }

    @Test
    fun lecturasConRuidoYUnErrorDanLaPlacaConocida() {
        val (patio, s) = escaner()
        // Three readings with surrounding words and misread characters are enough for the scanner
        // to finish with the seeded plate.
        PreviewView.verTexto("REPUBLICA BOLIVARIANA DE VENEZUELA AB123CO")
        PreviewView.verTexto("A8123CO INTT")
        PreviewView.verTexto("TRANSPORTE AB123C0")
        esperar { s.isFinishing }
        assertEquals("AB123CD", devolverAlPatio(patio, s))
    }

    @Test
    fun pocasLecturasNoDevuelvenNada() {
        val (_, s) = escaner()
        // Two readings are not enough: the label shows the reading and its count, and the scanner
        // stays open.
        PreviewView.verTexto("AB123CO")
        PreviewView.verTexto("VENEZUELA AB123CO")
        esperar { s.findViewById<TextView>(R.id.tvLeyendo).text == "Leyendo AB123CO… (2)" }
        assertFalse(s.isFinishing)
    }

    @Test
    fun escribirAbreElDialogoVacio() {
        val (patio, s) = escaner()
        // Choosing to type finishes with RESULT_OK and leaves the dialog's plate field empty.
        s.findViewById<View>(R.id.btEscribir).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(s).resultCode)
        assertEquals("", devolverAlPatio(patio, s))

        // al escribir salen las placas conocidas; tocar una la pone en el campo
        val d = dialogo("Entró un carro")
        d.findViewById<EditText>(R.id.etPlaca)!!.setText("ab1")
        // Advances the looper clock so work posted with a delay after typing can run before
        // suggestions are polled.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        val sugerencias = d.findViewById<android.view.ViewGroup>(R.id.llSugerencias)!!
        esperar { tarjeta(sugerencias, "AB123CD · María Pérez") != null }
        tarjeta(sugerencias, "AB123CD")!!.performClick()
        assertEquals("AB123CD", d.findViewById<EditText>(R.id.etPlaca)!!.text.toString())
    }
}

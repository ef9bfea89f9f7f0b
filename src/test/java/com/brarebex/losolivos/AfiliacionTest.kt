/*
 * Robolectric tests of the new-affiliation screen, each against the fresh stub server that
 * ConServidor starts. Helpers open a session, build the activity, pick dropdown entries once their
 * adapters are filled, and enter vehicle and plan. The tests check a full save with a camera photo
 * that reappears on the list and detail screens, reuse of an existing customer, late replies that
 * must be discarded, and validation and server errors. Retenedor sits between the app and the stub
 * so chosen requests can be delayed.
 */
package com.brarebex.losolivos

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.brarebex.losolivos.ui.MainActivity
import com.brarebex.losolivos.ui.NewAffiliationActivity
import com.brarebex.losolivos.ui.SubscriptionDetailActivity
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.brarebex.losolivos.data.OdooClient
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URL
import java.time.Duration
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * Native graphics makes bitmaps hold real pixels, which the photo test needs to write a JPEG and
 * read its colour back.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AfiliacionTest : ConServidor() {

    /**
     * setup drives the activity through create, start and resume with the session already open.
     */
    private fun nueva(): NewAffiliationActivity {
        sesion("operador", "olivos2")
        return Robolectric.buildActivity(NewAffiliationActivity::class.java).setup().get()
    }

    /** Elige la opción [pos] del desplegable cuando ya tiene [cuantas]. */
    private fun MaterialAutoCompleteTextView.elegir(pos: Int, cuantas: Int) {
        // Adapters are filled from server replies, so picking before the expected count arrives
        // could hit the wrong entry. The listener is then called directly instead of opening the
        // popup.
        esperar { adapter?.count == cuantas }
        onItemClickListener.onItemClick(null, this, pos, 0)
    }

    private fun NewAffiliationActivity.vehiculoYPlan(placa: String) {
        b.etPlate.setText(placa)
        b.acBrand.elegir(1, 3)                      // Toyota
        b.acModel.elegir(1, 3)                      // Corolla
        b.etColor.setText("Rojo")
        b.acPlan.elegir(0, 1)                       // Mensual carro, $25
    }

    @Test
    fun afiliacionDeClienteNuevoConFotoSaleEnLaListaConSuFoto() {
        val a = nueva()
        a.b.etName.setText("Jorge Luna")
        a.b.etPhone.setText("04241112233")
        a.vehiculoYPlan("jl2024x")
        assertEquals("25", a.b.etAmount.text.toString())
        // Polled with esperar, since the text may only be set after more main-looper work.
        esperar { a.b.tvBs.text.startsWith("Equivalente: Bs 912,50") }

        // la cámara (la app del teléfono) guarda la foto donde se le pidió y responde OK
        a.b.btnPhoto.performClick()
        // The photo button must start an image-capture request. The file named by its EXTRA_OUTPUT
        // URI, under cacheDir/photos, is filled with a 64×48 red JPEG in place of the camera app.
        val pedido = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pedido.action)
        val uri = pedido.getParcelableExtra<android.net.Uri>(MediaStore.EXTRA_OUTPUT)!!
        val archivo = File(a.cacheDir, "photos/" + uri.lastPathSegment)
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
            .compress(Bitmap.CompressFormat.JPEG, 90, archivo.outputStream())
        // The result carries no data intent, so the activity has to read the image from the file
        // it asked for.
        shadowOf(a).receiveResult(pedido, Activity.RESULT_OK, null)
        esperar { a.b.imgPhoto.visibility == View.VISIBLE }

        a.b.btnSave.performClick()
        esperar { a.isFinishing }
        assertEquals("Afiliación creada y activada ✓", ShadowToast.getTextOfLatestToast())

        // A fresh list screen reloads from the stub. The plate typed in lowercase must appear
        // uppercased there.
        val lista = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val ll = lista.findViewById<ViewGroup>(R.id.llAfiliaciones)
        esperar { tarjeta(ll, "JL2024X") != null }
        tarjeta(ll, "JL2024X")!!.performClick()
        val detalle = Robolectric.buildActivity(SubscriptionDetailActivity::class.java,
            shadowOf(lista).nextStartedActivity).setup().get()
        assertEquals("Jorge Luna", detalle.findViewById<TextView>(R.id.tvCliente).text)
        assertEquals("JL2024X · Toyota Corolla Rojo", detalle.findViewById<TextView>(R.id.tvPlaca).text)
        val foto = detalle.findViewById<ImageView>(R.id.imgVehicle)
        esperar { foto.visibility == View.VISIBLE }
        val px = (foto.drawable as android.graphics.drawable.BitmapDrawable).bitmap.getPixel(10, 10)
        // JPEG compression shifts exact values, so the colour check at one pixel uses thresholds.
        assertTrue(Color.red(px) > 200 && Color.green(px) < 60)     // la foto roja que tomó la cámara
    }

    @Test
    fun nombreRepetidoAvisaYElegirloReusaAlCliente() {
        val a = nueva()
        a.b.etName.setText("maria")
        // Advances the main looper's clock so work posted with a delay after typing can run.
        // Without this, the match notice is not expected to show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450))
        esperar { a.b.tvNameMatches.visibility == View.VISIBLE }
        assertEquals("Ya existe un cliente así: María Pérez. Tócalo para usar su ficha.", a.b.tvNameMatches.text)
        // Tapping the notice and then the first result picks the existing customer, which disables
        // the name field. Clearing enables it again and empties it.
        a.b.tvNameMatches.performClick()
        a.b.llCustomerResults.getChildAt(0).performClick()
        assertFalse(a.b.etName.isEnabled)
        a.b.btnCustomerClear.performClick()
        assertTrue(a.b.etName.isEnabled)
        assertEquals("", a.b.etName.text.toString())

        a.b.acCustomerSearch.setText("ab123")       // por placa
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350))
        esperar { a.b.llCustomerResults.childCount == 1 }
        a.b.llCustomerResults.getChildAt(0).performClick()
        assertEquals("María Pérez", a.b.etName.text.toString())
        assertEquals("Cliente de siempre — ya tiene AB123CD", a.b.tvCustomerChosen.text)

        a.vehiculoYPlan("MAR555")
        a.b.btnSave.performClick()
        esperar { a.isFinishing }
        // Two subscriptions with one customer id show that the chosen customer was reused and not
        // created again.
        val l = servidor.lavadero
        assertEquals(1, l.clientes.size)
        assertEquals(listOf(1, 1), l.suscripciones.map { it.clienteId })
    }

    /** Entre la app y el sustituto: retiene las peticiones que contienen [marca] hasta soltar(). */
    private class Retenedor(destino: String, private val marca: String) {
        /**
         * Opened once by soltar. Every held request waits on it, so all of them are released
         * together.
         */
        private val puerta = CountDownLatch(1)
        private val destino = URL(destino)
        private val socket = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
        val url = "http://127.0.0.1:${socket.localPort}"
        /**
         * Counts held requests whose reply has been passed back. It is volatile because proxy
         * threads write it while the test thread polls it.
         */
        @Volatile var retenidasServidas = 0

        init {
            // Each accepted connection is handled on its own daemon thread, so a held request
            // never blocks the others.
            thread(isDaemon = true) { while (true) { val c = socket.accept(); thread(isDaemon = true) { pasar(c) } } }
        }

        fun soltar() = puerta.countDown()

        private fun pasar(c: Socket) = c.use {
            val entrada = c.getInputStream()
            val cabeza = StringBuilder()
            // The header is read byte by byte up to the blank line, then the body by its
            // Content-Length, which each request is required to carry.
            while (!cabeza.endsWith("\r\n\r\n")) cabeza.append(entrada.read().toChar())
            val largo = Regex("Content-Length: (\\d+)", RegexOption.IGNORE_CASE).find(cabeza)!!.groupValues[1].toInt()
            val cuerpo = entrada.readNBytes(largo)
            val retenida = marca in String(cuerpo)
            if (retenida) puerta.await()
            // The reply is everything the target sends until it closes the connection, copied back
            // to the app unchanged.
            val respuesta = Socket(destino.host, destino.port).use { s ->
                s.getOutputStream().apply { write(cabeza.toString().toByteArray()); write(cuerpo); flush() }
                s.getInputStream().readAllBytes()
            }
            c.getOutputStream().apply { write(respuesta); flush() }
            if (retenida) retenidasServidas++
        }
    }

    @Test
    fun planesYModelosQueLleganTardeDeOtroTipoOMarcaNoSeMuestran() {
        // The proxies are chained: the app talks to modelos, which forwards to planes, which
        // forwards to the stub. That lets each proxy hold its own kind of request.
        val planes = Retenedor(servidor.url, "\"carro\"")             // los planes de carro (al abrir)
        val modelos = Retenedor(planes.url, "\"args\":[1]")           // los modelos de Toyota
        OdooClient.BASE_URL = modelos.url
        val a = nueva()
        a.b.acVehicleType.elegir(2, 3)              // Moto
        a.b.acPlan.elegir(0, 1)                     // Mensual moto, $12
        a.b.acBrand.elegir(1, 3)                    // Toyota
        a.b.acBrand.elegir(2, 3)                    // Chevrolet
        a.b.acModel.elegir(1, 3)                    // Aveo
        // The held replies are released only after vehicle type and brand have changed, so they
        // arrive stale. The asserts require the plan and model lists to still match the later
        // choices.
        planes.soltar()
        modelos.soltar()
        esperar { planes.retenidasServidas == 1 }
        Thread.sleep(300)                           // y los de Toyota, si llegaron a pedirse
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Mensual moto", a.b.acPlan.adapter.getItem(0).toString().substringBefore("  ·"))
        assertEquals(3, a.selectedPlan?.id)
        assertEquals("Aveo", a.b.acModel.adapter.getItem(1).toString())
    }

    @Test
    fun faltasYErrorDelServidorSeAvisan() {
        val a = nueva()
        // Saving with nothing filled in, and then with only a name, reports the first missing
        // field as a Toast.
        a.b.btnSave.performClick()
        assertEquals("Busca al cliente o escribe su nombre", ShadowToast.getTextOfLatestToast())
        a.b.etName.setText("Pablo Ruiz")
        a.b.btnSave.performClick()
        assertEquals("Falta la placa", ShadowToast.getTextOfLatestToast())

        // The server rejects this save. Its message appears in a dialog, the save button is
        // enabled again, and the screen stays open.
        a.vehiculoYPlan("AB123CD")                  // ya afiliada en la semilla
        a.b.btnSave.performClick()
        val d = dialogo("No se pudo crear")
        assertEquals("La placa AB123CD ya tiene una afiliación activa", d.findViewById<TextView>(android.R.id.message)!!.text)
        assertTrue(a.b.btnSave.isEnabled)
        assertFalse(a.isFinishing)
    }
}

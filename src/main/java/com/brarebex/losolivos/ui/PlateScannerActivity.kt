/*
 * Recognition results arrive only between onResume and onPause. Each result feeds leer, which adds
 * its candidates to the shared lecturas list and asks for a winner. Once there is a winner,
 * devolver ends the screen with that plate as the result.
 */
package com.brarebex.losolivos.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.brarebex.losolivos.databinding.ActivityPlateScannerBinding
import com.brarebex.losolivos.plate.LectorDePlacas

/**
 * Lee una placa con la cámara: junta las lecturas del texto reconocido, vota, corrige contra
 * las placas que conoce quien la abrió y se la devuelve. "Escribir" devuelve una placa vacía.
 */
class PlateScannerActivity : AppCompatActivity() {

    private lateinit var b: ActivityPlateScannerBinding
    /**
     * Candidates from every recognition callback since the activity was created; it is never
     * cleared, so votes accumulate across pauses.
     */
    private val lecturas = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityPlateScannerBinding.inflate(layoutInflater)
        setContentView(b.root)
        b.tvLeyendo.text = "Buscando la placa…"
        b.tvAyuda.text = "Pon la placa dentro del recuadro"
        b.btEscribir.setOnClickListener { devolver("") }
    }

    override fun onResume() {
        super.onResume()
        b.preview.alReconocerTexto { leer(it) }
    }

    override fun onPause() {
        super.onPause()
        // Clearing the callback stops readings while paused; onResume registers it again.
        b.preview.alReconocerTexto(null)
    }

    private fun leer(texto: String) {
        lecturas += LectorDePlacas.candidatos(texto)
        val placa = LectorDePlacas.masVotada(lecturas)
        if (placa == null) {
            // No winner yet: shows the latest candidate and how many have been collected, e.g.
            // "Leyendo ABC123… (4)".
            lecturas.lastOrNull()?.let { b.tvLeyendo.text = "Leyendo $it… (${lecturas.size})" }
            return
        }
        val conocidas = intent.getStringArrayListExtra(EXTRA_CONOCIDAS).orEmpty()
        // Falls back to the voted plate when no known plate gives a correction; with no conocidas
        // extra the list is empty.
        devolver(LectorDePlacas.corregirConLasConocidas(placa, conocidas) ?: placa)
    }

    private fun devolver(placa: String) {
        setResult(RESULT_OK, Intent().putExtra(EXTRA_PLACA, placa))
        finish()
    }

    companion object {
        const val EXTRA_PLACA = "placa"
        const val EXTRA_CONOCIDAS = "conocidas"
    }
}

/*
 * Shows the operator's list of subscriptions fetched from the server, each as a tappable row that
 * opens the detail screen with the row's JSON as an extra. The list is reloaded on every resume
 * and on swipe-to-refresh. A bottom navigation bar starts the queue and profile screens.
 */
package com.brarebex.losolivos.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.brarebex.losolivos.R
import com.brarebex.losolivos.data.OdooClient
import com.brarebex.losolivos.databinding.ActivityMainBinding
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

/** Tab Clientes (operador): las afiliaciones y el botón para hacer una nueva. */
class MainActivity : AppCompatActivity() {

    private lateinit var b: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The client is initialised before any load, which runs first from onResume after this
        // method returns.
        OdooClient.init(this)
        b = ActivityMainBinding.inflate(layoutInflater)
        setContentView(b.root)

        b.btnNuevaAfiliacion.setOnClickListener {
            startActivity(Intent(this, NewAffiliationActivity::class.java))
        }
        b.swipe.setOnRefreshListener { load() }

        // Set before the listener is attached, so this first selection starts no screen.
        b.nav.selectedItemId = R.id.tab_clientes
        b.nav.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.tab_patio -> startActivity(Intent(this, OperatorQueueActivity::class.java))
                R.id.tab_perfil -> startActivity(Intent(this, OperatorProfileActivity::class.java))
            }
            // Returning true keeps the tapped item shown as selected.
            true
        }
    }

    override fun onResume() {
        super.onResume()
        // Al volver (de una afiliación nueva, por ejemplo) la lista se recarga.
        b.nav.selectedItemId = R.id.tab_clientes
        load()
    }

    private fun load() {
        b.progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                val lista = OdooClient.listSubscriptions()
                // Rows are cleared only after the fetch succeeds, so a failed reload keeps the
                // previous list on screen.
                b.llAfiliaciones.removeAllViews()
                for (i in 0 until lista.length()) {
                    val s = lista.getJSONObject(i)
                    b.llAfiliaciones.addView(TextView(this@MainActivity).apply {
                        // Any state value other than "activa", including an absent one, is shown
                        // as pendiente de pago.
                        text = "${s.optString("customer")} · ${s.optString("plate")}\n" +
                            "${s.optString("plan")} · ${if (s.optString("state") == "activa") "activa" else "pendiente de pago"}"
                        textSize = 16f
                        setPadding(24, 20, 24, 20)
                        setBackgroundResource(android.R.drawable.list_selector_background)
                        setOnClickListener {
                            // The whole subscription object is passed as a JSON string, which the
                            // detail screen parses back.
                            startActivity(Intent(this@MainActivity, SubscriptionDetailActivity::class.java)
                                .putExtra(SubscriptionDetailActivity.EXTRA_SUSCRIPCION, s.toString()))
                        }
                    })
                }
                b.tvVacio.visibility = if (lista.length() == 0) View.VISIBLE else View.GONE
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that leaving the screen does not end up as an error
                // toast.
                throw e
            } catch (e: Exception) {
                Toast.makeText(this@MainActivity, e.message ?: "No se pudieron cargar las afiliaciones", Toast.LENGTH_LONG).show()
            } finally {
                b.progress.visibility = View.GONE
                b.swipe.isRefreshing = false
            }
        }
    }
}

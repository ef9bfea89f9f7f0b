/*
 * Shows the signed-in operator's account screen: the name with an initial avatar, shortcuts to
 * news and help, owner-only management shortcuts, logout, and a bottom navigation bar that
 * replaces this screen with the other tabs. The logout confirmation is an extension any
 * AppCompatActivity can call. It ends the session before sending the user to the login screen.
 */
package com.brarebex.losolivos.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.brarebex.losolivos.R
import com.brarebex.losolivos.data.OdooClient
import com.brarebex.losolivos.databinding.ActivityOperatorProfileBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.Locale

/**
 * Tab Perfil (operador). Vista de cuenta + logout + acceso a Novedades.
 */
class OperatorProfileActivity : AppCompatActivity() {

    private lateinit var b: ActivityOperatorProfileBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before userName and isOwner are read below.
        OdooClient.init(this)
        b = ActivityOperatorProfileBinding.inflate(layoutInflater)
        setContentView(b.root)

        // --- Header con avatar de inicial + nombre ----------------------
        val nombre = (OdooClient.userName ?: "").trim()
        b.tvPerfilNombre.text = nombre.ifEmpty { "—" }
        // Takes the first character of the trimmed name, so "  ana" gives "A". An empty name gives
        // "O" here and "—" as the title. Locale.ROOT keeps the uppercasing independent of the
        // device language.
        b.tvAvatar.text = nombre.firstOrNull()?.toString()?.uppercase(Locale.ROOT) ?: "O"
        b.tvPerfilVersion.text = "Versión v1.49.0 (78)"

        // --- Acciones -------------------------------------------------
        b.btnNovedades.setOnClickListener {
            startActivity(Intent(this, NovedadesActivity::class.java))
        }
        b.btnAyuda.setOnClickListener {
            startActivity(Intent(this, HelpActivity::class.java)
                .putExtra("rol", "operador"))
        }

        // Solo el dueño ve Dashboard, Bot WhatsApp, Trabajadores y Favoritos.
        if (OdooClient.isOwner()) {
            b.btnDashboard.visibility = View.VISIBLE
            b.btnDashboard.setOnClickListener {
                startActivity(Intent(this, OwnerDashboardActivity::class.java))
            }
            b.btnBotWhatsapp.visibility = View.VISIBLE
            b.btnBotWhatsapp.setOnClickListener {
                startActivity(Intent(this, BotConversationsActivity::class.java))
            }
            b.btnWorkers.visibility = View.VISIBLE
            b.btnWorkers.setOnClickListener {
                startActivity(Intent(this, WorkersActivity::class.java))
            }
            b.btnClientFavorites.visibility = View.VISIBLE
            b.btnClientFavorites.setOnClickListener {
                startActivity(Intent(this, ClientFavoritesActivity::class.java))
            }
        }

        b.btnLogout.setOnClickListener { confirmLogout() }

        // --- Bottom nav: el tab Perfil está activo, redirigir a los demás
        b.nav.selectedItemId = R.id.tab_perfil
        b.nav.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.tab_clientes -> {
                    // These flags bring an existing MainActivity to the front and close the
                    // screens above it, instead of stacking a new copy.
                    startActivity(Intent(this, MainActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
                    finish()
                }
                R.id.tab_patio -> {
                    startActivity(Intent(this, OperatorQueueActivity::class.java))
                    finish()
                }
            }
            // Every item, including Perfil itself, is reported as handled.
            true
        }
    }
}

/** También la usa el perfil del lavador (WorkerHomeActivity). */
internal fun AppCompatActivity.confirmLogout() {
    MaterialAlertDialogBuilder(this)
        .setTitle("¿Cerrar sesión?")
        .setMessage("Tendrás que volver a ingresar con tu cuenta.")
        .setPositiveButton("Cerrar sesión") { _, _ ->
            OdooClient.logout()
            startActivity(Intent(this, LoginActivity::class.java))
            // Closes this activity and the ones below it in the task that share its affinity, so
            // Back cannot return to signed-in screens.
            finishAffinity()
        }
        .setNegativeButton("Cancelar", null)
        .show()
}

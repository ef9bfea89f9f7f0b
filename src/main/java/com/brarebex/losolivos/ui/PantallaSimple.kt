/*
 * Gives several screens the same activity_plain layout, with a toolbar title and a back arrow that
 * finishes the activity; each subclass only passes its title to the constructor.
 */
package com.brarebex.losolivos.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.brarebex.losolivos.databinding.ActivityPlainBinding

/** Pantalla con solo su título y la flecha atrás; todas comparten activity_plain. */
open class PantallaSimple(private val titulo: String) : AppCompatActivity() {

    /**
     * Protected so subclasses such as HelpActivity can change the toolbar after super.onCreate.
     */
    protected lateinit var b: ActivityPlainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityPlainBinding.inflate(layoutInflater)
        setContentView(b.root)
        b.toolbar.title = titulo
        b.toolbar.setNavigationOnClickListener { finish() }
    }
}

class NovedadesActivity : PantallaSimple("Novedades")

class OwnerDashboardActivity : PantallaSimple("Dashboard")

class BotConversationsActivity : PantallaSimple("Bot WhatsApp")

class ClientFavoritesActivity : PantallaSimple("Favoritos")

/** Ayuda para el rol que la abre ("operador", "lavador"). */
class HelpActivity : PantallaSimple("Ayuda") {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a rol extra the subtitle is set to null, so none is shown.
        b.toolbar.subtitle = intent.getStringExtra("rol")?.let { "Para $it" }
    }
}

/*
 * Signs staff in with a username and password or with a Google ID token, then asks the server for
 * the user's role and opens the matching screen. Both sign-in paths end in routeByRole, which
 * calls carwashWhoami and maps the role to a destination. Any other role, or an error, keeps the
 * user here with a dialog. While a request runs, setLoading(true) disables both buttons, and each
 * failure branch clears it before showing a toast or dialog. OdooClient.init runs before the
 * remembered-session check, which depends on it.
 */
package com.brarebex.losolivos.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.brarebex.losolivos.data.OdooClient
import com.brarebex.losolivos.data.staffAuthGoogle
import com.brarebex.losolivos.databinding.ActivityLoginBinding
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

/**
 * Login único: usuario/contraseña o Google.
 *
 * El destino sale de {@code carwash.whoami().role}: {@code worker} → {@code WorkerHomeActivity},
 * {@code operator}/{@code manager} → {@code MainActivity}.
 */
class LoginActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLoginBinding

    /**
     * Built lazily on the first Google tap, so the builder runs only once a context exists and is
     * reused for later taps.
     */
    private val googleClient by lazy {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
            .requestEmail()
            .build()
        GoogleSignIn.getClient(this, gso)
    }

    /**
     * Registered as a field initializer, so it exists before the activity starts. getResult throws
     * ApiException when the returned intent holds no signed-in account.
     */
    private val googleLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { res ->
        try {
            val account = GoogleSignIn.getSignedInAccountFromIntent(res.data)
                .getResult(ApiException::class.java)
            val token = account.idToken
            // Without a token the server cannot be asked, so loading is cleared here because
            // loginWithGoogle will not run.
            if (token.isNullOrEmpty()) {
                setLoading(false)
                toast("No se obtuvo el token de Google")
            } else {
                loginWithGoogle(token)
            }
        } catch (e: ApiException) {
            setLoading(false)
            toast("Google: error ${e.statusCode}")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        OdooClient.init(this)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnLogin.setOnClickListener { doLogin() }
        binding.btnGoogle.setOnClickListener {
            setLoading(true)
            // Signing out first drops the cached account, so the account chooser is shown each
            // time instead of silently reusing the last account.
            googleClient.signOut().addOnCompleteListener {
                googleLauncher.launch(googleClient.signInIntent)
            }
        }

        // Sesión recordada: intentar resolver el rol. Si el servidor no responde
        // o el rol NO quedó determinado, no se deja entrar a ciegas.
        if (OdooClient.isLoggedIn()) {
            setLoading(true)
            lifecycleScope.launch { routeByRole() }
        }
    }

    private fun doLogin() {
        // The username is trimmed but the password is not, so spaces inside or around the password
        // are kept.
        val user = binding.etUser.text?.toString()?.trim().orEmpty()
        val pass = binding.etPass.text?.toString().orEmpty()
        if (user.isEmpty() || pass.isEmpty()) {
            toast("Ingresa usuario y contraseña")
            return
        }
        setLoading(true)
        lifecycleScope.launch {
            try {
                OdooClient.authenticate(user, pass)
                routeByRole()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                setLoading(false)
                toast(e.message ?: "Error al ingresar")
            }
        }
    }

    private fun loginWithGoogle(idToken: String) {
        lifecycleScope.launch {
            try {
                val res = OdooClient.staffAuthGoogle(idToken)
                // On "ok" loading stays on because routeByRole continues the work. A missing
                // status reads as "" and falls to else, which shows the server's error text or the
                // fallback.
                when (res.optString("status")) {
                    "ok"      -> routeByRole()
                    "pending" -> { setLoading(false); showPending() }
                    else      -> { setLoading(false); toast(res.optString("error", "No autorizado")) }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                setLoading(false)
                toast(e.message ?: "Error con Google")
            }
        }
    }

    /**
     * Decide la pantalla por el rol que determinó el SERVIDOR. Si la sesión caducó,
     * se cierra sesión y se pide entrar de nuevo. Si simplemente no se pudo saber
     * (sin red), NO se entra a ciegas.
     */
    private suspend fun routeByRole() {
        // There are three outcomes. An expired session logs out and asks for a fresh sign-in. Any
        // other error keeps the session and offers a retry. Success falls through to the role
        // mapping.
        val who = try {
            OdooClient.carwashWhoami()
        } catch (e: OdooClient.SessionExpiredException) {
            setLoading(false)
            OdooClient.reportClientError("login_whoami", "Sesion caducada: ${e.message}")
            OdooClient.logout()
            showSessionExpired()
            return
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            setLoading(false)
            OdooClient.reportClientError("login_whoami", "${e.javaClass.simpleName}: ${e.message}")
            showRoleUnavailable(e.message)
            return
        }

        // A missing role reads as "" and gives null. For example, {"role":"manager"} opens
        // MainActivity, while {"role":"admin"} gives null and leads to showNoRole.
        val target: Class<*>? = when (who.optString("role", "")) {
            "worker"   -> WorkerHomeActivity::class.java
            "operator" -> MainActivity::class.java
            "manager"  -> MainActivity::class.java   // misma pantalla
            else       -> null
        }

        if (target == null) {
            setLoading(false)
            showNoRole()
            return
        }
        startActivity(Intent(this, target))
        // Finishing removes the login screen from the back stack, so Back from the home screen
        // does not return here.
        finish()
    }

    private fun showSessionExpired() {
        // Not cancelable, so the user must tap the button, which calls recreate and runs onCreate
        // again.
        MaterialAlertDialogBuilder(this)
            .setTitle("Tu sesión venció")
            .setMessage("Por seguridad hay que entrar de nuevo. Toca «Entrar» y vuelve a iniciar sesión.")
            .setPositiveButton("Entrar") { _, _ -> recreate() }
            .setCancelable(false)
            .show()
    }

    /**
     * El servidor no dijo quién eres. Se trata como un problema de conexión, no como
     * un usuario sin acceso: se ofrece reintentar. No se llama a logout().
     */
    private fun showRoleUnavailable(motivo: String? = null) {
        // For example, motivo "timeout" appends a blank line and "(timeout)" to the message; null
        // or blank adds nothing.
        val detalle = if (motivo.isNullOrBlank()) "" else "\n\n($motivo)"
        MaterialAlertDialogBuilder(this)
            .setTitle("No se pudo verificar tu acceso")
            .setMessage("No hubo respuesta del servidor. Revisa tu conexión e intenta de nuevo.$detalle")
            .setPositiveButton("Reintentar") { _, _ ->
                setLoading(true)
                // The retry repeats only the role lookup, not authentication, because the session
                // was kept.
                lifecycleScope.launch { routeByRole() }
            }
            .setNegativeButton("Salir", null)
            .setCancelable(false)
            .show()
    }

    private fun showNoRole() {
        MaterialAlertDialogBuilder(this)
            .setTitle("Tu usuario no tiene acceso")
            .setMessage("Tu cuenta existe pero todavía no tiene un rol asignado en el lavadero. Pídele al administrador que te habilite.")
            .setPositiveButton("Entendido", null)
            .setCancelable(false)
            .show()
    }

    /**
     * Unlike the other dialogs, this one can be dismissed by tapping outside it or pressing Back.
     */
    private fun showPending() {
        MaterialAlertDialogBuilder(this)
            .setTitle("Espera autorización")
            .setMessage("Tu acceso quedó registrado y está pendiente de que el administrador te autorice. Vuelve a intentar cuando te avise.")
            .setPositiveButton("Entendido", null)
            .show()
    }

    /**
     * Every path calls this. The coroutines run on lifecycleScope's main dispatcher, so these view
     * changes happen on the UI thread.
     */
    private fun setLoading(loading: Boolean) {
        binding.progress.visibility = if (loading) View.VISIBLE else View.GONE
        binding.btnLogin.isEnabled = !loading
        binding.btnGoogle.isEnabled = !loading
    }

    private fun toast(m: String) =
        Toast.makeText(this, m, Toast.LENGTH_LONG).show()
}

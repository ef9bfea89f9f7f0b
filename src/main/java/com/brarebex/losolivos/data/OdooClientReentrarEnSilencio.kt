package com.brarebex.losolivos.data

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * True only when silent Google sign-in gives a token and the server answers status ok. Every other
 * outcome gives false.
 */
suspend fun OdooClient.reentrarEnSilencio(): Boolean = withContext(Dispatchers.IO) {
    if (!OdooClient.usoGoogle) return@withContext false     // iniciaron con clave: no hay
    try {                                                   // token que se pueda renovar
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com").requestEmail().build()
        // Blocks this IO thread for up to 20 seconds. A timeout throws and ends as false.
        val cuenta = Tasks.await(
            GoogleSignIn.getClient(OdooClient.appContext, gso).silentSignIn(),
            20, TimeUnit.SECONDS)
        val idToken = cuenta?.idToken
        if (idToken.isNullOrEmpty()) false              // el móvil no tenía cuenta a mano
        else {
            val ok = staffAuthGoogle(idToken).optString("status") == "ok"
            if (ok) {                                   // queda rastro de que ocurrió
                OdooClient.reportClientError(
                    "sesion_renovada",
                    "La sesion habia vencido y se renovo sola con Google.")
            }
            ok
        }
    } catch (cancel: CancellationException) {
        throw cancel           // la cancelación se propaga
    } catch (e: Exception) { false }                    // cualquier otro fallo: no se pudo renovar
}

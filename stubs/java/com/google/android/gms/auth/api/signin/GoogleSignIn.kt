// Sustituto de Google Sign-In (servicio de Google que aquí no se puede tener). Solo lo que la app
// llama. La cuenta elegida llega en el resultado del selector como extra "email"; su id token
// (sin firma) nombra ese correo y es el servidor el que decide si da acceso.
package com.google.android.gms.auth.api.signin

import android.content.Context
import android.content.Intent
import android.util.Base64
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject

object GoogleSignIn {
    /** Extra del resultado del selector de cuentas con el correo elegido. */
    const val EXTRA_EMAIL = "email"

    /** Última cuenta que entró en este dispositivo; signOut la olvida. */
    internal var ultima: GoogleSignInAccount? = null

    @JvmStatic
    fun getClient(ctx: Context, gso: GoogleSignInOptions) = GoogleSignInClient()

    /** Sin cuenta en el resultado = el usuario canceló (12501, como Google). */
    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> {
        val email = data?.getStringExtra(EXTRA_EMAIL)
            ?: return Tasks.forException(ApiException(Status(12501)))
        return Tasks.forResult(GoogleSignInAccount(email).also { ultima = it })
    }
}

class GoogleSignInOptions private constructor() {
    class Builder(base: GoogleSignInOptions) {
        fun requestIdToken(clientId: String) = this
        fun requestEmail() = this
        fun build() = GoogleSignInOptions()
    }

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions()
    }
}

class GoogleSignInAccount(val email: String) {
    val idToken: String
        get() = "stub." + Base64.encodeToString(JSONObject().put("email", email).toString().toByteArray(),
            Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING) + ".sin-firma"
}

class GoogleSignInClient internal constructor() {
    /** Abre el selector de cuentas; quien lo atiende devuelve el correo en EXTRA_EMAIL. */
    val signInIntent: Intent
        get() = Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")

    fun signOut(): Task<Void?> {
        GoogleSignIn.ultima = null
        return Tasks.forResult(null)
    }

    /** Sin cuenta previa falla con SIGN_IN_REQUIRED. */
    fun silentSignIn(): Task<GoogleSignInAccount> = GoogleSignIn.ultima?.let { Tasks.forResult(it) }
        ?: Tasks.forException(ApiException(Status(CommonStatusCodes.SIGN_IN_REQUIRED)))
}

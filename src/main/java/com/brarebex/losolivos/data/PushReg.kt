/*
 * Initialises OdooClient, then fetches the Firebase messaging token and registers the device in a
 * new IO coroutine; failures are swallowed.
 */
package com.brarebex.losolivos.data

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object PushReg {

    fun register(ctx: Context) {
        OdooClient.init(ctx)
        try {
            // Only a success listener is attached, so a failed token task silently leaves the
            // device unregistered.
            FirebaseMessaging.getInstance().token
                .addOnSuccessListener { token ->
                    CoroutineScope(Dispatchers.IO).launch { registerDevice(token) }
                }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Sin servicios de Google o sin FCM: no se registra el dispositivo.
        }
    }
}

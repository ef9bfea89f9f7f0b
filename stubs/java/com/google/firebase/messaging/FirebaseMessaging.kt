// Sustituto de Firebase Cloud Messaging (servicio de Google que aquí no se puede tener). Da un
// token que crea y guarda mientras vive el proceso, y entrega mensajes de datos al servicio de la
// app como lo haría el servicio de push: con un Intent MESSAGING_EVENT dirigido a ese servicio.
package com.google.firebase.messaging

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {
    val token: Task<String>
        get() = Tasks.forResult(actual)

    companion object {
        private val instancia = FirebaseMessaging()
        private val actual = "stub-fcm-" + UUID.randomUUID()

        @JvmStatic
        fun getInstance() = instancia

        /** El Intent con que el servicio de push entrega [data] al servicio de la app. */
        fun intentDeMensaje(ctx: Context, data: Map<String, String>): Intent =
            Intent("com.google.firebase.MESSAGING_EVENT").setPackage(ctx.packageName)
                .apply { data.forEach { (k, v) -> putExtra(k, v) } }
    }
}

class RemoteMessage(val data: Map<String, String>)

abstract class FirebaseMessagingService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val extras = intent?.extras
        if (extras != null) onMessageReceived(RemoteMessage(extras.keySet().associateWith { extras.getString(it).orEmpty() }))
        stopSelf(startId)
        return START_NOT_STICKY
    }

    open fun onMessageReceived(message: RemoteMessage) {}
}

/*
 * Receives Firebase data messages and, only when the "type" field equals "assignment", starts
 * AssignmentAlertActivity with an intent built from the message's data map.
 */
package com.brarebex.losolivos.data

import com.brarebex.losolivos.ui.AssignmentAlertActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/** Push del servidor: un carro asignado abre la alerta. */
class PushService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        if (message.data["type"] == "assignment") {
            startActivity(AssignmentAlertActivity.intent(this, message.data))
        }
    }
}

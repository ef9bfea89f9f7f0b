package com.brarebex.losolivos.data

import java.util.concurrent.CancellationException

/**
 * Throws only on cancellation. Other failures leave the device unregistered.
 */
internal suspend fun registerDevice(token: String) {
    try {
        OdooClient.carwashRegisterDevice(token)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // sin red / sin sesión: el fallo se ignora.
    }
}

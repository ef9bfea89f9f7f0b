/*
 * Fetches a vehicle's image for the subscription detail screen, decodes it off the main thread and
 * shows it in imgVehicle, hiding the view when decoding yields null or any non-cancellation
 * exception is thrown.
 */
package com.brarebex.losolivos.ui

import android.view.View
import com.brarebex.losolivos.data.OdooClient
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SubscriptionDetailActivity.loadVehicleImage(vehicleId: Int) {
    try {
        val img = OdooClient.getVehicleImage(vehicleId)
        // Only the decoding moves to the IO dispatcher; the view updates below run back on the
        // caller's context, which Android requires to be the main thread.
        val bmp = withContext(Dispatchers.IO) {
            decodeVehicleBitmap(img)
        }
        if (bmp != null) {
            b.imgVehicle.setImageBitmap(bmp)
            b.imgVehicle.visibility = View.VISIBLE
        } else {
            b.imgVehicle.visibility = View.GONE
        }
    } catch (e: CancellationException) {
        // Let coroutine cancellation propagate instead of hiding the image
        throw e
    } catch (e: Exception) {
        // Any fetch or decode failure hides the image instead of showing an empty view.
        b.imgVehicle.visibility = View.GONE
    }
}

/*
 * Parses the subscription JSON passed by the list screen, fills the detail text views from it and
 * starts loading the vehicle photo in the activity's coroutine scope.
 */
package com.brarebex.losolivos.ui

import android.graphics.Bitmap
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.brarebex.losolivos.data.ImageUtils
import com.brarebex.losolivos.data.OdooClient
import com.brarebex.losolivos.databinding.ActivitySubscriptionDetailBinding
import kotlinx.coroutines.launch
import org.json.JSONObject

/** Una afiliación: cliente, placa, plan, estado y la foto del vehículo. */
class SubscriptionDetailActivity : AppCompatActivity() {

    lateinit var b: ActivitySubscriptionDetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        OdooClient.init(this)
        b = ActivitySubscriptionDetailBinding.inflate(layoutInflater)
        setContentView(b.root)
        b.toolbar.setNavigationOnClickListener { finish() }

        // A missing extra becomes an empty object, so every field below shows its blank or default
        // value.
        val s = JSONObject(intent.getStringExtra(EXTRA_SUSCRIPCION) ?: "{}")
        b.tvCliente.text = s.optString("customer")
        // Blank parts are dropped: plate ABC123 with no vehicle shows just ABC123.
        b.tvPlaca.text = listOf(s.optString("plate"), s.optString("vehicle")).filter { it.isNotBlank() }.joinToString(" · ")
        // amount defaults to 0.0 and is formatted with the device locale; where that uses a
        // decimal point, 25.5 gives "plan · $25.50".
        b.tvPlan.text = "${s.optString("plan")} · $${"%.2f".format(s.optDouble("amount", 0.0))}"
        b.tvEstado.text = if (s.optString("state") == "activa") "Activa" else "Pendiente de pago"
        lifecycleScope.launch { loadVehicleImage(s.optInt("vehicle_id")) }
    }

    /** La foto que guarda Odoo (base64), o null si no hay o no se puede leer. */
    fun decodeVehicleBitmap(img: String?): Bitmap? = img?.let { ImageUtils.base64ToBitmap(it) }

    companion object {
        const val EXTRA_SUSCRIPCION = "suscripcion"
    }
}

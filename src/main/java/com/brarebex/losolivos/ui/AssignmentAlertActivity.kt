/*
 * Shows an assignment alert over the lock screen, turns the screen on, fills its views from intent
 * extras, and plays a looping alarm-usage sound with repeating vibration. Every incoming alert
 * intent, whether at creation or through onNewIntent, repaints the views and restarts the sound
 * through sonarFuerte. sonarFuerte first calls pararTodo, so only one player and one vibrator are
 * held at a time. Pausing, destroying or pressing Back calls pararTodo. The button opens
 * WorkerHomeActivity and finishes this activity, and the companion builds the launching intent
 * from a string map.
 */
package com.brarebex.losolivos.ui

import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.app.KeyguardManager
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.brarebex.losolivos.databinding.ActivityAssignmentAlertBinding
import java.util.concurrent.CancellationException

/**
 * La alerta que no se ignora.
 *
 * Se muestra SOBRE la pantalla bloqueada y la enciende, con la placa a la vista, y
 * suena una alarma en bucle usando USAGE_ALARM, acompañada de vibración repetida.
 * Audio y vibración se detienen al pausar, cerrar o salir con "Atrás".
 */
class AssignmentAlertActivity : AppCompatActivity() {

    private lateinit var b: ActivityAssignmentAlertBinding
    /**
     * Set while sonarFuerte is running, and null once pararTodo has run or preparing the sound
     * failed.
     */
    private var player: MediaPlayer? = null
    private var vibrator: Vibrator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mostrarSobreLaPantallaBloqueada()
        b = ActivityAssignmentAlertBinding.inflate(layoutInflater)
        setContentView(b.root)
        pintar(intent)

        b.btnVoy.setOnClickListener {
            // CLEAR_TOP with SINGLE_TOP reuses an existing WorkerHomeActivity in the task instead
            // of stacking a new copy on top.
            startActivity(Intent(this, WorkerHomeActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
            finish()
        }
        sonarFuerte()
    }

    // si ya estaba viva y entra otra alerta, reemplaza el contenido en vez de apilarse
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        pintar(intent)
        sonarFuerte()
    }

    private fun pintar(i: Intent) {
        // Falls back from plate to customer to a fixed label, so the main text is never blank.
        // orEmpty covers a missing extra and ifEmpty covers an empty one.
        b.tvPlate.text = i.getStringExtra(EXTRA_PLATE).orEmpty().ifEmpty {
            i.getStringExtra(EXTRA_CUSTOMER).orEmpty().ifEmpty { "Tu próximo carro" }
        }
        b.tvService.text = i.getStringExtra(EXTRA_SERVICE).orEmpty()
            .ifEmpty { i.getStringExtra(EXTRA_BODY).orEmpty() }
        val canal = i.getStringExtra(EXTRA_CHANNEL).orEmpty()
        // An empty channel hides the row instead of leaving a blank label on screen.
        b.tvChannel.text = if (canal.isEmpty()) "" else "Llévalo al $canal"
        b.tvChannel.visibility = if (canal.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun mostrarSobreLaPantallaBloqueada() {
        // API 27 and later use the activity methods, while older versions rely on the deprecated
        // window flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
            (getSystemService(KEYGUARD_SERVICE) as? KeyguardManager)
                ?.requestDismissKeyguard(this, null)
        } else {
            @Suppress("DEPRECATION")
            window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            )
        }
    }

    private fun sonarFuerte() {
        // Stopping first releases any player from an earlier alert, so a repeated alert does not
        // layer two sounds.
        pararTodo()
        try {
            val uri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
                ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)!!
            // The player is stored before it is configured, so the catch can release one that
            // failed halfway through setup.
            MediaPlayer().also { player = it }.apply {
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build(),
                )
                setDataSource(this@AssignmentAlertActivity, uri)
                isLooping = true
                prepare()
                start()
            }
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            // sin sonido disponible: el reproductor que no arrancó se libera
            player?.release()
            player = null
        }

        try {
            vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                (getSystemService(VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
            } else {
                @Suppress("DEPRECATION") getSystemService(VIBRATOR_SERVICE) as Vibrator
            }
            // Waits 0 ms, then vibrates 700 ms, pauses 400 ms, vibrates 700 ms and pauses 400 ms.
            // Repeat index 0 loops the whole pattern until cancel is called.
            vibrator?.vibrate(
                VibrationEffect.createWaveform(longArrayOf(0, 700, 400, 700, 400), 0),
            )
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {}
    }

    private fun pararTodo() {
        // Player and vibrator are guarded separately, so an exception from the player does not
        // keep the vibration running. Both fields are cleared either way.
        try { player?.apply { stop(); release() } } catch (e: CancellationException) { throw e } catch (_: Exception) {}
        player = null
        try { vibrator?.cancel() } catch (e: CancellationException) { throw e } catch (_: Exception) {}
        vibrator = null
    }

    /**
     * Silencing on pause means the alarm only sounds while the activity is in the foreground.
     */
    override fun onPause() { super.onPause(); pararTodo() }
    override fun onDestroy() { super.onDestroy(); pararTodo() }

    // al salir con "Atrás", la alarma se calla al instante
    override fun onBackPressed() {
        pararTodo()
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // las teclas de volumen controlan el volumen de la alarma
        setVolumeControlStream(AudioManager.STREAM_ALARM)
    }

    companion object {
        const val EXTRA_PLATE = "plate"
        const val EXTRA_SERVICE = "service"
        const val EXTRA_CHANNEL = "channel"
        const val EXTRA_CUSTOMER = "customer"
        const val EXTRA_BODY = "body"

        /**
         * Missing map keys become empty extras, which pintar treats the same as absent ones.
         * NEW_TASK allows launching from a non-activity context. CLEAR_TOP with SINGLE_TOP sends a
         * repeat alert to onNewIntent of the live instance.
         */
        fun intent(ctx: Context, data: Map<String, String>): Intent =
            Intent(ctx, AssignmentAlertActivity::class.java)
                .addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP,
                )
                .putExtra(EXTRA_PLATE, data["plate"].orEmpty())
                .putExtra(EXTRA_SERVICE, data["service"].orEmpty())
                .putExtra(EXTRA_CHANNEL, data["channel"].orEmpty())
                .putExtra(EXTRA_CUSTOMER, data["customer"].orEmpty())
                .putExtra(EXTRA_BODY, data["body"].orEmpty())
    }
}

// Sustituto de la cámara (CameraX) con su reconocimiento de texto: un dispositivo que aquí no hay.
// PreviewView es solo el recuadro negro de la vista previa; lo que "ve" la cámara lo entrega
// verTexto(), como texto ya reconocido, a la pantalla que esté escuchando.
package androidx.camera.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout

class PreviewView @JvmOverloads constructor(ctx: Context, attrs: AttributeSet? = null) : FrameLayout(ctx, attrs) {

    /** Recibe cada texto reconocido; null deja de escuchar. */
    fun alReconocerTexto(oyente: ((String) -> Unit)?) {
        Companion.oyente = oyente
    }

    companion object {
        private var oyente: ((String) -> Unit)? = null

        /** Lo que la cámara tiene delante, ya reconocido como texto. */
        @JvmStatic
        fun verTexto(texto: String) {
            Handler(Looper.getMainLooper()).post { oyente?.invoke(texto) }
        }
    }
}

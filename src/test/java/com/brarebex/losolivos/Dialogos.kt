package com.brarebex.losolivos

import android.widget.TextView
import androidx.appcompat.app.AlertDialog

/** Título de un diálogo de Material ya mostrado. */
fun shadowTitle(d: AlertDialog): String =
    d.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString().orEmpty()

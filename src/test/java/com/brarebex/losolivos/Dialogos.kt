package com.brarebex.losolivos

import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog

/** Título de un diálogo de Material ya mostrado. */
fun shadowTitle(d: AlertDialog): String =
    d.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString().orEmpty()

/** Espera el diálogo cuyo título contiene [titulo]. */
fun ConServidor.dialogo(titulo: String): AlertDialog {
    esperar { (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { it.isShowing && titulo in shadowTitle(it) } == true }
    return ShadowDialog.getLatestDialog() as AlertDialog
}

/** Toca la opción de la lista que contiene [texto]. */
fun AlertDialog.elegir(texto: String) {
    val a = listView.adapter
    listView.performItemClick(null, (0 until a.count).first { texto in a.getItem(it).toString() }, 0)
}

fun AlertDialog.pulsar(boton: Int) = getButton(boton).performClick()

/** La tarjeta (TextView) de [ll] que muestra [texto], o null. */
fun tarjeta(ll: ViewGroup, texto: String): TextView? =
    (0 until ll.childCount).map { ll.getChildAt(it) }.filterIsInstance<TextView>().firstOrNull { texto in it.text }

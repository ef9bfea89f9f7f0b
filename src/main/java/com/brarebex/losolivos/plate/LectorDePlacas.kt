package com.brarebex.losolivos.plate

/**
 * Cerebro del OCR de placas — pura lógica de texto.
 *
 * El reconocimiento de texto NO lee placas de buena gana; lee un cartón granulado, de
 * lejos y de lado. Por eso esta capa existe: filtra el ruido del cartón ("REPÚBLICA",
 * "TRANSPORTE"…), decide qué texto parece una placa, vota entre muchas lecturas de la
 * misma placa y, si tiene la lista de placas conocidas, corrige un error de una letra/número.
 */
object LectorDePlacas {

    /** Palabras propias de CUALQUIER cartón que NO son la placa. */
    private val ruido = setOf(
        "REPUBLICA", "BOLIVARIANA", "DE", "VENEZUELA",
        "TRANSPORTE", "TERRESTRE", "INTT",
        "GOB", "VE",
        "AUTO", "MOTOR", "MOTORS", "TAXI", "CARGA",
    )

    /** El OCR confunde estos pares; se comparan con esta equivalencia. */
    private val equivalentes = mapOf(
        '0' to 'O',
        '1' to 'I',
        '5' to 'S',
        '8' to 'B',
        '2' to 'Z',
        '6' to 'G',
    )

    /** Solo letras A-Z y dígitos, en mayúsculas. */
    fun limpiar(texto: String): String = texto.uppercase().replace("[^A-Z0-9]".toRegex(), "")

    /** Forma canónica para comparar: confunde lo que el OCR confunde (O/0, I/1, S/5…). */
    fun formaComparable(placa: String): String =
        limpiar(placa).map { equivalentes[it] ?: it }.joinToString("")

    /** ¿Este fragmento PUEDE ser una placa? 6-7 chars, letra inicial, poco ruido. */
    fun pareceUnaPlaca(candidato: String): Boolean {
        val t = limpiar(candidato)
        // rechazos rápidos: ni intentes las palabras prohibidas
        if (t.length !in 6..7) return false
        if (ruido.contains(t)) return false
        if (!t[0].isLetter()) return false
        // "AB123CD" has 4 letters and 3 digits, so it passes. "ABCDEF1" has one digit, so it
        // fails.
        val letras = t.count { it.isLetter() }
        val números = t.count { it.isDigit() }
        // Exigimos el mínimo de variedad para no tragarnos palabras genéricas cortas.
        return letras >= 2 && números >= 2
    }

    /**
     * Todos los fragmentos del texto reconocido que parecen placas, ya limpios.
     */
    fun candidatos(textoReconocido: String): List<String> {
        // If the OCR splits a plate with a space, it becomes two fragments, and each one fails the
        // length check. Order is kept, and duplicates stay.
        return textoReconocido
            .split("\\s+".toRegex())
            .map { limpiar(it) }
            .filter { pareceUnaPlaca(it) }
    }

    /**
     * Voto sobre varias lecturas del mismo cartón en vivo. Devuelve la placa solo si la
     * misma forma se vio al menos [minimoVotos] veces (defensa contra leer de más); entre
     * sus spellings manda el más frecuente.
     */
    fun masVotada(lecturas: List<String>, minimoVotos: Int = 3): String? {
        if (lecturas.isEmpty()) return null
        // agrupar por forma canónica
        val grupos = lecturas.filter { pareceUnaPlaca(it) }.groupBy { formaComparable(it) }
        // el grupo con más votos
        val (_, votos) = grupos.maxByOrNull { it.value.size } ?: return null
        // The threshold counts the whole group across spellings: "AB12CD" twice plus "A812CD" once
        // share the form "ABIZCD", which gives 3 votes and returns "AB12CD". On a tie between
        // groups, the first one seen wins.
        if (votos.size < minimoVotos) return null
        // dentro del grupo ganador, el spelling exacto más frecuente
        return votos.groupingBy { limpiar(it) }.eachCount().maxByOrNull { it.value }?.key
    }

    /**
     * Corrige un error de UN solo carácter contra la lista de placas conocidas.
     * Primero empata por forma canónica (absorbe reemplazos como O/0); si no, admite
     * UNA diferencia. null si no hay corrección segura.
     */
    fun corregirConLasConocidas(leida: String, conocidas: List<String>): String? {
        val objetivo = formaComparable(leida)
        if (objetivo.isEmpty()) return null

        // 1. empate exacto por forma canónica → la placa correcta, escrita como se guardó
        conocidas.firstOrNull { formaComparable(it) == objetivo }?.let { return it }

        // 2. una sola diferencia real de caracteres (sin contar equivalencias ya cubiertas)
        val candidatas = conocidas.filter { conocida ->
            val c = formaComparable(conocida)
            // Lengths must match, so a dropped or extra character is never corrected. For example,
            // a reading of "ABC128" against a known "ABC123" compares "ABCIZB" with "ABCIZ3": one
            // difference.
            c.length == objetivo.length &&
                c.zip(objetivo).count { (a, b) -> a != b } == 1
        }
        // If two known plates are each one character away, the match is ambiguous and nothing is
        // returned.
        return if (candidatas.size == 1) candidatas.first() else null
    }
}

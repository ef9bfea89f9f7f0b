package com.brarebex.losolivos.ui

import com.brarebex.losolivos.data.OdooClient
import java.util.concurrent.CancellationException

/** Load the models of a brand into the model dropdown; on failure only the empty option is offered. */
suspend fun NewAffiliationActivity.loadModels(brandId: Int) {
    try {
        val models = OdooClient.getModels(brandId)
        // The none option always comes first, so the dropdown is never empty, even with no models.
        bindDropdown(b.acModel, listOf(none) + models, onPicked = modelPickedHandler())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        bindDropdown(b.acModel, listOf(none), onPicked = modelLoadFailedHandler())
    }
}

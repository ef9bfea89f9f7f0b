/*
 * Signs up a vehicle affiliation: the operator either picks an existing customer found by search
 * or types a new customer's details, then picks the vehicle type, usage, brand, model, plan and
 * payment method, may take a photo, and saves. The dropdowns are wired through bindDropdown, whose
 * callbacks write the selected fields that save() later reads and validates. Rates, brands, models
 * and plans come from OdooClient in lifecycleScope coroutines. The customer, name, plan and model
 * loads keep their Job, so a newer request cancels an older one before it can overwrite the
 * screen. The total fills itself from a picked plan until the operator focuses it.
 */
package com.brarebex.losolivos.ui

import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.brarebex.losolivos.R
import com.brarebex.losolivos.data.CustomerHit
import com.brarebex.losolivos.data.IdName
import com.brarebex.losolivos.data.ImageUtils
import com.brarebex.losolivos.data.OdooClient
import com.brarebex.losolivos.data.Option
import com.brarebex.losolivos.data.PAYMENT_METHODS
import com.brarebex.losolivos.data.Plan
import com.brarebex.losolivos.data.Rates
import com.brarebex.losolivos.data.USAGE_TYPES
import com.brarebex.losolivos.data.VEHICLE_TYPES
import com.brarebex.losolivos.databinding.ActivityNewAffiliationBinding
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputEditText
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.brarebex.losolivos.ui.loadModels as cargarModelos

class NewAffiliationActivity : AppCompatActivity() {

    /**
     * Set in onCreate before any listener or load touches it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var b: ActivityNewAffiliationBinding

    /**
     * Null until getRates succeeds, and it stays null after a failure; refreshBs then shows only
     * the payment method.
     */
    private var rates: Rates? = null
    /**
     * Target file for the camera. It is kept across recreation through onSaveInstanceState so
     * onPhotoTaken can still find it, and it is deleted once its photo has been encoded.
     */
    private var photoFile: File? = null
    /**
     * Each of these jobs is cancelled before its replacement is launched, so only the latest
     * customer search, plan load or model load can update the screen.
     */
    private var searchJob: Job? = null
    private var plansJob: Job? = null
    private var modelsJob: Job? = null

    // Cliente existente elegido en la búsqueda (null = cliente nuevo o aún no elegido)
    private var chosenCustomer: CustomerHit? = null

    // Selecciones
    val none = IdName(0, "— Sin especificar —")
    private var selectedType: Option? = null
    /**
     * Starts at the first usage type, which the preselected dropdown in onCreate also assigns.
     */
    internal var selectedUsage: Option = USAGE_TYPES[0]
    private var selectedMethod: Option = PAYMENT_METHODS[0]
    /**
     * none (id 0) stands for an unspecified brand or model; save() turns any id of 0 or below into
     * null.
     */
    private var selectedBrand: IdName = none
    private var selectedModel: IdName = none
    /**
     * Null until a plan is picked. It is cleared when a plan list for a new vehicle type arrives,
     * and save() stops with a toast while it is null.
     */
    var selectedPlan: Plan? = null

    // Se marca en cuanto el operador pone el foco en el total.
    var amountEdited = false
    /**
     * Base64 of the last photo that encoded successfully; it stays null if no photo was taken or
     * every encode failed.
     */
    internal var vehicleImageB64: String? = null

    // Búsqueda de clientes
    private var nameSearchJob: Job? = null
    /**
     * Rendered as the result rows when tvNameMatches is tapped.
     */
    var nameHits: List<CustomerHit> = emptyList()
    /**
     * Emptied when the search text drops below two characters or when the customer is cleared with
     * the button.
     */
    var customerHits: List<CustomerHit> = emptyList()

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity starts. The callback only continues when the camera reports that it
     * saved a picture.
     */
    private val takePicture: ActivityResultLauncher<Uri> =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { ok ->
            if (ok) onPhotoTaken()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the dropdowns are bound, because preselecting the vehicle type already
        // starts a plans request.
        OdooClient.init(this)
        // Si la pantalla se recreó mientras la cámara estaba abierta, la foto llega a este archivo.
        photoFile = savedInstanceState?.getString("photo_file")?.let(::File)
        b = ActivityNewAffiliationBinding.inflate(layoutInflater)
        setContentView(b.root)

        b.toolbar.setNavigationOnClickListener { finish() }

        // With preselect 0, onPicked runs right away, so plans for the first vehicle type start
        // loading on open.
        bindDropdown(b.acVehicleType, VEHICLE_TYPES, preselect = 0) {
            selectedType = it
            loadPlans(it.value)
        }
        bindDropdown(b.acUsage, USAGE_TYPES, preselect = 0) { selectedUsage = it }
        // Because of preselect 0, this calls refreshBs once at startup while rates is still null,
        // so the label first reads only the payment method.
        bindDropdown(b.acPayMethod, PAYMENT_METHODS, preselect = 0) {
            selectedMethod = it
            refreshBs()
        }
        // Brand and model start with only the none option and a blank field until the catalogs
        // arrive.
        bindDropdown(b.acBrand, listOf(none)) {}
        bindDropdown(b.acModel, listOf(none)) {}
        loadBrands()

        // Total manual: al enfocarlo queda marcado como editado.
        b.etAmount.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) amountEdited = true
        }
        // Every change to the total, whether typed or filled in from a plan, recalculates the Bs
        // label.
        b.etAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                refreshBs()
            }
        })
        b.btnPhoto.setOnClickListener { launchCamera() }
        b.btnSave.setOnClickListener { save() }

        bindCustomerSearch()
        // A single attempt, started last; until it succeeds the label shows no Bs equivalent.
        loadRates()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the camera target path is stored, so a picture delivered after recreation can still
        // be found.
        outState.putString("photo_file", photoFile?.path)
    }

    // -------------------- Búsqueda de clientes (antes de afiliar) --------------------

    /**
     * Busca si el cliente ya estaba registrado; si se elige uno, se usan los datos de su ficha.
     */
    private fun bindCustomerSearch() {
        b.acCustomerSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Example: typing "a" clears customerHits and launches nothing, while "ab" cancels
                // any earlier search and starts a new one.
                val q = s?.toString()?.trim().orEmpty()
                // Si ya había uno elegido y el texto cambió, se libera la elección.
                if (chosenCustomer != null) {
                    // chooseCustomer assigns chosenCustomer before writing the name into this
                    // field, so the echo of that write returns here and keeps the choice. Any
                    // other edit frees it.
                    if (q == chosenCustomer?.name) return
                    clearChosenCustomer()
                }
                searchJob?.cancel()
                if (q.length < 2) {
                    customerHits = emptyList()
                    return
                }
                searchJob = lifecycleScope.launch { runCustomerSearch(q) }
            }
        })
        // The name search needs three trimmed characters and is suppressed while a customer is
        // chosen. That also hides the matches link when chooseCustomer fills etName.
        b.etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val q = s?.toString()?.trim().orEmpty()
                nameSearchJob?.cancel()
                if (chosenCustomer != null || q.length < 3) { b.tvNameMatches.visibility = View.GONE; return }
                nameSearchJob = lifecycleScope.launch { runNameSearch(q) }
            }
        })
        b.tvNameMatches.setOnClickListener { pintarResultados(nameHits) }

        b.btnCustomerClear.setOnClickListener {
            // chosenCustomer is nulled first, so the setText below does not reach
            // clearChosenCustomer through the search watcher; the empty text then only empties
            // customerHits.
            chosenCustomer = null
            customerHits = emptyList()
            b.acCustomerSearch.setText("")
            b.tvCustomerChosen.visibility = View.GONE
            b.btnCustomerClear.visibility = View.GONE
            b.llCustomerResults.visibility = View.GONE
            b.tvCustomerFieldsLabel.text = "…o escribe sus datos, si es cliente nuevo:"
            b.llCustomerFields.visibility = View.VISIBLE
            b.etName.setText("")
            b.etPhone.setText("")
            b.etCedula.setText("")
            bloquearDatosDelCliente(false)
        }
    }

    /**
     * Rebuilds the rows from scratch on every call. Example subtitle: with phone and cedula blank
     * and plates [ABC1, XYZ2] it reads "ABC1, XYZ2"; with everything blank the fallback text is
     * shown.
     */
    fun pintarResultados(hits: List<CustomerHit>) {
        b.llCustomerResults.removeAllViews()
        if (hits.isEmpty()) {
            b.llCustomerResults.visibility = View.GONE
            toast("Ningún cliente con ese nombre. Puedes escribir sus datos abajo.")
            return
        }
        for (r in hits) {
            val row = layoutInflater.inflate(R.layout.item_client_search, b.llCustomerResults, false)
            row.findViewById<TextView>(R.id.tvName).text = r.name
            val sub = listOf(r.phone.ifBlank { r.cedula }, r.plates.joinToString(", "))
                .filter { it.isNotBlank() }.joinToString(" · ")
            row.findViewById<TextView>(R.id.tvPhone).text = sub.ifBlank { "sin teléfono ni vehículos" }
            row.setOnClickListener { chooseCustomer(r) }
            b.llCustomerResults.addView(row)
        }
        b.llCustomerResults.visibility = View.VISIBLE
    }

    /**
     * Same reset as the clear button, except that the search text and customerHits are left as
     * they are. Emptying etName also makes the name watcher hide the matches link.
     */
    private fun clearChosenCustomer() {
        chosenCustomer = null
        b.llCustomerResults.visibility = View.GONE
        b.tvCustomerChosen.visibility = View.GONE
        b.btnCustomerClear.visibility = View.GONE
        b.tvCustomerFieldsLabel.text = "…o escribe sus datos, si es cliente nuevo:"
        b.llCustomerFields.visibility = View.VISIBLE
        b.etName.setText("")
        b.etPhone.setText("")
        b.etCedula.setText("")
        bloquearDatosDelCliente(false)
    }

    private fun chooseCustomer(c: CustomerHit) {
        // Assigned before the setText below so the search watcher sees the name and keeps the
        // choice.
        chosenCustomer = c
        // Una búsqueda pendiente ya no debe volver a pintar resultados sobre el elegido.
        searchJob?.cancel()
        b.tvNameMatches.visibility = View.GONE
        b.llCustomerResults.visibility = View.GONE
        b.acCustomerSearch.setText(c.name)
        val autos = if (c.plates.isEmpty()) "todavía sin carros registrados"
            else "ya tiene ${c.plates.joinToString(", ")}"
        b.tvCustomerChosen.text = "Cliente de siempre — $autos"
        b.tvCustomerChosen.visibility = View.VISIBLE
        b.btnCustomerClear.visibility = View.VISIBLE

        // Su ficha ya existe: se muestran sus datos, bloqueados para no editarlos desde aquí.
        b.tvCustomerFieldsLabel.text = "Datos de su ficha:"
        b.llCustomerFields.visibility = View.VISIBLE
        b.etName.setText(c.name)
        b.etPhone.setText(c.phone)
        b.etCedula.setText(c.cedula)
        // The fields are locked after filling them; save() still reads their values.
        bloquearDatosDelCliente(true)
    }

    /** Cliente elegido → sus datos no se editan por aquí. */
    private fun bloquearDatosDelCliente(bloqueado: Boolean) {
        // Only the three customer fields are locked; plate, color and the vehicle dropdowns stay
        // editable.
        listOf<TextInputEditText>(b.etName, b.etPhone, b.etCedula).forEach {
            it.isEnabled = !bloqueado
        }
    }

    // -------------------- Tasas --------------------

    private fun loadRates() {
        lifecycleScope.launch {
            try {
                rates = OdooClient.getRates()
                refreshBs()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // No retry happens here; later calls to refreshBs keep omitting the Bs equivalent.
                rates = null // sin tasas no se muestra el equivalente en Bs
            }
        }
    }

    private fun refreshBs() {
        // An empty or non-numeric total counts as 0.0. For example, "12.5" passes 12.5 to bsLabel
        // and "abc" passes 0.0.
        val total = b.etAmount.text?.toString()?.toDoubleOrNull() ?: 0.0
        val bs = rates?.bsLabel(total).orEmpty()
        b.tvBs.text = if (bs.isNotEmpty()) "Equivalente: $bs  ·  ${selectedMethod.label}"
                      else "Pago: ${selectedMethod.label}"
    }

    // -------------------- Foto --------------------

    private fun launchCamera() {
        try {
            // A fresh timestamped file under cache/photos is used for each shot. photoFile is set
            // before launching so onPhotoTaken, even after recreation, can locate it.
            val dir = File(cacheDir, "photos").apply { mkdirs() }
            val file = File(dir, "veh_${System.currentTimeMillis()}.jpg")
            photoFile = file
            // getUriForFile throws IllegalArgumentException if no FileProvider with this authority
            // covers the directory, and that error ends in the toast below.
            val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
            takePicture.launch(uri)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Toast.makeText(this, "No se pudo abrir la cámara: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }

    private fun onPhotoTaken() {
        // Nothing happens if the path was lost.
        val file = photoFile ?: return
        lifecycleScope.launch {
            // Encoding runs on the IO dispatcher; a null result means the file could not be turned
            // into Base64.
            val b64 = withContext(Dispatchers.IO) { ImageUtils.fileToBase64(file) }
            if (b64 == null) {
                toast("No se pudo procesar la foto")
                return@launch
            }
            vehicleImageB64 = b64
            b.imgPhoto.setImageBitmap(ImageUtils.base64ToBitmap(b64))
            b.imgPhoto.visibility = View.VISIBLE
            b.btnPhoto.text = "Cambiar foto"
            // The file is deleted only after a successful encode; after a failure it stays in the
            // cache.
            file.delete()
        }
    }

    // -------------------- Catálogos --------------------

    internal fun <T> bindDropdown(
        view: MaterialAutoCompleteTextView,
        items: List<T>,
        preselect: Int = -1,
        onPicked: (T) -> Unit,
    ) {
        // ArrayAdapter displays each item's toString, which is also the text written on
        // preselection.
        view.setAdapter(ArrayAdapter(this, android.R.layout.simple_list_item_1, items))
        view.setOnItemClickListener { _, _, pos, _ -> onPicked(items[pos]) }
        // With the default of -1 the field is left blank and onPicked is not called, so no
        // selection exists until the operator picks one.
        if (preselect in items.indices) {
            // The false argument keeps the text change from filtering the list and opening the
            // dropdown.
            view.setText(items[preselect].toString(), false)
            onPicked(items[preselect])
        } else {
            view.setText("", false)
        }
    }

    private fun loadBrands() {
        lifecycleScope.launch {
            try {
                // none is prepended so the brand can stay unspecified.
                val brands = listOf(none) + OdooClient.getBrands()
                bindDropdown(b.acBrand, brands) { brand ->
                    selectedBrand = brand
                    // Changing the brand resets the model, so a model from the previous brand is
                    // never saved, nor its models if they answer late.
                    selectedModel = none
                    modelsJob?.cancel()
                    // A real brand (id > 0) loads its models in a tracked job. Choosing none
                    // resets the model list to just none.
                    if (brand.id > 0) modelsJob = lifecycleScope.launch { cargarModelos(brand.id) }
                    else bindDropdown(b.acModel, listOf(none)) {}
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Toast.makeText(this@NewAffiliationActivity, e.message ?: "Error cargando marcas", Toast.LENGTH_LONG).show()
            }
        }
    }

    fun loadModels(brandId: Int) {
        lifecycleScope.launch {
            try {
                val models = listOf(none) + OdooClient.getModels(brandId)
                // Again none comes first and nothing is preselected. On an error only a toast
                // appears, and the previous model list stays bound.
                bindDropdown(b.acModel, models) { selectedModel = it }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                toast(e.message ?: "Error cargando modelos")
            }
        }
    }

    private fun loadPlans(vehicleType: String) {
        // The finally block below hides it after success, failure or cancellation.
        b.progress.visibility = View.VISIBLE
        // Los planes del tipo anterior ya no sirven: si aún no llegaron, no deben pisar a estos.
        plansJob?.cancel()
        plansJob = lifecycleScope.launch {
            try {
                val plans = OdooClient.getPlans(vehicleType)
                // Cleared only once the new list arrives. The plan field is then left blank, with
                // no preselection, until a plan is picked.
                selectedPlan = null
                bindDropdown(b.acPlan, plans) { plan ->
                    selectedPlan = plan
                    // Fills the total from the plan price unless the operator has focused the
                    // total; for example, a price of 30.0 is written as "30".
                    if (!amountEdited) b.etAmount.setText(trimNum(plan.price))
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                toast(e.message ?: "Error cargando planes")
            } finally {
                b.progress.visibility = View.GONE
            }
        }
    }

    /**
     * Drops a zero fraction: 30.0 becomes "30" and 30.5 stays "30.5".
     */
    fun trimNum(d: Double) = if (d == d.toLong().toDouble()) d.toLong().toString() else d.toString()

    // -------------------- Guardar --------------------

    private fun save() {
        // Every field is read at tap time. A brand or model of none becomes null, and a blank or
        // non-numeric total becomes 0.0.
        val name = b.etName.text?.toString()?.trim().orEmpty()
        val phone = b.etPhone.text?.toString()?.trim().orEmpty()
        val cedula = b.etCedula.text?.toString()?.trim().orEmpty()
        val plate = b.etPlate.text?.toString()?.trim().orEmpty()
        val vehicleType = selectedType?.value
        val brandId = selectedBrand.id.takeIf { it > 0 }
        val modelId = selectedModel.id.takeIf { it > 0 }
        val color = b.etColor.text?.toString()?.trim().orEmpty()
        val total = b.etAmount.text?.toString()?.toDoubleOrNull() ?: 0.0
        val payMethod = selectedMethod.value

        // Con cliente elegido ya hay nombre de sobra; sin él, se pide al menos un nombre.
        val chosen = chosenCustomer
        // The checks run in this order and stop at the first failure with a toast. Phone, cedula,
        // color, brand and model are optional.
        if (chosen == null && name.isEmpty()) return toast("Busca al cliente o escribe su nombre")
        if (plate.isEmpty()) return toast("Falta la placa")
        if (vehicleType == null) return toast("Selecciona el tipo de vehículo")
        val plan = selectedPlan ?: return toast("Selecciona un plan")

        // The save button stays disabled from here until setLoading(false) is called.
        setLoading(true)
        // chosen is passed even when null, together with the raw form values.
        save(chosen, name, phone, cedula, plate, vehicleType, brandId, modelId, plan, total, payMethod, color)
    }

    /**
     * Performs the same assignment as the onPicked that loadModels hands to bindDropdown.
     */
    internal fun modelPickedHandler(): (IdName) -> Unit = { selectedModel = it }

    /** Tras fallar la carga de modelos solo queda "sin especificar". */
    internal fun modelLoadFailedHandler(): (IdName) -> Unit = { selectedModel = none }

    fun setLoading(loading: Boolean) {
        // This is the same progress bar that loadPlans shows and hides.
        b.progress.visibility = if (loading) View.VISIBLE else View.GONE
        b.btnSave.isEnabled = !loading
    }

    /**
     * Returns Unit, so save() can write return toast(...) to show the message and leave in one
     * step.
     */
    private fun toast(m: String) = Toast.makeText(this, m, Toast.LENGTH_SHORT).show()
}

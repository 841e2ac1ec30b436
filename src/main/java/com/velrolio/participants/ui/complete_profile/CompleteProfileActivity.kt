/*
 * Lets a participant fill in a phone number, a pseudo and an optional picture, and submits them
 * through the view model's login request, or skips with blank values. onCreate must set up the
 * binding and loadingUtils before any click, because saveProfile reads both. A picked picture
 * flows from openImagePicker through pickImageLauncher and onPickerResult into
 * loadImageFromIntent. There it is stored in selectedBitmap and shown, and saveProfile reads it
 * later. A successful submit opens the alert or home screen, depending on
 * SaferLibrary.directToAlert.
 */
package com.velrolio.participants.ui.complete_profile

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.WindowManager
import android.widget.ImageView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.network.Resource
import app.network2.ParticipantDetails
import app.network2.ParticipantRequest
import app.prefs.Prefs
import app.prefs.ProgressNotifier
import app.prefs.SaferEventDialog
import app.safer.Navigation
import app.ui.binding.CompleteProfileBinding
import app.viewmodel.UserViewModel
import com.velrolio.participants.R
import com.velrolio.participants.SaferLibrary
import org.koin.androidx.viewmodel.ext.android.viewModel

class CompleteProfileActivity : AppCompatActivity() {

    private lateinit var activityCompleteProfileBinding: CompleteProfileBinding
    private val userViewModel: UserViewModel by viewModel()
    /**
     * Stays null until a picture decodes, in which case saveProfile sends a null image;
     * showSelectedImage assumes it has already been set.
     */
    private var selectedBitmap: Bitmap? = null
    /**
     * Read once when the activity instance is constructed, so both submit paths send the same
     * value.
     */
    private val eventId = Prefs.eventId
    private lateinit var loadingUtils: ProgressNotifier
    /**
     * Registered at construction, since the Activity Result API requires registration before the
     * activity starts; results are delivered to onPickerResult.
     */
    private val pickImageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onPickerResult)

    private fun saveProfile() {
        loadingUtils.showProgress("Enregistrement en cours")
        // Converted to a data URL string only when a picture was picked; otherwise null is sent.
        val base64EncodedImage = selectedBitmap?.let { SaferEventDialog.toDataUrl(it) }
        userViewModel
            .login(
                ParticipantRequest(ParticipantDetails(activityCompleteProfileBinding.phone.text.toString(), eventId, base64EncodedImage, activityCompleteProfileBinding.pseudo.text.toString()))
            )
            .observe(this) { response ->
                when (response.status) {
                    // LOADING is ignored; an ERROR closes the progress and shows its message, so
                    // the user can submit again.
                    Resource.Status.SUCCESS -> {
                        loadingUtils.showResult(true, "Enregistrement effectué")
                        // The library flag decides whether the user lands straight on the alert
                        // screen instead of home.
                        if (SaferLibrary.directToAlert) {
                            Navigation.openAlertLevel(this)
                        } else {
                            Navigation.openNavigationEngine(this)
                        }
                    }

                    Resource.Status.ERROR -> loadingUtils.showResult(false, response.message)

                    else -> Unit
                }
            }
    }

    private fun skipProfile() {
        userViewModel
            .login(
                ParticipantRequest(ParticipantDetails("", eventId, "", ""))
            )
            .observe(this) { response ->
                when (response.status) {
                    Resource.Status.SUCCESS -> {
                        Navigation.openNavigationEngine(this)
                    }

                    else -> Unit
                }
            }
    }

    private fun openImagePicker() {
        pickImageLauncher
            .launch(
                Intent(Intent.ACTION_PICK).apply {
                    type = "image/*"
                }
            )
    }

    /**
     * A null intent or an intent without a URI leaves the current picture unchanged.
     */
    fun loadImageFromIntent(data: Intent?) {
        data?.data?.let { imageUri ->
            try {
                // API levels below 28 lack ImageDecoder, so the older MediaStore call is used
                // there.
                val mutableBitmap: Bitmap = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    MediaStore.Images.Media.getBitmap(this.contentResolver, imageUri)
                } else {
                    val source = ImageDecoder.createSource(this.contentResolver, imageUri)
                    ImageDecoder.decodeBitmap(source)
                }
                // Copies to an immutable ARGB_8888 bitmap, so later processing gets that config
                // whatever the decoder returned.
                selectedBitmap = mutableBitmap.copy(Bitmap.Config.ARGB_8888, false)
                showSelectedImage()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityCompleteProfileBinding = CompleteProfileBinding.inflate(layoutInflater)
        setContentView(activityCompleteProfileBinding.root)
        supportActionBar?.hide()
        SaferEventDialog.setWindowFlags(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true)
        loadingUtils = ProgressNotifier(this)
        activityCompleteProfileBinding.validate.setOnClickListener { saveProfile() }
        activityCompleteProfileBinding.skipStep.setOnClickListener { skipProfile() }
        activityCompleteProfileBinding.addProfileImage.setOnClickListener { openImagePicker() }
    }

    private fun showSelectedImage() {
        findViewById<ImageView>(R.id.profile_image).apply {
            // The add_picture drawable is decoded on every call and passed with the selection to
            // maskBitmap.
            val image = BitmapFactory.decodeResource(this@CompleteProfileActivity.resources, R.drawable.add_picture)
            setImageBitmap(SaferEventDialog.maskBitmap(selectedBitmap!!, image))
            scaleType = ImageView.ScaleType.CENTER
        }
    }

    private fun onPickerResult(result: ActivityResult) {
        // Cancelled or failed picks are ignored.
        if (result.resultCode == Activity.RESULT_OK) {
            loadImageFromIntent(result.data)
        }
    }
}

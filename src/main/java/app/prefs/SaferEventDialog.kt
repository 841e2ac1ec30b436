/*
 * Shows a blocking dialog that explains why the Safer service cannot be used right now, and also
 * provides bitmap and window helpers. observeEvent fetches a SaferEvent LiveData from
 * EventViewModel, keeps it in the companion's shared field and calls showEventDialog for every
 * value it emits. showEventDialog parses the event's start and end times, then picks one message
 * by checking, in order, a NOWATCH status, a start still ahead, an end already passed and a CLOSE
 * status. maskBitmap cuts an image to a mask's shape with scaleToWidth or scaleToHeight, and
 * toDataUrl turns a bitmap into a JPEG data URL.
 */
package app.prefs

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.Base64
import android.view.View
import android.view.Window
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.models.DaySchedule
import app.safer.Navigation
import app.safer.ZoneStatus
import app.safer.fromCode
import app.viewmodel.EventViewModel
import com.velrolio.participants.App
import com.velrolio.participants.models.SaferEvent
import java.io.ByteArrayOutputStream
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class SaferEventDialog {
    companion object DialogHelper {
        private lateinit var saferEvent: LiveData<SaferEvent>

        /**
         * The light flag replaces every other systemUiVisibility flag instead of adding to them.
         * `on` ORs bits into the window's layout flags, and otherwise clears exactly those bits.
         * The status bar turns transparent in both cases.
         */
        fun setWindowFlags(window: Window, bits: Int, light: Boolean = false, on: Boolean = false) {
            if (light) {
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            window.statusBarColor = Color.TRANSPARENT
            val winParams = window.attributes
            if (on)
                winParams.flags = winParams.flags or bits
            else winParams.flags = winParams.flags and bits.inv()
            window.attributes = winParams
        }

        fun maskBitmap(original: Bitmap, mask: Bitmap): Bitmap {
            //Scale the original so that it covers the mask size

            // Compares the aspect ratios as fractions: an original wider than the mask is scaled to
            // the mask's height, any other to its width.
            val base = if (original.width.toFloat() / original.height > mask.width.toFloat() / mask.height) {
                scaleToHeight(original, mask.height)
            } else {
                scaleToWidth(original, mask.width)
            }

            // The result has the mask's size and the scaled base is drawn at the origin, so any
            // overflow past the right or bottom edge is cropped. For example, a 400x200 original
            // with a 100x100 mask scales to 200x100, and its left 100 columns are kept.
            val result = Bitmap.createBitmap(mask.width, mask.height, Bitmap.Config.ARGB_8888)

            val canvas = Canvas(result)

            val paint = Paint(Paint.ANTI_ALIAS_FLAG)

            // DST_IN keeps the already drawn base only where the mask has alpha, scaled by that
            // alpha, so transparent mask areas become transparent in the result.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)

            canvas.drawBitmap(base, 0F, 0F, null)
            canvas.drawBitmap(mask, 0F, 0F, paint)
            paint.xfermode = null
            return result
        }

        fun scaleToWidth(b: Bitmap, width: Int): Bitmap {
            // Keeps the aspect ratio, and the new height is truncated by toInt. For example, a
            // 333x200 bitmap scaled to width 100 gives a factor of about 0.3003 and a height of
            // 60.
            val scale = width.toFloat() / b.width
            return Bitmap.createScaledBitmap(b, width, (b.height * scale).toInt(), true)
        }

        fun scaleToHeight(b: Bitmap, height: Int): Bitmap {
            // Mirrors scaleToWidth, with the width truncated instead.
            val scale = height.toFloat() / b.height
            return Bitmap.createScaledBitmap(b, (b.width * scale).toInt(), height, true)
        }

        fun toDataUrl(bm: Bitmap): String? {
            val byteArrayOutputStream = ByteArrayOutputStream()
            // JPEG at quality 20 gives small, lossy output, and JPEG keeps no alpha, so a masked
            // bitmap loses its transparency here.
            bm.compress(Bitmap.CompressFormat.JPEG, 20, byteArrayOutputStream)
            val byteArray: ByteArray = byteArrayOutputStream.toByteArray()
            // Base64.DEFAULT wraps the encoded text with line breaks, and those stay inside the
            // returned URL.
            val dataUrl: String = Base64.encodeToString(byteArray, Base64.DEFAULT)
            return "data:image/jpeg;base64,$dataUrl"
        }

        fun observeEvent(eventId: Int, lifecycleOwner: LifecycleOwner, context: Context, eventViewModel: EventViewModel) {
            // Each call replaces the shared field. Every value the LiveData emits while the owner
            // is active, including later updates, opens a new dialog.
            saferEvent = eventViewModel.getEvent(eventId)
            saferEvent.observe(lifecycleOwner, Observer { event ->
                showEventDialog(context, event)
            })
        }

        private fun showEventDialog(
            ctx: Context,
            event: SaferEvent,
        ) {
            // The pattern expects milliseconds and a zone name. LocalDateTime drops the zone, so
            // the times are compared with the device's local clock as written. Both parses run
            // before any branch, so a malformed date throws even for a NOWATCH event.
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSz")
            val dateStart = LocalDateTime.parse(event.startsAt, formatter)
            val dateEnd = LocalDateTime.parse(event.endsAt, formatter)

            // A null status is passed to fromCode as an empty string.
            val status = event.openingStatus ?: ""
            var dialog: AlertDialog

            // Only the first matching branch runs, and when none matches no dialog appears. For
            // example, a CLOSE status before the start date shows the start and end dates instead
            // of opening hours.
            when {
                //display the closing message if the service is exceptionally closed
                fromCode(status) == ZoneStatus.NOWATCH -> {
                    dialog = AlertDialog.Builder(
                        ctx
                    ).create()
                    // Outside taps are ignored, but the back key can still cancel the dialog
                    // without running the OK handler.
                    dialog.setCanceledOnTouchOutside(false)
                    val msg = event.exceptionalClosingMessage
                        ?: "Fermeture exceptionnelle du service Safer. \nA très bientôt !"
                    dialog.setMessage(msg)

                    // The OK handler sets App.debugMode to true, then either opens the welcome
                    // screen and dismisses, or dismisses and closes the SDK when App.useRctEnv is
                    // set. All four branches use this same handler.
                    dialog.setButton(
                        DialogInterface.BUTTON_NEUTRAL, "OK", fun(di: DialogInterface, _: Int) {
                            App.debugMode = true
                            if(!App.useRctEnv){
                                Navigation.openWelcome(ctx)
                                di.dismiss()
                            }
                            else {
                                di.dismiss()
                                App.closeSdk()
                            }
                        })
                    // App.debugMode is false while the dialog is open and only becomes true when
                    // OK is pressed.
                    App.debugMode = false
                    dialog.show()
                }
                //display a message if it's not started
                LocalDateTime.now().isBefore(dateStart) -> {
                    dialog = AlertDialog.Builder(
                        ctx
                    ).create()
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.setMessage("Le service safer n'est pas actif actuellement.\nIl sera disponible le ${
                        dateStart.format(
                            DateTimeFormatter.ofPattern("dd/MM/yyyy")
                        )
                    } à ${
                        dateStart.format(
                            DateTimeFormatter.ofPattern("HH:mm")
                        )
                    } et se termine le ${
                        dateEnd.format(
                            DateTimeFormatter.ofPattern("dd/MM/yyyy")
                        )
                    } à ${
                        dateEnd.format(
                            DateTimeFormatter.ofPattern("HH:mm")
                        )
                    }.")

                    dialog.setButton(
                        DialogInterface.BUTTON_NEUTRAL, "OK", fun(di: DialogInterface, _: Int) {
                            App.debugMode = true
                            if(!App.useRctEnv){
                                Navigation.openWelcome(ctx)
                                di.dismiss()
                            }
                            else {
                                di.dismiss()
                                App.closeSdk()
                            }
                        })
                    App.debugMode = false
                    dialog.show()
                }
                //display a message if ended
                LocalDateTime.now().isAfter(dateEnd) -> {
                    dialog = AlertDialog.Builder(
                        ctx
                    ).create()
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.setMessage("Le service safer a pris fin le ${
                        dateEnd.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
                    } à ${dateEnd.format(
                        DateTimeFormatter.ofPattern("HH:mm")
                    )}. \nA très bientôt !")
                    dialog.setButton(
                        DialogInterface.BUTTON_NEUTRAL, "OK", fun(di: DialogInterface, _: Int) {
                            App.debugMode = true
                            if(!App.useRctEnv){
                                Navigation.openWelcome(ctx)
                                di.dismiss()
                            }
                            else {
                                di.dismiss()
                                App.closeSdk()
                            }
                        })
                    App.debugMode = false
                    dialog.show()
                }
                //display the opening hours if closed
                (fromCode(status) == ZoneStatus.CLOSE) -> {
                    var fullMsg = "Le service safer n'est pas actif actuellement."

                    // dayOfWeek.toString() gives the upper-case English name, such as MONDAY,
                    // matched here ignoring case. Unlike the loop below, an "any" entry is not
                    // matched for today.
                    val openings: DaySchedule? = event.openingHours?.hours?.find {
                        it?.day.equals(LocalDateTime.now().dayOfWeek.toString(), ignoreCase = true)
                    }

                    //displays today's opening hours
                    if (openings != null) {
                        // Builds one line per range, with no space after "De". For example, ranges
                        // 09:00–12:00 and 14:00–18:00 give "De09:00 à 12:00\nDe14:00 à 18:00".
                        val times =
                            openings.openings?.foldIndexed("") { index, acc, item ->
                                acc + "${if (index > 0) "\nDe" else "De"}${item?.start} à ${item?.end}"
                            } ?: ""
                        fullMsg += " \nLes horaires d'ouvertures:  $times"

                        //display the next opening
                    } else {
                        //look for an opening within the next four days
                        for (i in 1..4) {
                            val strDay = LocalDateTime.now().plusDays(i.toLong()).dayOfWeek.toString()
                            val openings =
                                event.openingHours?.hours?.find {
                                    // find returns the first list entry that is either "any" or
                                    // the target day, so list order decides between them.
                                    it?.day.equals("any", ignoreCase = true) || it?.day.equals(strDay, ignoreCase = true)
                                }

                            //displays the opening hours for that day
                            if (openings != null) {
                                // The first range has no prefix because the message below supplies
                                // ": De". For a day "saturday" with 10:00–13:00, this gives "Le
                                // prochain service safer est saturday: De 10:00 à 13:00. \nA très
                                // bientôt !".
                                val times =
                                    openings.openings?.foldIndexed("") { index, acc, item ->
                                        acc + "${if (index > 0) " \nDe" else ""}${item?.start} à ${item?.end}"
                                    } ?: ""
                                fullMsg =
                                    "Le prochain service safer ${if (openings.day != "any") "est " + openings.day + ": De" else "est: \nDe"} $times. \nA très bientôt !"
                                break
                            }
                        }
                        //no opening found in the coming days
                        if (!fullMsg.contains("prochain service")) fullMsg = "Le service Safer est actuellement fermée"
                    }

                    // The dialog is built only after fullMsg is final, because its text is set
                    // once.
                    dialog = AlertDialog.Builder(
                        ctx
                    ).create()
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.setMessage(fullMsg)
                    dialog.setButton(
                        DialogInterface.BUTTON_NEUTRAL, "OK", fun(di: DialogInterface, _: Int) {
                            App.debugMode = true
                            if(!App.useRctEnv){
                                Navigation.openWelcome(ctx)
                                di.dismiss()
                            }
                            else {
                                di.dismiss()
                                App.closeSdk()
                            }
                        })
                    App.debugMode = false
                    dialog.show()
                }
            }
        }
    }
}

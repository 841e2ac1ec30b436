/*
 * Shows the security-verification layout as a full screen, with the action bar hidden and the
 * translucent status-bar flag handed to a shared window helper.
 */
package com.velrolio.participants.ui.securityverification

import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import app.prefs.SaferEventDialog
import com.velrolio.participants.R

class SecurityVerificationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_security_verification)
        supportActionBar?.hide()

        // Passes this activity's window, the translucent-status flag and true to the helper once
        // the content view is set.
        SaferEventDialog.setWindowFlags(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);
    }

}

/*
 * Screen for when the app lacks the media or camera permissions it needs. A button opens this
 * app's page in system settings. Each time the screen resumes, it checks the permissions again and
 * closes once the ones required for the running Android version are granted. While camera access
 * is still missing, the description switches to a camera-specific message.
 */
package com.zenrenia.timestamp.library.jalmenix

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.zenrenia.timestamp.R
import com.google.android.material.button.MaterialButton

class JalmeNixPermissionActivity : AppCompatActivity() {

    companion object {
        const val defaultCode = 0
    }

    lateinit var descriptionView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jalmenix_permission_activity)

        val titleView: TextView = findViewById(R.id.jalmenix_permission_label_view)
        descriptionView = findViewById(R.id.jalmenix_permission_description_view)

        // Opens this app's details page in system settings, where permissions are granted by hand;
        // returning to this screen runs onResume, which checks them again.
        findViewById<MaterialButton>(R.id.jalmenix_permission_button).setOnClickListener {
            // 앱 설정 화면으로 이동
            startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
            )
        }
    }

    override fun onResume() {
        super.onResume()

        // 권한이 있으면 종료
        when {
            // Android 13 and later need READ_MEDIA_IMAGES plus CAMERA, and 10 to 12 need
            // READ_EXTERNAL_STORAGE plus CAMERA. Older versions close on WRITE_EXTERNAL_STORAGE
            // alone, without checking CAMERA.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    finish()
                }
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    finish()
                }
            }
            else -> {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    finish()
                }
            }
        }

        // 권한 상태에 따라 설명 업데이트
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // This runs even when a branch above called finish, since finish only schedules the
            // close; it replaces whatever description the layout set.
            descriptionView.setText(R.string.permission_description_camera)
        }
    }
}

/*
 * Collects a UUID and nickname for a Kakao signup and submits them with the Kakao tokens handed
 * over by the screen that launched it. onCreate copies the access and refresh tokens from the
 * Intent extras into the view model and attaches watchers to the two edit texts. The done menu
 * item later reads all four values back from the view model, shows a progress dialog and passes
 * them to socialSignup with a KakaoSignupCallback bound to this activity. If any of the four
 * values is missing, the done item returns false and nothing is sent.
 */
package com.zenrenia.timestamp.view.onboarding

import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.api.ApiService
import com.zenrenia.timestamp.base.BaseActivity
import com.zenrenia.timestamp.viewmodel.KakaoSignupActivityViewModel
import kotlinx.android.synthetic.main.activity_kakao_signup.*

/**
 * 카카오 회원가입 액티비티
 */
class KakaoSignupActivity : BaseActivity() {
    override val tag = "KakaoSignupActivity"

    // Menu.FIRST is the id of the only item this activity adds, and onOptionsItemSelected matches
    // on it.
    private val doneMenuId = Menu.FIRST

    // Null until onCreateOptionsMenu runs, and it stays null if that call receives a null menu.
    private var doneMenuItem: MenuItem? = null

    /**
     * 회원가입 viewModel
     */
    private val viewModel: KakaoSignupActivityViewModel by viewModels()

    /**
     * Intent extras key
     */
    companion object {
        // Launchers should build the Intent through the getters below so the keys match what
        // onCreate reads.
        private var accessTokenKey = "accessToken"
        private var refreshTokenKey = "refreshToken"

        /**
         * get
         */
        fun getAccessTokenKey() = accessTokenKey
        fun getRefreshTokenKey() = refreshTokenKey
    }

    /**
     * 온크리에이트
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the synthetic view references uuidEditText and
        // nicknameEditText are used below.
        super.setContentView(R.layout.activity_kakao_signup)

        // Extras
        intent.extras?.getString(accessTokenKey)?.let { token -> viewModel.setAccessToken(token)}
        // A missing extra leaves that token unset in the view model, which later makes the done
        // item return false.
        intent.extras?.getString(refreshTokenKey)?.let { token -> viewModel.setRefreshToken(token)}

        // EditText
        uuidEditText.addTextChangedListener(UuidTextWatcher(this))
        nicknameEditText.addTextChangedListener(NicknameTextWatcher(this))
    }

    /**
     * Option menu 생성
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // menu is nullable, so with a null menu nothing is added and there is no done item to
        // press.
        menu?.add(Menu.NONE, doneMenuId, Menu.NONE, getString(R.string.done))
        doneMenuItem = menu?.findItem(doneMenuId)
        doneMenuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        return true
    }

    /**
     * Option menu 아이템이 선택됐을 때
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            doneMenuId -> {
                hideKeyboard()
                
                // Values are trimmed, so "  bob " is sent as "bob". A null value returns false
                // before any dialog appears.
                val uuid = viewModel.uuid.value?.trim() ?: return false
                val name = viewModel.nickname.value?.trim() ?: return false

                // Token
                val accessToken = viewModel.accessToken.value ?: return false
                val refreshToken = viewModel.refreshToken.value ?: return false

                // Log
                Log.i("KakaoSignup", "uuid: $uuid, name: $name")

                // The dialog is shown before the request starts. fcmToken and deviceModelName are
                // always sent as null.
                showProgressDialog()

                ApiService.Instance.apiService().socialSignup(
                    mode = SignupMode.Kakao.toString(),
                    uuid = uuid,
                    username = name,
                    fcmToken = null,
                    deviceModelName = null,
                    accessToken = accessToken,
                    refreshToken = refreshToken,
                    cb = KakaoSignupCallback(this)
                )
            }
        }
        // Both a sent done request and any other item end here, so the return value comes from the
        // base class.
        return super.onOptionsItemSelected(item)
    }
}

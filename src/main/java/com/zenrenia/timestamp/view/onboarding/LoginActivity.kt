/*
 * Login screen offering email/password login and Kakao login. The login button sends the view
 * model's email and password to the login API with a LoginCallback bound to this activity. The
 * Kakao button opens the current Kakao Session with KAKAO_LOGIN_ALL. sessionCallback is handed to
 * that Session in onCreate and again in onDestroy. onActivityResult lets the Session examine each
 * result first, then closes this screen when request code 9 comes back with RESULT_OK.
 */
package com.zenrenia.timestamp.view.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.api.ApiService
import com.zenrenia.timestamp.base.BaseActivity
import com.zenrenia.timestamp.viewmodel.LoginActivityViewModel
import com.google.android.material.snackbar.Snackbar
import com.kakao.auth.AuthType
import com.kakao.auth.ISessionCallback
import com.kakao.auth.Session
import kotlinx.android.synthetic.main.activity_login.*

/**
 * 로그인 액티비티
 */
class LoginActivity : BaseActivity(), View.OnClickListener {
    override val tag = "LoginActivity"

    // Compared in onActivityResult; a result carrying this code together with RESULT_OK finishes
    // the login screen.
    private val kakaoRequestCode = 9

    val viewModel: LoginActivityViewModel by viewModels()

    // Created once per activity instance and holds a reference to it; the same object is passed to
    // Session in onCreate and onDestroy.
    private val sessionCallback: ISessionCallback = SessionCallback(this)

    /**
     * 액티비티 활성화
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        super.setContentView(R.layout.activity_login)

        // Session
        Session.getCurrentSession().a(sessionCallback)

        // View
        loginButton.setOnClickListener(this)
        kakaoButton.setOnClickListener(this)
        // All three views share this activity as their listener, and onClick tells them apart by
        // reference.
        signupLayout.setOnClickListener(this)

        // EditText
        emailEditText.addTextChangedListener(EmailTextWatcher(this))
        passwordEditText.addTextChangedListener(PasswordTextWatcher(this))
    }

    /**
     * 액티비티가 파기되기 전
     */
    override fun onDestroy() {
        super.onDestroy()
        Session.getCurrentSession().b(sessionCallback)
    }

    /**
     * 액티비티가 종료됐을 때
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The Kakao Session gets the first look; when it returns true, nothing else in this method
        // runs.
        if (Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data)) {
            return
        }

        // 카카오 회원가입에서 onActivityResult()가 호출되었다. LoginActivity를 종료한다.
        if (requestCode == kakaoRequestCode && resultCode == RESULT_OK) {
            // Example: code 9 with RESULT_OK finishes the activity, while code 9 with
            // RESULT_CANCELED falls through to super.
            finish()
            return
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 버튼들에 대한 리스너
     */
    override fun onClick(v: View?) {
        when (v) {

            // 로그인 버튼
            loginButton -> {
                // Email and password are passed exactly as the view model holds them, untrimmed
                // and possibly null.
                ApiService.Instance.apiService().login(
                    mode = SignupMode.Email.toString(),
                    email = viewModel.email.value,
                    password = viewModel.password.value,
                    cb = LoginCallback(this)
                )
            }

            // 카카오 로그인 버튼
            kakaoButton -> {
                Session.getCurrentSession().open(AuthType.KAKAO_LOGIN_ALL, this)
            }

            // 회원가입 버튼
            signupLayout -> {
                // Builds a long-duration Snackbar from the signup_developing string, anchored at
                // signupLayout.
                val snackTitle = getString(R.string.signup_developing)
                Snackbar.make(signupLayout, snackTitle, Snackbar.LENGTH_LONG).k()
            }
        }
    }
}

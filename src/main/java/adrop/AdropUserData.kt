package adrop

import android.content.Context
import coroutine.CoroutineLauncher
import ads.core.TaggedDispatcher
import org.json.JSONObject
import app.adrop.AdSdk
import app.dispatch4.MultiTypeAdapter
import app.wrapper.TypedWrapper
import app.adrop.CustomPropertyReset

/**
 * 유저 데이터 동의 여부 및 customProperty 관련 메소드를 모아놓은 클래스입니다.
 */
abstract class AdropUserData {
    companion object {
        init {
            LinkedHashMap<Any, Any>(64, 0.75f, true)
            TypedWrapper(13)
        }

        @JvmField
        val log = MultiTypeAdapter(AdropUserData::class.java, 13)

        @JvmField
        val launcher = CoroutineLauncher(29)

        /**
         * 서버와 sync하는 메소드입니다.
         * 유저 데이터 동의 여부에 따라 동작이 구분됩니다.
         * 유저 데이터에 동의한 경우 이전 sync 작업을 취소하고 새로 sync를 시작합니다.
         * 유저 데이터에 동의하지 않은 경우 서버와 sync하지 않습니다.
         */
        @JvmStatic
        fun syncWithServer() {
            val dispatcher = try {
                TaggedDispatcher(AdSdk.instance.application)
            } catch (e: Exception) {
                null
            }
            // Without a context no dispatcher exists, so nothing is synced and nothing is logged.
            if (dispatcher != null) {
                var isDataConsent = true
                val preferences = try {
                    AdSdk.instance.application.getSharedPreferences("io.adrop.ads", Context.MODE_PRIVATE)
                } catch (e: Exception) {
                    null
                }
                // A missing consent key counts as consent; only a stored false blocks sync.
                if (preferences != null && preferences.contains("adrop_user_data_consent")) {
                    isDataConsent = preferences.getBoolean("adrop_user_data_consent", true)
                }
                if (isDataConsent) {
                    launcher.launchSync { CustomPropertyReset(dispatcher)() }
                    return
                }
                // Only the consent refusal is logged; a missing context returns silently.
                log.log("Server sync blocked - user data consent not granted")
            }
        }

        /**
         * 저장된 customProperty들을 불러옵니다.
         */
        @JvmStatic
        fun getCustomProperties(): JSONObject {
            val preferences = try {
                AdSdk.instance.application.getSharedPreferences("io.adrop.ads", Context.MODE_PRIVATE)
            } catch (e: Exception) {
                // Unreadable preferences yield an empty object rather than an error.
                return JSONObject()
            }
            val property = preferences.getString("CUSTOM_PROPERTY", "{}")
            // The stored text must parse as a JSON object, or the JSONObject constructor throws
            // JSONException.
            return JSONObject(property ?: "{}")
        }

        /**
         * 유저 정보를 보내는 메소드입니다.
         * @param property 저장할 property값입니다. (string) 최대 256자까지만 지원하며, 초과하면 전송하지 않습니다.
         */
        @JvmStatic
        fun sendCustomProperty(property: String) {
            // Exactly 256 characters is still accepted. A longer value is logged in full and
            // dropped.
            if (property.length > 256) {
                log.error("value length(${property.length}) exceeds max length(256), value: $property")
                return
            }
            val dispatcher = try {
                TaggedDispatcher(AdSdk.instance.application)
            } catch (e: Exception) {
                null
            }
            if (dispatcher != null) {
                launcher.launch { AdSdk.instance.adapterManager.verifyResponse("SET_PROPERTY", property) }
            }
        }

        /**
         * 유저 데이터 수집에 대해 동의/비동의합니다.
         * @param consent 동의할 경우 true를 입력, 비동의할 경우 false를 입력합니다.
         */
        @JvmStatic
        fun setUserDataConsent(consent: Boolean) {
            val preferences = try {
                AdSdk.instance.application.getSharedPreferences("io.adrop.ads", Context.MODE_PRIVATE)
            } catch (e: Exception) {
                return
            }
            val editor = preferences.edit()
            editor.putBoolean("adrop_user_data_consent", consent)
            // commit writes synchronously, so a later syncWithServer reads the new consent value.
            editor.commit()
        }
    }
}

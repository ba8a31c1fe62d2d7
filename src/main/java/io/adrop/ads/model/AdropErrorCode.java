package io.adrop.ads.model;

import androidx.annotation.Keep;

/**
 * Kept so constant names survive shrinking; callers receive them through failure callbacks.
 */
@Keep
public enum AdropErrorCode {
    // 네트워크 에러
    ERROR_CODE_NETWORK,
    // 내부 에러
    ERROR_CODE_INTERNAL,
    // 애드롭 초기화 오류
    ERROR_CODE_INITIALIZE,
    // 유효하지 않은 Unit
    ERROR_CODE_INVALID_UNIT,
    // 광고가 비활성화 됨.
    ERROR_CODE_AD_INACTIVE,
    // 광고를 불러오지 못함
    ERROR_CODE_AD_NO_FILL
}

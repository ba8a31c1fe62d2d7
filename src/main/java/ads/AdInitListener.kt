package ads

import android.util.Log
import com.zenrenia.timestamp.TSApp
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

/**
 * 광고 초기화 완료 리스너
 * 
 * 광고 SDK 초기화가 완료된 후 호출됩니다.
 * 각 Adapter의 상태를 로깅합니다.
 */
class AdInitListener : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        // Logs each mediation adapter's status description and latency once SDK initialization
        // reports back.
        for ((adapterClass, adapterStatus) in status.adapterStatusMap) {
            Log.d("Timestamp", "Adapter name: $adapterClass, Description: ${adapterStatus.description}, Latency: ${adapterStatus.latency}")
        }
        
        // 광고 서비스와 앱 인스턴스를 참조하여 초기화해 둠
        AdService.adQueues
        // Touches AdService and the placement before and between these calls, so their
        // initializers run here.
        TSApp.instance
        AdPlacement.AlbumTop
        TSApp.instance
        TSApp.instance
    }
}

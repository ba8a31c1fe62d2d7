package app.albums

import androidx.lifecycle.SavedStateViewModelFactory

import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.TSApp

class ProviderSupplier(val fragment: AlbumsFragment, val action: Int) :
    () -> Any {
    override fun invoke(): Any  {
        // 0 builds a SavedStateViewModelFactory from the app instance and fragment; any other
        // value returns the timestamp key string.
        when (action) {
            0->{
                return SavedStateViewModelFactory(TSApp.instance,fragment,null)
            }
            else->{
                return fragment.getString(R.string.key_timestamp)
            }
        }
    }
}

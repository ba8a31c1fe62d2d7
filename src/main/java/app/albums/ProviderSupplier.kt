package app.albums

import androidx.lifecycle.u0_2

import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.TSApp

import si.a_2

class ProviderSupplier(val fragment: AlbumsFragment, val action: Int) :
    a_2 {
    override fun invoke(): Any  {
        // 0 builds a u0_2 from the app instance and fragment; any other value returns the
        // timestamp key string.
        when (action) {
            0->{
                return u0_2(TSApp.instance,fragment,null)
            }
            else->{
                return fragment.getString(R.string.key_timestamp)
            }
        }
    }
}

package jalmenix.photos

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import stamp.StampText

class ArtPhotosViewModel : ViewModel() {
	
	val photos: MutableLiveData<ArrayList<ArtPhoto>> = MutableLiveData(ArrayList())
	private val lock: Any = Any()
	
	val state: MutableLiveData<List<ArtPhoto>> = MutableLiveData(emptyList())
	
	var loading: Boolean = false
		private set
	val pageSize: Int = 20
	var page: Int = 0
	
	val refreshing: MutableLiveData<Boolean> = MutableLiveData(false)

	// The album loadPhotosFrom read last, for addUserPhoto.
	private var albumContext: Context? = null
	private var albumDir: String? = null

	/**
	 * The photo [uri] was added to or removed from the album elsewhere (saved, or deleted in the
	 * viewer): the pages loaded so far are read again from MediaStore, so the list shows it or drops
	 * it. Does nothing before the first loadPhotosFrom. It waits for a page load under way and holds
	 * off new ones until its list is set, so its list is the last word.
	 */
	fun addUserPhoto(uri: String) {
		val context = albumContext ?: return
		while (synchronized(lock) { loading.also { if (!it) loading = true } }) Thread.sleep(10)
		val count = maxOf(page, 1) * pageSize
		val list = ArrayList(ArtPhotoHelper.listPhotosInDir(context, albumDir, 0, count))
		Handler(Looper.getMainLooper()).post { state.value = list; loading = false }
	}

	// The gallery's albums for the upload screen's spinner; "all photos" (no bucket) first.
	val albums: MutableLiveData<ArrayList<StampText>> = MutableLiveData()
	
	/**
	 * Falls back to an empty list when state holds a non-ArrayList, such as the initial
	 * emptyList().
	 */
	fun getSnapshot(): Pair<List<ArtPhoto>, Int> {
		return if (state.value is ArrayList)
			Pair(state.value as ArrayList<ArtPhoto>, page)
			else Pair(ArrayList<ArtPhoto>(), page)
	}
	
	fun loadPhotos(context: Context?,
		bucketId: Long?, reset: Boolean) {
		synchronized(lock) {
			// Drops the call while a page is still loading, so pages are never fetched twice at
			// once.
			if (loading) return
			if (context == null) return
			loading = true
			if (reset) {
				page = 0
				refreshing.setValue(false)
			}
			// Load the next page off the main thread
			viewModelScope.launch(Dispatchers.IO) {
				val photosInBucket: List<ArtPhoto> =
					ArtPhotoHelper.listPhotosInBucketId(context, bucketId, page * pageSize, pageSize)
				val all = ArrayList<ArtPhoto>()
				// Page 0 starts a fresh list; later pages append to the current one.
				if (page > 0) all.addAll(getSnapshot().first)
				all.addAll(photosInBucket)
				// Set on the main thread before loading ends, so the next page appends to this list
				withContext(Dispatchers.Main) { state.value = all }
				// Advanced after setting, so the next call reads offset page * pageSize, e.g. page
				// 2 starts at 40.
				page++
				loading = false
			}
		}
	}
	
	fun loadPhotosFrom(
		context: Context?,
		message: String?,
		reset: Boolean
	) {
		synchronized(lock) {
			if (loading) return
			if (context == null) return
			loading = true
			albumContext = context.applicationContext
			albumDir = message
			if (reset) {
				page = 0
				refreshing.setValue(false)
			}
			// Load the next page off the main thread
			viewModelScope.launch(Dispatchers.IO) {
				val photosInDir: List<ArtPhoto> =
					ArtPhotoHelper.listPhotosInDir(context, message, page * pageSize, pageSize)
				val all = ArrayList<ArtPhoto>()
				if (page > 0) all.addAll(getSnapshot().first)
				all.addAll(photosInDir)
				withContext(Dispatchers.Main) { state.value = all }
				page++
				loading = false
			}
		}
	}
}

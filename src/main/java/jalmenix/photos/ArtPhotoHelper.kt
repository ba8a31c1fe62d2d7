/*
 * Lists rows of the shared MediaStore images table one page at a time, filtered either by bucket
 * id or by folder display name. Each row becomes an ArtPhoto of id, date taken and content URI.
 * Both public listers build a selection and pass it to query(). On API 30 and later query() pages
 * inside the provider; on older levels it moves the cursor itself.
 */
package jalmenix.photos

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import com.zenrenia.timestamp.R

/**
 * Reads pages of images from the MediaStore, newest first.
 */
object ArtPhotoHelper {

	/**
	 * Only the id and the date taken are read; the content URI is built from the id.
	 */
	private val projection = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_TAKEN)
	/**
	 * Ties on date taken are broken by id, so page boundaries stay the same between calls.
	 */
	private const val sortOrder =
		"${MediaStore.Images.Media.DATE_TAKEN} DESC, ${MediaStore.Images.Media._ID} DESC"

	/**
	 * Photos of the bucket [bucketId]; a null id means every photo.
	 */
	fun listPhotosInBucketId(context: Context, bucketId: Long?, offset: Int, limit: Int): List<ArtPhoto> =
		if (bucketId == null) query(context, null, null, offset, limit)
		else query(context, "${MediaStore.Images.Media.BUCKET_ID} = ?", arrayOf(bucketId.toString()), offset, limit)

	/**
	 * Photos of the album folder [dir]; a null or blank name means the app's own album, the folder
	 * the app saves to.
	 */
	fun listPhotosInDir(context: Context, dir: String?, offset: Int, limit: Int): List<ArtPhoto> {
		// Matching is by display name alone, so any other folder with the same name is listed too.
		val folder = if (dir.isNullOrBlank()) context.getString(R.string.key_timestamp) else dir
		return query(context, "${MediaStore.Images.Media.BUCKET_DISPLAY_NAME} = ?", arrayOf(folder), offset, limit)
	}

	private fun query(
		context: Context,
		selection: String?,
		selectionArgs: Array<String>?,
		offset: Int,
		limit: Int
	): List<ArtPhoto> {
		val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
		val resolver = context.contentResolver
		// From API level R the provider pages itself; older levels skip rows in the cursor.
		val paged = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
		// The Bundle form is needed for LIMIT and OFFSET. The plain query below has no paging and
		// returns every matching row.
		val cursor = if (paged) {
			resolver.query(uri, projection, Bundle().apply {
				putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection)
				putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs)
				putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, sortOrder)
				putInt(ContentResolver.QUERY_ARG_LIMIT, limit)
				putInt(ContentResolver.QUERY_ARG_OFFSET, offset)
			}, null)
		} else {
			resolver.query(uri, projection, selection, selectionArgs, sortOrder)
		}
		val photos = ArrayList<ArtPhoto>()
		// A null cursor yields an empty list.
		cursor?.use {
			val idCol = it.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
			val timeCol = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN)
			// Moves to the row just before the page, so moveToNext lands on the row at offset. For
			// example, offset 20 positions at 19 and reading starts at row 20. A cursor with too
			// few rows returns the empty list.
			if (!paged && offset > 0 && !it.moveToPosition(offset - 1)) return photos
			// The size check caps the older path at limit; on the paged path the provider has
			// already applied it.
			while (photos.size < limit && it.moveToNext()) {
				val id = it.getLong(idCol)
				photos.add(ArtPhoto(id, it.getLong(timeCol), ContentUris.withAppendedId(uri, id).toString()))
			}
		}
		return photos
	}
}

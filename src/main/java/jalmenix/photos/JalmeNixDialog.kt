/*
 * Contract that a host implements to receive the album grid's two kinds of taps.
 */
package jalmenix.photos

/**
 * Receives the album grid's taps: a photo, or an empty slot (which starts an upload).
 */
interface JalmeNixDialog {
	fun onAlbumClick(photo: ArtPhoto)
	fun onUploadTapped()
}

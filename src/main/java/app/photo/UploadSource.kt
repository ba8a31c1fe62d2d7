/*
 * The constant names are capitalised, while value holds the lowercase string that is sent with
 * events.
 */
package app.photo

// Where the edited photo came from: the back or front camera, or the photo library. value is the
// name logged with the "Save" and "SharePhoto" events.
enum class UploadSource(val value: String) {
    Back("back"),
    Front("front"),
    Library("library")
}

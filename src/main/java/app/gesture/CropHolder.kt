package app.gesture

import app.dispatch.ImportFragment

// The crop view's tap listener: a single tap on the crop view opens [owner]'s app bar again.
class CropHolder(val owner: ImportFragment)

// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package metadata

import android.graphics.Typeface

class EmojiMetadataRepo(val typeface: Typeface, val metadataList: Any?)

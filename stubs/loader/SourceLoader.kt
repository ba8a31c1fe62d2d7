// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package loader

import model.ModelLoader
import source.SourceConfig

class SourceLoader(@JvmField val config: SourceConfig) : ModelLoader

/*
 * A serializable record of one photo's id, time and uri string, compared by all three fields.
 */
package jalmenix.photos

import java.io.Serializable

class ArtPhoto(
	val id: Long,
	val time: Long,
	val uri: String) : Serializable {
	
	override fun equals(other: Any?): Boolean {
		if (other is ArtPhoto) {
			return other.id == id &&
				other.uri == uri &&
				other.time == time
		}
		return false
	}

	/**
	 * Folds id, uri and time in that order, multiplying by 31 between steps, so equal photos hash
	 * alike.
	 */
	override fun hashCode(): Int {
		var result = id.hashCode()
		result *= 31
		result += uri.hashCode()
		result *= 31
		result += time.hashCode()
		return result
	}
	
	override fun toString(): String {
		return "ArtPhoto(id=$id, uri=$uri, time=$time)"
	}
}

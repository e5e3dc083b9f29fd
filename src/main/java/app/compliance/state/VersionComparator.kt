package app.compliance.state

/** Compares semantic versions such as "4.1.11" part by part. */
class VersionComparator : Comparator<String> {
    enum class VersionPart(val index: Int) {
        MAJOR(0),
        MINOR(1),
        NONE(-1),
    }

    enum class VersionComparison {
        LOWER,
        SAME,
        HIGHER,
    }

    /** Missing or non-numeric parts count as 0. */
    override fun compare(first: String, second: String): Int {
        val firstParts = first.split(".")
        val secondParts = second.split(".")
        for (i in 0 until maxOf(firstParts.size, secondParts.size)) {
            val result = part(firstParts, i).compareTo(part(secondParts, i))
            if (result != 0) return result
        }
        return 0
    }

    companion object {
        private fun part(parts: List<String>, index: Int) = parts.getOrNull(index)?.toIntOrNull() ?: 0

        /** How [part] of [first] compares with the same part of [second]. */
        fun compareParts(part: VersionPart, first: List<String>, second: List<String>): VersionComparison {
            val result = part(first, part.index).compareTo(part(second, part.index))
            return when {
                result > 0 -> VersionComparison.HIGHER
                result < 0 -> VersionComparison.LOWER
                else -> VersionComparison.SAME
            }
        }
    }
}

package permissions

/**
 * String -> Int map
 */
class StringIntMap : java.util.HashMap<String, Int>()

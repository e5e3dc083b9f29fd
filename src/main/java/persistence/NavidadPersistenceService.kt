package persistence

/** A store of the ads (navidad) data; its name tags the events about its failures. */
interface NavidadPersistenceService {
    val name: String
}

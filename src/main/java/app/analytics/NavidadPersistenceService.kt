package app.analytics

/** The ads data store whose failures the persistence events report. */
typealias NavidadPersistenceService = persistence.NavidadPersistenceService

package app.setup

/**
 * An optional service the ads component looks up among the installed implementations
 * (ServiceIteratorProvider); none ships in this build. Written from its callers, which call no
 * member.
 */
interface ServiceImplementation

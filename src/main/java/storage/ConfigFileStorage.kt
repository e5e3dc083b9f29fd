package storage

import app.compliance3.AppLogger
import com.a11.compliance.core.data.internal.persistence.model.ComplianceModuleData
import persistence.JsonParser
import java.io.File
import java.io.IOException

/** Keeps the compliance module's data as JSON in one file. */
class ConfigFileStorage(
    private val file: File,
    private val jsonParser: JsonParser,
) {
    /** Null when nothing was saved yet or the file can't be read. */
    fun load(): ComplianceModuleData? = try {
        if (file.exists()) jsonParser.fromJson(ComplianceModuleData::class.java, file.readText()) else null
    } catch (e: IOException) {
        AppLogger.warn("Reading ${file.name} failed", e)
        null
    }

    fun save(data: ComplianceModuleData) {
        try {
            file.parentFile?.mkdirs()
            file.writeText(jsonParser.toJson(ComplianceModuleData::class.java, data))
        } catch (e: IOException) {
            AppLogger.warn("Writing ${file.name} failed", e)
        }
    }
}

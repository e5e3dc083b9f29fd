package format

/** Fills each "%s" of a message template with the next argument, in order. */
object TemplateFormatter {
    @JvmStatic
    fun format(template: String, vararg args: Any?): String {
        val out = StringBuilder()
        var start = 0
        var next = 0
        while (next < args.size) {
            val at = template.indexOf("%s", start)
            if (at < 0) break
            out.append(template, start, at).append(args[next++])
            start = at + 2
        }
        return out.append(template, start, template.length).toString()
    }
}

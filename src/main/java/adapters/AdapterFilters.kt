package adapters

/** An adapter's filter, as AdapterFilterFactory.createFilters builds them, under the name NavidAdapterFactory uses. */
typealias AdapterFilters = app.adfilter.AdFilter

package compliance.renderer

/** Shows a consent page; [ComplianceRendererController] is the one that does. */
internal interface RendererController

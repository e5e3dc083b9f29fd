package com.ixtenix.engine.compliance;

/** Handed to the engine by getComplianceManagerWrapper. */
public interface ComplianceBinding {
}

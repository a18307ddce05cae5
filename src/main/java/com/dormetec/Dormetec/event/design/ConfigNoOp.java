package com.dormetec.Dormetec.config;

/**
 * No fields and no methods, so an instance holds no state at all.
 */
public class ConfigNoOp {
}

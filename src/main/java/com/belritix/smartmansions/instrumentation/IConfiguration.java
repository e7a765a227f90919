package com.belritix.smartmansions.instrumentation;

/**
 * Settings handed to an IImplementation when it is initialised.
 */
public interface IConfiguration {
}

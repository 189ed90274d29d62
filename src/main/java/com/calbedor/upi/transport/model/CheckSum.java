package com.calbedor.upi.transport.model;

/**
 * A request whose checksum is computed over getInput.
 */
public interface CheckSum {
    String getInput();
}

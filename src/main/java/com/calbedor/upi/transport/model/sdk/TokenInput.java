package com.calbedor.upi.transport.model.sdk;

public class TokenInput {
}

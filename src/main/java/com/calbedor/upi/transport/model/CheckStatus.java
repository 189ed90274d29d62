package com.calbedor.upi.transport.model;

public class CheckStatus {
}

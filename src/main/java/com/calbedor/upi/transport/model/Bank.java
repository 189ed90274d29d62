package com.calbedor.upi.transport.model;

public class Bank {
}

/*
 * Plain holder of public Razorpay UPI objects: a UPI account, a selected bank account, lists of
 * bank accounts and SIMs, and an AllBanks value.
 */
package com.welririx.utils;

import com.razorpay.AllBanks;
import com.razorpay.upi.BankAccount;
import com.razorpay.upi.Sim;
import com.razorpay.upi.UpiAccount;

import java.util.ArrayList;

public class TurboUPIVariables {
    public UpiAccount myOnBoardingAccount;
    public BankAccount mySelectedBankAccount;
    public ArrayList<BankAccount> myBankAccounts;
    public ArrayList<Sim> simList;
    public AllBanks allBanks;
}

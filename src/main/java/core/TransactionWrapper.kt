package core

import android.app.Activity
import client.UpiClient
import com.razorpay.upi.*

/**
 * The entity-level operations the models (Bank, BankAccount, Beneficiary, Mandate, Transaction)
 * call on the wrapper; each one forwards to the UpiClient call that does the work.
 */
@Suppress("UNCHECKED_CAST")
interface TransactionWrapper : UpiClient {
    fun request(bank: Bank, callback: Callback<BankAccounts>, activity: Activity) =
        getBankAccounts(bank, callback, activity)

    fun request(bankAccount: BankAccount, card: Card, callback: Callback<BankAccount>, activity: Activity) =
        linkCard(bankAccount, card, callback, activity)

    fun request(accountNumber: String?, ifsc: String?, beneficiaryName: String?, callback: Callback<Beneficiary?>, activity: Activity) =
        validateBankAccount(accountNumber.orEmpty(), ifsc.orEmpty(), beneficiaryName, callback as Callback<Beneficiary>, activity)

    fun request(collectRequest: CollectRequest, callback: Callback<Transaction>, activity: Activity) =
        requestMoney(collectRequest, callback, activity)

    fun pay(payRequest: PayRequest, callback: Callback<Transaction>, activity: Activity) =
        payVpa(payRequest, callback, activity)

    fun save(beneficiary: Beneficiary, callback: Callback<Beneficiary>, activity: Activity) =
        addBeneficiary(beneficiary, callback, activity)

    fun unblock(beneficiary: Beneficiary, callback: Callback<Beneficiary>, activity: Activity) =
        unblockBeneficiary(beneficiary, callback, activity)

    fun authorize(mandate: Mandate, callback: Callback<Mandate>, activity: Activity) =
        authorizeMandate(mandate, callback, activity)

    fun pause(mandate: Mandate, pauseMandateRequest: PauseMandateRequest, callback: Callback<Mandate>, activity: Activity) =
        pauseMandate(mandate, pauseMandateRequest, callback, activity)

    fun unpause(mandate: Mandate, callback: Callback<Mandate>, activity: Activity) =
        unpauseMandate(mandate, callback, activity)

    fun reject(mandate: Mandate, callback: Callback<Mandate>, activity: Activity) =
        rejectMandate(mandate, callback, activity)

    fun revoke(mandate: Mandate, callback: Callback<Mandate>, activity: Activity) =
        revokeMandate(mandate, callback, activity)

    fun authorize(transaction: Transaction, callback: Callback<Transaction>, activity: Activity) =
        acceptTransaction(transaction, callback, activity)

    fun raiseConcern(transaction: Transaction, concernText: String, callback: Callback<Concern>, activity: Activity) =
        raiseQuery(transaction, concernText, callback, activity)

    fun reject(transaction: Transaction, beneficiary: Beneficiary, callback: Callback<Transaction>, activity: Activity) =
        rejectTransaction(transaction, beneficiary, callback, activity)

    fun getConcern(transaction: Transaction, callback: Callback<Concern>, activity: Activity) =
        getConcernStatus(transaction, callback, activity)
}

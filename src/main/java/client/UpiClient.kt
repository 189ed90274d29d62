package client

import android.app.Activity
import com.razorpay.upi.*

/**
 * The UPI client surface the SDK wrappers implement (WrapperGeneric and its variants).
 */
interface UpiClient {
    fun getUpiState2(): UpiState
    fun getVpa2(): Vpa?
    fun initSdk(merchantKey: String, rzpCustId: String, handle: String, packageName: String, mobileNumber: String, baseURL: String, callback: Callback<Empty>, activity: Activity)
    fun changeCredentials(merchantKey: String, rzpCustId: String, mobileNumber: String, handle: String, callback: Callback<Empty>, activity: Activity)
    fun getSims(callback: Callback<Sims>, activity: Activity)
    fun verifySim(sim: Sim, callback: Callback<Empty>, activity: Activity)
    fun getVpas(callback: Callback<VpaList>, activity: Activity)
    fun getBanks(callback: Callback<Banks>, activity: Activity)
    fun getBankAccounts(bank: Bank, callback: Callback<BankAccounts>, activity: Activity)
    fun createVpa(bankAccount: BankAccount, username: String, callback: Callback<Vpa>, activity: Activity)
    fun createUpiAccount(bankAccount: BankAccount, username: String, callback: Callback<UpiAccount>, activity: Activity)
    fun getUpiAccounts(callback: Callback<List<UpiAccount>>, activity: Activity, forceRefresh: Boolean)
    fun getPendingTransactions(callback: Callback<Transactions>, activity: Activity)
    fun getAccountBalance(upiAccount: UpiAccount, callback: Callback<AccountBalance>, activity: Activity)
    fun linkVpaBankAccount(vpa: Vpa, bankAccount: BankAccount, callback: Callback<Vpa>, activity: Activity)
    fun linkUpiCard(upiAccount: UpiAccount, card: Card, callback: Callback<UpiAccount>, activity: Activity)
    fun linkCard(bankAccount: BankAccount, card: Card, callback: Callback<BankAccount>, activity: Activity)
    fun updateUpiAccount(upiAccount: UpiAccount, callback: Callback<UpiAccount>, activity: Activity)
    fun removeUpiAccount(upiAccount: UpiAccount, callback: Callback<Empty>, activity: Activity)
    fun deleteVpa(vpa: Vpa, callback: Callback<Empty>, activity: Activity)
    fun getPendingMandates(callback: Callback<Mandates>, activity: Activity)
    fun getActiveMandates(callback: Callback<Mandates>, activity: Activity)
    fun getHistoryMandates(callback: Callback<Mandates>, activity: Activity)
    fun getMandatesByStatus(status: MandateStatus, callback: Callback<Mandates>, activity: Activity)
    fun getMandate(mandate: Mandate, callback: Callback<Mandate>, activity: Activity)
    fun authorizeMandate(mandate: Mandate, callback: Callback<Mandate>, activity: Activity)
    fun pauseMandate(mandate: Mandate, pauseMandateRequest: PauseMandateRequest, callback: Callback<Mandate>, activity: Activity)
    fun unpauseMandate(mandate: Mandate, callback: Callback<Mandate>, activity: Activity)
    fun rejectMandate(mandate: Mandate, callback: Callback<Mandate>, activity: Activity)
    fun revokeMandate(mandate: Mandate, callback: Callback<Mandate>, activity: Activity)
    fun checkVpaAvailable(vpa: Vpa, callback: Callback<VpaAvailability>, activity: Activity)
    fun setDefaultVpa(vpa: Vpa, callback: Callback<Vpa>, activity: Activity)
    fun validateVpa(vpaUsername: String?, handle: String?, callback: Callback<Beneficiary>, activity: Activity)
    fun validateBankAccount(accountNumber: String, ifsc: String, beneficiaryName: String?, callback: Callback<Beneficiary>, activity: Activity)
    fun getTransactionHistory(offset: Int, limit: Int, callback: Callback<Transactions>, activity: Activity)
    fun addBeneficiary(beneficiary: Beneficiary, callback: Callback<Beneficiary>, activity: Activity)
    fun raiseQuery(transaction: Transaction, concernText: String, callback: Callback<Concern>, activity: Activity)
    fun requestMoney(collectRequest: CollectRequest, callback: Callback<Transaction>, activity: Activity)
    fun acceptTransaction(transaction: Transaction, callback: Callback<Transaction>, activity: Activity)
    fun rejectTransaction(transaction: Transaction, beneficiary: Beneficiary, callback: Callback<Transaction>, activity: Activity)
    fun payWithRequest(payRequest: PayRequest, callback: Callback<*>, activity: Activity)
    fun payVpa(payRequest: PayRequest, callback: Callback<Transaction>, activity: Activity)
    fun getBeneficiaries(callback: Callback<Beneficiaries>, activity: Activity)
    fun getBlockedBeneficiaries(callback: Callback<Beneficiaries>, activity: Activity)
    fun unblockBeneficiary(blockBeneficiary: Beneficiary, callback: Callback<Beneficiary>, activity: Activity)
    fun getSupportedHandles(activity: Activity): List<String>?
    fun onLifecycleEvent(lifecycleEvent: String, activity: Activity)
    fun logout(callback: Callback<Empty>, activity: Activity)
    fun deregister(callback: Callback<Empty>, activity: Activity)
    fun getQueries(offset: Int, limit: Int, callback: Callback<Transactions>, activity: Activity)
    fun checkTransactionStatus(transaction: Transaction, callback: Callback<Transaction>, activity: Activity)
    fun getConcernStatus(transaction: Transaction, callback: Callback<Concern>, activity: Activity)
    fun checkPermission(callback: Callback<Permission>, activity: Activity)
    fun getQrCodeUrl(note: String?, amount: String): String?
    fun initialize(callback: Callback<Empty>, activity: Activity, flowReferenceIdTime: String)
    fun onHostActivity(activity: Activity)

    /** Gets a fresh auth token; initialize does this for the stored device. */
    fun refreshToken(callback: Callback<Empty>, activity: Activity, flowReferenceId: String) =
        initialize(callback, activity, flowReferenceId)
}

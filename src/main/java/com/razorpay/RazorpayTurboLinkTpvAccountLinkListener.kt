package com.razorpay

import com.razorpay.upi.BankAccount
import com.razorpay.upi.BuildConfig
import com.razorpay.upi.Error
import com.razorpay.upi.TPVBankAccount
import com.razorpay.upi.UpiAccount

/**
 * Relays each link-account action to turbo.upiTurboTpvLinkAccountListener. Bank selection and
 * status results are narrowed to the TPV account when the TPV branch applies.
 */
open class RazorpayTurboLinkTpvAccountLinkListener(private val turbo:RazorpayTurbo):
    UpiTurboLinkAccountListener {
    override fun onResponse(action: UpiTurboLinkAction) {
        Logger.d("Razorpay Turbo linkTPVAccount action.code", action.code.name)
        Logger.d("Razorpay Turbo linkTPVAccount action.data", action.data.toString())
        Logger.d("Razorpay Turbo linkTPVAccount action.error", "${action.error?.errorCode}-${action.error?.errorDescription}")
        when (action.code) {
            UpiTurboLinkAction.ASK_FOR_PERMISSION -> {
                this.turbo.upiTurboTpvLinkAccountListener.onResponse(
                    RazorpayTurboUtil.linkAction(
                        UpiTurboLinkAction.ASK_FOR_PERMISSION,
                        action.data,
                        action.error,
                        turbo
                    )
                )
            }
            UpiTurboLinkAction.SHOW_PERMISSION_ERROR -> {
                this.turbo.upiTurboTpvLinkAccountListener.onResponse(
                    RazorpayTurboUtil.linkAction(
                        UpiTurboLinkAction.SHOW_PERMISSION_ERROR,
                        action.data,
                        action.error,
                        turbo
                    )
                )
            }
            UpiTurboLinkAction.SELECT_SIM -> {
                this.turbo.upiTurboTpvLinkAccountListener.onResponse(
                    RazorpayTurboUtil.linkAction(
                        UpiTurboLinkAction.SELECT_SIM,
                        action.data,
                        action.error,
                        turbo
                    )
                )
            }
            UpiTurboLinkAction.SELECT_BANK -> {
                // With no data, an error is always reported, falling back to Error.default when
                // the action carries none.
                if (action.data == null) {
                    this.turbo.upiTurboTpvLinkAccountListener.onResponse(
                        RazorpayTurboUtil.linkAction(
                            UpiTurboLinkAction.SELECT_BANK,
                            null,
                            action?.error ?: Error.default,
                            turbo
                        )
                    )
                    return
                }

                // TPV without order id or any account details falls back to the regular flow
                if (turbo.razorpayTurboHelper.isTPV() && !(turbo.orderId.isNullOrEmpty() && (turbo.tpvBankAccount?.accountNumber.isNullOrEmpty() && turbo.razorpayTurboHelper.tpvBankAccount?.accountNumber.isNullOrEmpty() && !turbo.razorpayTurboHelper.isRestrictedBankAccount()))) {
                    // With no whitelisted accounts and no account number there is nothing to
                    // match, so selectTpvBank is never reached.
                    if (turbo.razorpayTurboHelper.tpvAccounts.isEmpty() && turbo.tpvBankAccount?.accountNumber.isNullOrEmpty()) {
                        turbo.upiTurboTpvLinkAccountListener.onResponse(
                            RazorpayTurboUtil.linkAction(
                                UpiTurboLinkAction.SELECT_BANK,
                                null,
                                Error(
                                    "TPV_BANK_ACCOUNT_NOT_FOUND",
                                    "Account not found. Please contact customer care."
                                ),
                                turbo
                            )
                        )
                        return
                    }
                    // The return stops the unfiltered SELECT_BANK forward below from also firing.
                    turbo.selectTpvBank(action)
                    return
                }
                // Regular flow forwards the data with a null error, so any action.error is
                // dropped.
                this.turbo.upiTurboTpvLinkAccountListener.onResponse(
                    RazorpayTurboUtil.linkAction(
                        UpiTurboLinkAction.SELECT_BANK,
                        action.data,
                        null,
                        turbo
                    )
                )
            }
            UpiTurboLinkAction.SELECT_BANK_ACCOUNT -> {
                if (action.data == null) {
                    this.turbo.upiTurboTpvLinkAccountListener.onResponse(
                        RazorpayTurboUtil.linkAction(
                            UpiTurboLinkAction.SELECT_BANK_ACCOUNT,
                            null,
                            action?.error ?: Error.default,
                            turbo
                        )
                    )
                    return
                }
                // TPV without order id or any account details falls back to the regular flow
                if (turbo.razorpayTurboHelper.isTPV() && !(turbo.orderId.isNullOrEmpty() && (turbo.tpvBankAccount?.accountNumber.isNullOrEmpty() && turbo.razorpayTurboHelper.tpvBankAccount?.accountNumber.isNullOrEmpty() && !turbo.razorpayTurboHelper.isRestrictedBankAccount()))) {
                    // Unchecked cast: data is assumed to be a list of BankAccount or null.
                    val filteredBankAccounts = action.data as ArrayList<BankAccount>?
                    val bankAccount =
                        if (turbo.razorpayTurboHelper.tpvAccounts.isNotEmpty())
                            // Whitelisted accounts take priority over turbo.tpvBankAccount.
                            turbo.selectTpvAccountFromWhiteListing() else
                            turbo.tpvBankAccount
                    // A null or empty account number leads to the NO_ACCOUNT_FOUND response after
                    // the block.
                    bankAccount?.accountNumber?.takeIf { it.isNotEmpty() }?.let {
                        // Matches on the last four digits plus IFSC. For example, "123456789012"
                        // matches "XXXXXXXX9012" when the IFSCs are equal. Debug builds with an
                        // IFSC starting "UTIB" compare the last four digits only.
                        val selectedBankAccount = filteredBankAccounts?.find {
                                    if (BuildConfig.DEBUG &&
                                        bankAccount?.ifsc?.substring(0, 4) == "UTIB"
                                    ){
                                        it?.accountNumber?.takeLast(4) ==
                                                bankAccount?.accountNumber?.takeLast(4)
                                    } else {
                                        it?.accountNumber?.takeLast(4) ==
                                                bankAccount?.accountNumber?.takeLast(4) &&
                                                it?.ifsc == bankAccount?.ifsc
                                    }
                        }
                        // find returns only the first match. No match reports NO_ACCOUNT_FOUND
                        // instead of forwarding the list.
                        if (selectedBankAccount != null) {
                            this.turbo.selectedBankAccount(selectedBankAccount)
                        } else {
                            this.turbo.upiTurboTpvLinkAccountListener.onResponse(
                                RazorpayTurboUtil.linkAction(
                                    UpiTurboLinkAction.SELECT_BANK_ACCOUNT,
                                    null,
                                    Error(
                                        "NO_ACCOUNT_FOUND",
                                        "Account not found. Please try with a different bank account"
                                    ),
                                    turbo
                                )
                            )
                        }
                    } ?: this.turbo.upiTurboTpvLinkAccountListener.onResponse(
                        RazorpayTurboUtil.linkAction(
                            UpiTurboLinkAction.SELECT_BANK_ACCOUNT,
                            null,
                            Error(
                                "NO_ACCOUNT_FOUND",
                                "Account not found. Please try with a different bank account"
                            ),
                            turbo
                        )
                    )
                    return
                }

                this.turbo.upiTurboTpvLinkAccountListener.onResponse(
                    RazorpayTurboUtil.linkAction(
                        UpiTurboLinkAction.SELECT_BANK_ACCOUNT,
                        action.data,
                        null,
                        turbo
                    )
                )
            }
            UpiTurboLinkAction.SETUP_UPI_PIN -> {
                this.turbo.upiTurboTpvLinkAccountListener.onResponse(
                    RazorpayTurboUtil.linkAction(
                        UpiTurboLinkAction.SETUP_UPI_PIN,
                        action.data,
                        action.error,
                        turbo
                    )
                )
            }
            UpiTurboLinkAction.STATUS -> {
                // With no data, action.error is passed as is and may be null. There is no
                // Error.default fallback here.
                if (action.data == null) {
                    this.turbo.upiTurboTpvLinkAccountListener.onResponse(
                        RazorpayTurboUtil.linkAction(
                            UpiTurboLinkAction.STATUS,
                            null,
                            action.error,
                            turbo
                        )
                    )
                    return
                }
                // TPV without order id or account details falls back to the regular flow
                if (turbo.razorpayTurboHelper.isTPV() && !(turbo.orderId.isNullOrEmpty() && (turbo.tpvBankAccount?.accountNumber.isNullOrEmpty() && !turbo.razorpayTurboHelper.isRestrictedBankAccount()))) {
                    // Unchecked cast: data is assumed to be a list of UpiAccount or null.
                    val upiAccounts = action.data as List<UpiAccount>?
                    val bankAccount =
                        if (turbo.razorpayTurboHelper.tpvAccounts.isNotEmpty())
                            turbo.selectTpvAccountFromWhiteListing() else
                            turbo.tpvBankAccount
                    // filter keeps every matching account. It uses the same last-four and IFSC
                    // rule as bank-account selection.
                    val filteredUpiAccounts =
                        if (BuildConfig.DEBUG && bankAccount?.ifsc?.substring(0, 4) == "UTIB") {
                            upiAccounts?.filter {
                                it.accountNumber.takeLast(4) ==
                                        bankAccount?.accountNumber?.takeLast(4)
                            }
                        } else {
                            upiAccounts?.filter {
                                it.accountNumber.takeLast(4) ==
                                        bankAccount?.accountNumber?.takeLast(4) &&
                                        it?.ifsc == bankAccount?.ifsc
                            }
                        }
                    // An empty match is reported as ACCOUNT_LINK_ERROR rather than passing an
                    // empty list on.
                    if (filteredUpiAccounts.isNullOrEmpty()) {
                        this.turbo.upiTurboTpvLinkAccountListener.onResponse(
                            RazorpayTurboUtil.linkAction(
                                UpiTurboLinkAction.STATUS,
                                null,
                                Error(
                                    "ACCOUNT_LINK_ERROR",
                                    "Something went wrong. Please try again"
                                ),
                                turbo
                            )
                        )
                        return
                    }
                    // The filtered list is forwarded together with the original action.error.
                    this.turbo.upiTurboTpvLinkAccountListener.onResponse(
                        RazorpayTurboUtil.linkAction(
                            UpiTurboLinkAction.STATUS,
                            filteredUpiAccounts,
                            action.error,
                            turbo
                        )
                    )
                    return
                }
                this.turbo.upiTurboTpvLinkAccountListener.onResponse(
                    RazorpayTurboUtil.linkAction(
                        UpiTurboLinkAction.STATUS,
                        action.data,
                        null,
                        turbo
                    )
                )
            }
            UpiTurboLinkAction.LOADER_DATA -> {
                this.turbo.upiTurboTpvLinkAccountListener.onResponse(
                    RazorpayTurboUtil.linkAction(
                        UpiTurboLinkAction.LOADER_DATA,
                        action.data,
                        action.error,
                        turbo
                    )
                )
            }
            else -> {
            }
        }
    }
}

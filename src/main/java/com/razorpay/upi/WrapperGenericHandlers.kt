package com.razorpay.upi

import core.ErrorNotifier
import core.PrefsStore
import android.app.Activity
import result.Failure
import result.NetworkResult
import result.Success
import com.google.gson.Gson
import com.razorpay.upi.networklayer.NetworkWrapper
import kotlin.jvm.internal.Lambda
import org.json.JSONObject

/**
 * Rebuilds the result with payee, payer and bank account taken from the submitted transaction
 * rather than from the response body. Every handler here reports through the callback at most
 * once; a result that is neither Failure nor Success gets no callback.
 */
class PayHandler(
    private val analyticEventFlow: AnalyticEventFlow,
    private val callback: Callback<Transaction>,
    private val transaction: Transaction
) :
    Lambda<Unit>(1), (NetworkResult) -> Unit {
    override fun invoke(response: NetworkResult) {
        // The end event is logged before branching so it is recorded for failures as well as
        // successes.
        this.analyticEventFlow.logEvent(AnalyticsEventAction.end)
        if (response is Failure) {
            // A Failure value that is not an Error throws ClassCastException here instead of
            // reaching the callback.
            this.callback.onFailure(response.value as Error)
        } else if (response is Success) {
            // Only the response JSON is parsed; the three related objects are passed through as
            // they were.
            val data = Transaction.toObject(
                response.value as JSONObject,
                transaction.payee,
                transaction.payer,
                transaction.bankAccount
            )
            this.callback.onSuccess(data)
        }
    }
}

/**
 * On success this handler never calls the callback itself; handleRegistrationResponse receives it
 * along with the activity and the parsed JSON.
 */
class RegistrationHandler(
    private val analyticEventFlow: AnalyticEventFlow,
    private val callback: Callback<Empty>,
    private val context: WrapperGeneric,
    private val activity: Activity
) :
    Lambda<Unit>(1), (NetworkResult) -> Unit {
    override fun invoke(response: NetworkResult) {
        this.analyticEventFlow.logEvent(AnalyticsEventAction.end)
        if (response is Failure) {
            this.callback.onFailure(response.value as Error)
        } else if (response is Success) {
            // The non-null cast throws if the Success value is null.
            WrapperGeneric.handleRegistrationResponse(this.context,
                this.callback,
                response.value as JSONObject,
                this.activity
            )
        }
    }
}

class BeneficiaryResultHandler(private val analyticEventFlow: AnalyticEventFlow, private val callback: Callback<Beneficiary>) :
    Lambda<Unit>(1), (NetworkResult) -> Unit {
    override fun invoke(response: NetworkResult) {
        this.analyticEventFlow.logEvent(AnalyticsEventAction.end)
        if (response is Failure) {
            this.callback.onFailure(response.value as Error)
        } else if (response is Success) {
            // Gson reads the JSONObject through its string form, so field names must match the
            // model's serialized names.
            val beneficiary = Gson().fromJson((response.value as JSONObject).toString(), Beneficiary::class.java)
            this.callback.onSuccess(beneficiary)
        }
    }
}

class SetVPAHandler(private val analyticEventFlow: AnalyticEventFlow, private val callback: Callback<Vpa>) :
    Lambda<Unit>(1), (NetworkResult) -> Unit {
    override fun invoke(response: NetworkResult) {
        this.analyticEventFlow.logEvent(AnalyticsEventAction.end)
        if (response is Failure) {
            this.callback.onFailure(response.value as Error)
        } else if (response is Success) {
            val createdVpa = Gson().fromJson((response.value as JSONObject).toString(), Vpa::class.java)
            // The shared vpa is set before onSuccess so code run from the callback already sees
            // the new value.
            WrapperGeneric.vpa = createdVpa
            this.callback.onSuccess(createdVpa)
        }
    }
}

class MandateDataHandler(private val analyticEventFlow: AnalyticEventFlow, private val callback: Callback<Mandate>) :
    Lambda<Unit>(1), (NetworkResult) -> Unit {
    override fun invoke(response: NetworkResult) {
        this.analyticEventFlow.logEvent(AnalyticsEventAction.end)
        if (response is Failure) {
            this.callback.onFailure(response.value as Error)
        } else if (response is Success) {
            val mandateData = Gson().fromJson((response.value as JSONObject).toString(), Mandate::class.java)
            this.callback.onSuccess(mandateData)
        }
    }
}

class BeneficiaryParseHandler(private val analyticEventFlow: AnalyticEventFlow, private val callback: Callback<Beneficiary>) :
    Lambda<Unit>(1), (NetworkResult) -> Unit {
    override fun invoke(response: NetworkResult) {
        this.analyticEventFlow.logEvent(AnalyticsEventAction.end)
        if (response is Failure) {
            this.callback.onFailure(response.value as Error)
        } else if (response is Success) {
            val beneficiaryResult = Gson().fromJson((response.value as JSONObject).toString(), Beneficiary::class.java)
            this.callback.onSuccess(beneficiaryResult)
        }
    }
}

class VpaAvailabilityHandler(private val analyticEventFlow: AnalyticEventFlow, private val callback: Callback<VpaAvailability>) :
    Lambda<Unit>(1), (NetworkResult) -> Unit {
    override fun invoke(response: NetworkResult) {
        this.analyticEventFlow.logEvent(AnalyticsEventAction.end)
        if (response is Failure) {
            this.callback.onFailure(response.value as Error)
        } else if (response is Success) {
            val vpaAvailability =
                Gson().fromJson((response.value as JSONObject).toString(), VpaAvailability::class.java)
            this.callback.onSuccess(vpaAvailability)
        }
    }
}

class MandateFetchHandler(private val analyticEventFlow: AnalyticEventFlow, private val callback: Callback<Mandate>) :
    Lambda<Unit>(1), (NetworkResult) -> Unit {
    override fun invoke(response: NetworkResult) {
        this.analyticEventFlow.logEvent(AnalyticsEventAction.end)
        if (response is Failure) {
            this.callback.onFailure(response.value as Error)
        } else if (response is Success) {
            val mandateData = Gson().fromJson((response.value as JSONObject).toString(), Mandate::class.java)
            this.callback.onSuccess(mandateData)
        }
    }
}

class ConcernHandler(private val analyticEventFlow: AnalyticEventFlow, private val callback: Callback<Concern>) :
    Lambda<Unit>(1), (NetworkResult) -> Unit {
    override fun invoke(response: NetworkResult) {
        this.analyticEventFlow.logEvent(AnalyticsEventAction.end)
        if (response is Failure) {
            this.callback.onFailure(response.value as Error)
        } else if (response is Success) {
            val cbConcern = Gson().fromJson((response.value as JSONObject).toString(), Concern::class.java)
            this.callback.onSuccess(cbConcern)
        }
    }
}

class BeneficiaryDetailsHandler(private val analyticEventFlow: AnalyticEventFlow, private val callback: Callback<Beneficiary>) :
    Lambda<Unit>(1), (NetworkResult) -> Unit {
    override fun invoke(response: NetworkResult) {
        this.analyticEventFlow.logEvent(AnalyticsEventAction.end)
        if (response is Failure) {
            this.callback.onFailure(response.value as Error)
        } else if (response is Success) {
            val beneficiary = Gson().fromJson((response.value as JSONObject).toString(), Beneficiary::class.java)
            this.callback.onSuccess(beneficiary)
        }
    }
}

class TransactionDataHandler(private val analyticEventFlow: AnalyticEventFlow, private val callback: Callback<Transaction>) :
    Lambda<Unit>(1), (NetworkResult) -> Unit {
    override fun invoke(response: NetworkResult) {
        this.analyticEventFlow.logEvent(AnalyticsEventAction.end)
        if (response is Failure) {
            this.callback.onFailure(response.value as Error)
        } else if (response is Success) {
            val transactionData = Gson().fromJson((response.value as JSONObject).toString(), Transaction::class.java)
            this.callback.onSuccess(transactionData)
        }
    }
}

class BeneficiaryValidationHandler(private val analyticEventFlow: AnalyticEventFlow, private val callback: Callback<Beneficiary>) :
    Lambda<Unit>(1), (NetworkResult) -> Unit {
    override fun invoke(response: NetworkResult) {
        this.analyticEventFlow.logEvent(AnalyticsEventAction.end)
        if (response is Failure) {
            this.callback.onFailure(response.value as Error)
        } else if (response is Success) {
            // getBoolean throws JSONException if "validated" is absent or not a boolean.
            if ((response.value as JSONObject).getBoolean("validated")) {
                val beneficiary = Beneficiary.toObject1(response.value as JSONObject)
                this.callback.onSuccess(beneficiary)
            } else {
                // An unvalidated result is reported as an error through ErrorNotifier, not by
                // calling onFailure directly.
                ErrorNotifier.notify("AXIS_SDK_ERROR", "VPA is not validated", this.callback)
            }
        }
    }
}

class VpaActivationHandler(private val analyticEventFlow: AnalyticEventFlow, private val callback: Callback<Vpa>) :
    Lambda<Unit>(1), (NetworkResult) -> Unit {
    override fun invoke(response: NetworkResult) {
        this.analyticEventFlow.logEvent(AnalyticsEventAction.end)
        if (response is Failure) {
            this.callback.onFailure(response.value as Error)
        } else if (response is Success) {
            val createdVpa = Gson().fromJson((response.value as JSONObject).toString(), Vpa::class.java)
            // State becomes ACTIVE before the callback runs, so the callback observes the
            // activated state.
            WrapperGeneric.upiState = UpiState.ACTIVE
            this.callback.onSuccess(createdVpa)
        }
    }
}

class MandateActivationHandler(private val analyticEventFlow: AnalyticEventFlow, private val callback: Callback<Empty>) :
    Lambda<Unit>(1), (NetworkResult) -> Unit {
    override fun invoke(response: NetworkResult) {
        this.analyticEventFlow.logEvent(AnalyticsEventAction.end)
        if (response is Failure) {
            this.callback.onFailure(response.value as Error)
        } else if (response is Success) {
            // A false or absent "success" flag does not count as success; false maps to the
            // default error code and description, while an absent key throws JSONException.
            if ((response.value as JSONObject).getBoolean("success")) this.callback.onSuccess(Empty())
            else this.callback.onFailure(Error.default)
        }
    }
}

/**
 * On success, clears the token, vpa and state so later calls start again from INITIAL.
 */
class LogoutHandler(
    private val analyticEventFlow: AnalyticEventFlow,
    private val callback: Callback<Empty>,
    private val activity: Activity
) :
    Lambda<Unit>(1), (NetworkResult) -> Unit {
    override fun invoke(response: NetworkResult) {
        this.analyticEventFlow.logEvent(AnalyticsEventAction.end)
        if (response is Failure) {
            this.callback.onFailure(response.value as Error)
        } else if (response is Success) {
            // Keep the merchant info across the preference reset
            val savedMerchantAccount = MerchantInfo.getStoredObject(this.activity)
            // The merchant info must already be read from the preferences before this reset, or it
            // would be lost.
            PrefsStore.setupprefs(this.activity)
            // When nothing was stored, nothing is written back after the reset.
            if (savedMerchantAccount != null) savedMerchantAccount.saveToSharedPrefs(this.activity)
            // Clearing the token keeps later requests from reusing the logged-out session.
            NetworkWrapper.token = null
            WrapperGeneric.upiState = UpiState.INITIAL
            WrapperGeneric.vpa = null
            // The success callback fires only after every piece of local state has been reset.
            this.callback.onSuccess(Empty())
        }
    }
}

class BeneficiariesParseHandler(private val analyticEventFlow: AnalyticEventFlow, private val callback: Callback<Beneficiaries>) :
    Lambda<Unit>(1), (NetworkResult) -> Unit {
    override fun invoke(response: NetworkResult) {
        this.analyticEventFlow.logEvent(AnalyticsEventAction.end)
        if (response is Failure) {
            this.callback.onFailure(response.value as Error)
        } else if (response is Success) {
            // The whole response object is mapped onto Beneficiaries, not onto a single
            // Beneficiary.
            val beneficiary = Gson().fromJson((response.value as JSONObject).toString(), Beneficiaries::class.java)
            this.callback.onSuccess(beneficiary)
        }
    }
}

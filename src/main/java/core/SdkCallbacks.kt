package core

/** The bank SDK callback of each operation; each reports by result code. */
class SdkCallbacks {
    interface AccountsCallback : ResultCallback.SdkCallback
    interface AccountActivateCallback : ResultCallback.SdkCallback
    interface AccountRemoveCallback : ResultCallback.SdkCallback
    interface BalanceCallback : ResultCallback.SdkCallback
    interface IinAccountsCallback : ResultCallback.SdkCallback
    interface MpinChangeCallback : ResultCallback.SdkCallback
    interface PayCallback : ResultCallback.SdkCallback
    interface VpaLinkCallback : ResultCallback.SdkCallback

    class Banks {
        interface BanksCallback : ResultCallback.SdkCallback
    }
}

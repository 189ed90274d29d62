// Stand-in for the Juspay HyperSDK (in.juspay:hypersdk), which is not served: the handler passed with each SDK event.
package in.juspay.hypersdk.data;

public interface JuspayResponseHandler {
}

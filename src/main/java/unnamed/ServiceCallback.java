package unnamed;

import com.calbedor.upi.transport.api.Result;

/**
 * Receives the replies of UpiApiService requests, by request type.
 */
public interface ServiceCallback {
    void onSuccessResponse(int requestType, Result data);

    void onFailureResponse(int requestType, Object data);
}

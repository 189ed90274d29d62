package unnamed;

/**
 * Canned replies used when the client runs in test mode, by request type.
 */
public class DummyResponses {
    public static final String CODE_4_DATA = "{}";
    public static final String PAYLOAD_10 = "{}";
    public static final String PAYLOAD_12 = "{}";
    public static final String PAYLOAD_44 = "{}";
    public static final String PAYLOAD_45 = "{}";
    public static final String DUMMY_STRING = "";
    public static final String BANKS_JSON = "[]";
    public static final String ACCOUNTS_JSON = "[]";
    public static final String BANK_ACCOUNTS_JSON = "[]";
    public static final String HEALTH_CHECK_JSON = "{}";
    public static final String TOKEN_OUTPUT_JSON = "{}";
    public static final String PROFILE_JSON = "{}";
}

package unnamed;

import org.npci.upi.security.services.CLServices;

/**
 * Process-wide settings of the Olive UPI client: server, merchant key and the bound NPCI library.
 */
public class AppConfig {
    public static final String SEPARATOR = "|";
    public static final String REGISTRATION_TYPE = "SMS";

    public static CLServices clServices;
    public static CLServices libHandle;
    public static String sharedAppId;
    public static String sessionRandom;
    public static String merchantKey;
    public static String serverUrl;
    public static String sslHash;
}

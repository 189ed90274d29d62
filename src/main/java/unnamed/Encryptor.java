package unnamed;

import android.util.Base64;

import core.CryptoHelper;

/**
 * Encrypts the registration SMS payload with the merchant key (AppConfig.merchantKey).
 */
public class Encryptor {
    public String encrypt(String text) throws Exception {
        CryptoHelper helper = new CryptoHelper();
        byte[] key = helper.toBytes(AppConfig.merchantKey);
        return Base64.encodeToString(helper.encrypt(text.getBytes("UTF-8"), key), Base64.NO_WRAP);
    }
}

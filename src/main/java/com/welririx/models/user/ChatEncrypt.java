/*
 * A pair of strings, iv and Encrypt, that UserModel holds as chatEncryptedId.
 */
package com.welririx.models.user;

public class ChatEncrypt {

    public String iv;
    public String Encrypt;
}

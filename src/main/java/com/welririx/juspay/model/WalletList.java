/*
 * A typed list of Wallet entities; all behaviour is inherited from JuspayEntityList.
 */
package com.welririx.juspay.model;

public class WalletList extends JuspayEntityList<Wallet> {
}

package com.welririx.juspay.model;

/**
 * Reply of a wallet top-up.
 */
public class TopupResponse extends JuspayEntity {
}

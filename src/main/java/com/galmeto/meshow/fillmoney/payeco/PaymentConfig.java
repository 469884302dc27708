package com.galmeto.meshow.fillmoney.payeco;

/**
 * The Payeco plug-in's settings. ApiRequests.parseXml makes one before it parses a reply; the
 * code reads nothing from it.
 */
public class PaymentConfig {
}

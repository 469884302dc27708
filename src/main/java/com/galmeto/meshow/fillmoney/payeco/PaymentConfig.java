package com.galmeto.meshow.fillmoney.payeco;

/**
 * Settings of the Payeco plug-in. ApiRequests.parseXml makes one before it reads a Payeco reply;
 * the plug-in's stand-in needs none of them.
 */
public class PaymentConfig {
}

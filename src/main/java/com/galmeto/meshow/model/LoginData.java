package com.galmeto.meshow.model;

/**
 * The object a login result carries.
 */
public class LoginData {
}

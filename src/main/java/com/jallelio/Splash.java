/*
 * Response subtype that adds one loading string with plain accessors.
 */
package com.jallelio;

public class Splash extends Response{

    private String loading;

    public String getLoading() {
        return loading;
    }

    public void setLoading(String loading) {
        this.loading = loading;
    }
}

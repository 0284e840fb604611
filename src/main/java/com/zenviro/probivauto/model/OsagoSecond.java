package com.zenviro.probivauto.model;

/**
 * Response of the second OSAGO query: the policy as "Label: value" lines that OsagoFinal parses.
 */
public class OsagoSecond {
    private String result;

    /**
     * This is the raw policy text. Pass it on unchanged, because OsagoFinal splits lines only on
     * "\r\n".
     */
    public String getResult() {
        return result;
    }
}

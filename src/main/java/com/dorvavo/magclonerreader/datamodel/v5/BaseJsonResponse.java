/*
 * Common JSON response fields: a success flag, a message and an error message.
 */
package com.dorvavo.magclonerreader.datamodel.v5;

public class BaseJsonResponse {
    public boolean success;
    public String message;
    public String errormessage;
}

package com.dorvavo.magclonerbase.model;

import com.dorvavo.magclonerreader.datamodel.v5.BaseJsonResponse;

/**
 * The server's answer with one title's e-mail settings.
 */
public class GetEmailSettings extends BaseJsonResponse {
    public EmailSettings value;
}

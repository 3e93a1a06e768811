package com.dorvavo.magclonerbase.model;

import com.dorvavo.magclonerreader.datamodel.v5.BaseJsonResponse;

import java.util.ArrayList;

/**
 * The server's answer with the e-mail settings of every title the account follows.
 */
public class GetAllEmailSettings extends BaseJsonResponse {
    public ArrayList<EmailSettings> value;
}

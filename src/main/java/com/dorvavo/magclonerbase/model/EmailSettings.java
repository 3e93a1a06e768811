package com.dorvavo.magclonerbase.model;

/**
 * One title's e-mail settings for the account: new-issue mails, the publisher's and its partners'
 * offers. The field names are the server's JSON keys.
 */
public class EmailSettings {
    private String TitleGuid;
    private String TitleName;
    private Boolean Active;
    private Boolean OptIn;
    private Boolean PartnerOptIn;

    public String getTitleGuid() {
        return TitleGuid;
    }

    public String getTitleName() {
        return TitleName;
    }

    public Boolean getActive() {
        return Active;
    }

    public Boolean getOptIn() {
        return OptIn;
    }

    public Boolean getPartnerOptIn() {
        return PartnerOptIn;
    }
}

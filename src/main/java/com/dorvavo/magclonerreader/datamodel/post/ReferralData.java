/*
 * Carries a user GUID, a title GUID and a referrer string, all set by the constructor.
 */
package com.dorvavo.magclonerreader.datamodel.post;

public class ReferralData {
    public String UserGuid;
    public String TitleGuid;
    public String Referrer;

    public ReferralData(String userGuid, String titleGuid, String referrer) {
        this.UserGuid = userGuid;
        this.TitleGuid = titleGuid;
        this.Referrer = referrer;
    }
}

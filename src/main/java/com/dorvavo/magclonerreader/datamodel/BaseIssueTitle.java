package com.dorvavo.magclonerreader.datamodel;

import com.dorvavo.magclonerreader.utils.CoverUrlBuilder;
import com.dorvavo.magclonerreader.utils.covers.CoverSizes;

/**
 * Issue and title have similar properties
 */
public abstract class BaseIssueTitle {
    protected String Url;
    protected String CountryCode;
    protected String Guid;
    protected String ThumbnailUrl;
    protected String TitleGuid;
    public String LanguageCode;

    /**
     * @return The base url which can be used with a cover size.
     */
    public String getBaseUrl() {
        // Url wins; ThumbnailUrl is used only when Url is null.
        return (Url != null) ? Url : ThumbnailUrl;
    }

    /**
     * @return A url which can be used to load medium sized cover
     */
    public String getMidCoverUrl() {
        return CoverUrlBuilder.build(this, CoverSizes.CoverSize.MID);
    }

    /**
     * @return A url which can be used to load low resolution cover
     */
    public String getLowCoverUrl() {
        return CoverUrlBuilder.build(this, CoverSizes.CoverSize.LOW);
    }

    /**
     * @return A url which can be used to load extra low resolution cover
     */
    public String getExtraLowCoverUrl() {
        return CoverUrlBuilder.build(this,CoverSizes.CoverSize.EXTRALOW);
    }

    /**
     * @return The guid of the title
     */
    public String getTitleGuid() {
        // Guid wins over TitleGuid, so for a title object its own Guid is returned.
        return (Guid != null) ? Guid : TitleGuid;
    }

    /**
     * @return The country code or null
     */
    public String getCountryCode() {
        return CountryCode;
    }
}

package com.dorvavo.magclonerbase.adapters.holders;

import com.dorvavo.magclonerreader.network.requests.images.CoverRequest;

/**
 * Base of the list rows' holders: the cover load running for the row, or null.
 */
public class BaseViewHolder {
    public CoverRequest imageContainer;
}

package com.lanmelor.interfaces;

import com.lanmelor.model.attentionlist.PublicNumberType;

/** Told the tags of self-media accounts. */
public interface IGetSubscribeNumberTypeCallback {
    void updateNumberType(PublicNumberType numberTypeBase);

    /**
     * Called instead of updateNumberType when the tags could not be had.
     */
    void updateNumberTypeError();
}

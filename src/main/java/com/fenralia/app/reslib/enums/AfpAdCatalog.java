/*
 * A Serializable holder of a single int, position_id, which stays 0 until it is set.
 */
package com.fenralia.app.reslib.enums;

import java.io.Serializable;

/** The ad position of a catalog. */
public class AfpAdCatalog implements Serializable {
    private int position_id;

    public int getPosition_id() {
        return position_id;
    }

    public void setPosition_id(int position_id) {
        this.position_id = position_id;
    }
}

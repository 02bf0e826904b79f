package com.fenralia.app.reslib.enums;

import java.io.Serializable;

/** More style settings of a catalog, from the server. */
public class StyleOther implements Serializable {
}

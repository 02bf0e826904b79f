package com.fenralia.app.reslib.enums;

import java.io.Serializable;

/** The style of a navigate's second-level tabs, from the server. */
public class NavigateTableStyle implements Serializable {
}

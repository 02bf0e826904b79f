package com.fenralia.app.reslib.interfaces;

/** A catalog of the politics boards: its politics type and the official it addresses. */
public interface ICatalogNav {
    int getPolitics_type();

    String getPolitics_identification();
}

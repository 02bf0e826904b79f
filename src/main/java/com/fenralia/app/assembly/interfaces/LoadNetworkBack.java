package com.fenralia.app.assembly.interfaces;

/** Receives a request's reply: parsed, failed, or a reply that is not the server's JSON. */
public interface LoadNetworkBack<T> {
    void Suceess(T result);

    /**
     * The cause is any object, not necessarily a Throwable.
     */
    void Failure(Object cause);

    void otherData(String result);
}
